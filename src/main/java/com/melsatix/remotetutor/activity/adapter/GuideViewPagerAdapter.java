package com.melsatix.remotetutor.activity.adapter;

import android.view.View;

import com.melsatix.remotetutor.activity.adapter.base.MyPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the first-start guide: one ready-made view per page.
 */
public class GuideViewPagerAdapter extends MyPagerAdapter<View> {

    public GuideViewPagerAdapter(ArrayList<View> views) {
        super(views);
    }

    @Override
    public View getView(View view) {
        return view;
    }
}
