package com.melsatix.remotetutor.activity.homework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.google.android.apps.brushes.MachinePagerAdapter;

import java.util.List;

/**
 * Pages over the caller's list of handwriting fragments; pages added to the list show after
 * notifyDataSetChanged().
 */
public class NoMachinePagerAdapter extends MachinePagerAdapter {

    public NoMachinePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
