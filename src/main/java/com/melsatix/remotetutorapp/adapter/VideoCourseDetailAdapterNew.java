package com.melsatix.remotetutorapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the video course detail screen: details first, then comments.
 */
public class VideoCourseDetailAdapterNew extends TabLayoutPagerAdapter {

    public VideoCourseDetailAdapterNew(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
