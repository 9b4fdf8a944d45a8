/*
 * Dialog with two text buttons that hands the user's choice to an image-picker listener as a
 * numeric code. The camera button sends 100 and the image-picker button sends 200. The layout is
 * inflated in the constructor before the views are looked up and the click handler is attached, so
 * both buttons are live as soon as the dialog is built.
 */
package com.melsatix.remotetutor.tencent.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melsatix.remotetutorapp.R;

public class FilePickerDialog extends Dialog implements View.OnClickListener {

    TextView tvFilePicker;
    TextView tvImagePicker;

    public FilePickerDialog(Context context, int themeResId, HandWriteWidgetMultiply.ImagePickerListener listener) {
        super(context, themeResId);
        setContentView(R.layout.whiteboard_file_picker_layout);

        tvFilePicker = (TextView) findViewById(R.id.tv_camera);
        tvImagePicker = (TextView) findViewById(R.id.tv_image_picker);
        tvFilePicker.setOnClickListener(this);
        tvImagePicker.setOnClickListener(this);
        this.listener = listener;
    }

    /**
     * Set only in the constructor and may be null, in which case taps do nothing.
     */
    HandWriteWidgetMultiply.ImagePickerListener listener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on any other view id are ignored.
        if (id == R.id.tv_camera) {
            if (null != listener) {
                listener.onImagePickerClick(100);
            }
        } else if (id == R.id.tv_image_picker) {
            if (null != listener) {
                listener.onImagePickerClick(200);
            }
        }

    }
}
