package com.google.android.apps.brushes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the caller's list of fragments. The list is used as it is, so a page the caller adds
 * to it shows after notifyDataSetChanged().
 */
public class MachinePagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public MachinePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
