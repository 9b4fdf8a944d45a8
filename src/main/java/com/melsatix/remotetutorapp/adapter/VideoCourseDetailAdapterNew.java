package com.melsatix.remotetutorapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the video course detail screen: details first, then comments.
 */
public class VideoCourseDetailAdapterNew extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public VideoCourseDetailAdapterNew(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
