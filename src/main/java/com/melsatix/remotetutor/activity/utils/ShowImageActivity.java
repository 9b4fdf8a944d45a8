/*
 * Shows one image, named by the "imgUrl" Intent extra, in a zoomable PhotoView. Only strings
 * containing "http" are loaded; an absent, empty or local value shows a toast instead.
 */
package com.melsatix.remotetutor.activity.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.miratra.util.ToastUtil;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 单张网络图片预览界面
 */

public class ShowImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimg);
        initQuestionImg(getIntent().getStringExtra("imgUrl"), (PhotoView) findViewById(R.id.custom_PhotoView));
    }

    private void initQuestionImg(final String imgUrl, PhotoView view) {

        // isEmpty runs first, so a null extra never reaches contains().
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("http")) {
            GlideUtils.load(ShowImageActivity.this, imgUrl, view);
        } else {
            ToastUtil.showToast("图片不存在");
        }
    }
}
