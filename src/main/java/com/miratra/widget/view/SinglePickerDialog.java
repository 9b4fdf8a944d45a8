/*
 * Wraps a SinglePicker in an AlertDialog, keeps the picked string in mWeek, shows it in the title,
 * and hands it to OnChooseSetListener when confirm is pressed. The picker's change callback
 * updates mWeek and the title together, and with cancel and outside-touch dismissal turned off the
 * dialog closes only through its buttons.
 */
package com.miratra.widget.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

/**
 * 单向选择确认对话框
 *
 */
public class SinglePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnChooseSetListener {
        public void OnChooseSet(AlertDialog dialog, String week);
    }

    private OnChooseSetListener mOnChooseSetListener;
    private SinglePicker mChoosePicker;

    private String mWeek = "";

	public SinglePickerDialog(Context context, List<String> data, String def,
			OnChooseSetListener l) {
		super(context);
        mOnChooseSetListener = l;
        mWeek = def;
        
        // An empty def falls back to the first data entry, so data [a, b] with def "" starts at a;
        // with null or empty data, mWeek keeps def as given.
        if (data != null && data.size() > 0) {
        	if (TextUtils.isEmpty(def))
        		mWeek = data.get(0);
        	else
        		mWeek = def;
        }

		mChoosePicker = new SinglePicker(context, data, def);
        setView(mChoosePicker);
        mChoosePicker.setOnChooseChangedListener(new SinglePicker.OnChooseChangedListener() {
            @Override
            public void onChooseChanged(SinglePicker singlePicker, String week) {
                mWeek = week;
                updateTitle(mWeek);
            }
        });

		// Both buttons go to onClick, which reports the current value only for the confirm
		// button.
		setButton("确认", this);
		setButton2("取消", this);

        updateTitle(mWeek);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
	
	private void updateTitle(String week) {
		setTitle("您选择的是：" + week);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the confirm button reports, and only when a listener was given; the cancel button
		// just closes the dialog.
		if (which == DialogInterface.BUTTON_POSITIVE && mOnChooseSetListener != null) {
			mOnChooseSetListener.OnChooseSet(SinglePickerDialog.this, mWeek);
		}
	}

}
