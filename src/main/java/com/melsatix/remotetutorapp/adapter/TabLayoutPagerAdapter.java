package com.melsatix.remotetutorapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in list order. Tab titles are set by the callers after
 * setupWithViewPager.
 */
public class TabLayoutPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public TabLayoutPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
