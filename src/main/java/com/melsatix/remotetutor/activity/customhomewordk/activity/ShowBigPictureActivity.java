/*
 * Shows a set of images full size: the "urls" and "position" extras fill a horizontal RecyclerView
 * that snaps one image per page and opens at position, and the image at that position is also
 * loaded into a separate PhotoView.
 */
package com.melsatix.remotetutor.activity.customhomewordk.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.ShowBigPictureAdapter;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class ShowBigPictureActivity extends BaseActivity {
    private PhotoView mPv;

    private ArrayList<String> urls;
    private int position;
    private ShowBigPictureAdapter mAdapter;
    private RecyclerView mBigRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_picture_layout);
        TitleUtils.initTitle(this,"图片浏览");
        initView();
    }

    private void initView() {
        urls = getIntent().getStringArrayListExtra("urls");
        position = getIntent().getIntExtra("position", 0);
        mBigRv = findViewById(R.id.show_big_picture_rv);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mBigRv);
        mBigRv.setItemAnimator(new DefaultItemAnimator());
        mBigRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ShowBigPictureAdapter(R.layout.adapter_show_big_picture_layout, urls);
        mBigRv.setAdapter(mAdapter);
        // Position must index into urls: the scroll and the urls.get below use it directly, so an
        // empty list throws even at the default 0.
        mBigRv.scrollToPosition(position);

        mPv = findViewById(R.id.show_big_picture_pv);
        GlideUtils.load(context,urls.get(position),mPv);
    }
}
