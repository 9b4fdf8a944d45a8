package com.melsatix.remotetutor.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.android.apps.brushes.MachinePagerAdapter;

import java.util.List;

/**
 * Pages over the caller's fragment list (tab titles are set by the caller).
 */
public class ClassCourseDetailAdapterNew extends MachinePagerAdapter {

    public ClassCourseDetailAdapterNew(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
