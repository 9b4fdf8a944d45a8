/*
 * Shows ratings for a course inside a RatingControlView that is built in code rather than
 * inflated. onCreateView makes the view and marks it prepared. When the fragment is also visible
 * and this view has not loaded yet, LazyLoad reads the ClassDetailDto from the arguments and asks
 * the view to load data for that class ID.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.widget.RatingControlView;

/**
 * 课程评价
 */
public class ClassCourseEvaFragment extends BaseFragment {

    private ClassDetailDto info;
    private RatingControlView ratView;

    /**
     * The arguments are read on first load, not in onCreate. A missing entry leaves info null.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        info = (ClassDetailDto) bundle.getSerializable("ClassDetailDto");
    }

    @Override
    protected void LazyLoad() {

        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }

        initBundle();
        // Passes the class ID and false to the rating view. The flag's meaning lies in
        // RatingControlView.
        ratView.refreshClassCourseData(info.getClassID(), false);

        // Marked after the request starts, so later visibility changes do not request again for
        // this view.
        isHasLoad = true;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ratView = new RatingControlView(getActivity());
        // Set before LazyLoad so the call just below can pass its guard as soon as the fragment is
        // visible.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return ratView;
    }
}
