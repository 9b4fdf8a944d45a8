package com.melsatix.remotetutor.activity.customhomewordk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.apps.brushes.Slate;
import com.miratra.util.LogUtil;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class CustomHwCorrectView extends LinearLayout {

    private ImageView correct_iv;
    private LinearLayout slate_ll;
    private Slate slate;
    private String pathName;
    private Context activity;

    public CustomHwCorrectView(Context context) {
        this(context, null);
    }

    public CustomHwCorrectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.activity = context;

        LayoutInflater.from(context).inflate(R.layout.photo_custom_hw_correct, this);

        correct_iv = findViewById(R.id.correct_iv);
        slate_ll = findViewById(R.id.slate_ll);
    }

    /**
     * No student answer shows the attachment, flag 3 shows the answer read-only, and any other
     * flag opens it on a red-pen slate.
     */
    public void handData(CustomHwDetail hwDetail, int flag){
        if (TextUtils.isEmpty(hwDetail.getStudentAnswer())) {
            correct_iv.setVisibility(VISIBLE);
            slate_ll.setVisibility(GONE);
            GlideUtils.load(activity, hwDetail.getAttachmentPath(), correct_iv);
        } else {
            if (flag == 3) {
                correct_iv.setVisibility(VISIBLE);
                slate_ll.setVisibility(GONE);
                GlideUtils.load(activity, hwDetail.getStudentAnswer(), correct_iv);
            } else {
                correct_iv.setVisibility(GONE);
                slate_ll.setVisibility(VISIBLE);

                pathName = hwDetail.getStudentAnswer();
                // Load the answer image and put it on a drawing slate for correction
                Glide.with(activity).asBitmap().load(pathName).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        // Height is the bitmap's height in pixels, so the slate is not scaled to
                        // the screen.
                        layoutParams.height = resource.getHeight();

                        slate = new Slate(activity);
                        slate.setLayoutParams(layoutParams);
                        slate.setPenColor(Color.RED);
                        slate.setPenSize(2,2);
                        slate.paintBitmap(resource, null);
                        slate.postInvalidate();

                        // Each drawable-mode call replaces any earlier Slate in slate_ll, so the
                        // field always holds the one shown.
                        slate_ll.removeAllViews();
                        slate_ll.addView(slate);
                    }
                });
            }
        }
    }

    /**
     * Reports the correction drawing to handler as what 222 with "pos" and "filename". The
     * filename is empty if nothing was drawn, or it is the saved file path, written off the UI
     * thread. A failed save sends -222 instead.
     */
    public void getFileName(Handler handler, int pos){
        Message message = Message.obtain();
        message.what = 222;
        Bundle b = new Bundle();
        b.putInt("pos", pos);

        // Slate is created only after the answer image loads in the drawable mode, so it stays
        // null in the image-only modes or while loading.
        if (slate == null){
            b.putString("filename", "");
            message.setData(b);
            handler.sendMessage(message);
            return;
        }

        if (slate.isEmpty()) {
            b.putString("filename", "");
            message.setData(b);
            handler.sendMessage(message);
            return;
        }
        final Bitmap bitmap = slate.copyBitmap(false);
        if (bitmap == null) {
            LogUtil.e("save: null bitmap");

            b.putString("filename", "");
            message.setData(b);
            handler.sendMessage(message);
            return;
        }

        // The file is named from the current time in milliseconds and the position, so saves
        // of different positions in the same millisecond write to different files.
        final File file = new File(FileUtil.getFileSdcard(),System.currentTimeMillis()+"_"+pos+".jpg");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    OutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 0 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
                    // The bitmap is a copy made only for this save and is not used again after
                    // compressing.
                    bitmap.recycle();
                    out.close();
                    return file.exists() ? file.getAbsolutePath() : null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
            @Override
            protected void onPostExecute(String result) {
                if (!StrUtils.isEmpty(result)){
                    Message message = Message.obtain();
                    message.what = 222;
                    Bundle b = new Bundle();
                    b.putInt("pos", pos);
                    b.putString("filename", result);
                    message.setData(b);
                    handler.sendMessage(message);
                }else {
                    // Failure sends a bare -222 with no "pos" or "filename"; the handler treats
                    // it as a failed save of the whole set.
                    handler.sendEmptyMessage(-222);
                }
            }
        }.execute();
    }
}
