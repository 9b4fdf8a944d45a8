/*
 * Shows a teacher's ratings in a RatingControlView built in code, and loads them once the view
 * exists and the page is visible.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.widget.RatingControlView;

/**
 * 老师详情-老师评价Fragment段
 */
public class FragmentTeaDetEvaluate extends BaseFragment {
    private RatingControlView ratView;
    private String TeacherAccountID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TeacherAccountID = getArguments().getString("TeacherAccountID");
    }

    @Override
    protected void LazyLoad() {
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        }

        // The account id read in onCreate selects the teacher; setting isHasLoad then blocks
        // repeat loads.
        ratView.refreshDataTeaDet("0", TeacherAccountID);
        isHasLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ratView = new RatingControlView(getActivity());
        // Resetting the flags lets a recreated view load again, and calling LazyLoad here covers a
        // page that is already visible.
        isPrepared = true;
        isHasLoad = false;
        LazyLoad();
        return ratView;
    }
}
