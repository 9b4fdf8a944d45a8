/*
 * Shows a single TextView built in code with a fixed label; it inflates no layout and loads no
 * data.
 */
package com.melsatix.remotetutor.activity.account.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.BaseFragment;

public class TeacherBeatFragment extends BaseFragment{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TextView is the fragment's whole view, so there are no child views to find or bind.
        TextView textView=new TextView(getContext());
        textView.setText("牛师竞聘");
        return textView;
    }

    @Override
    protected void LazyLoad() {

    }
}
