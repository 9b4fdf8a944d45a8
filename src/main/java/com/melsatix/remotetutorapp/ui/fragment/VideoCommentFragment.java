/*
 * Fragment for video comments that only supplies its own presenter and layout and adds no behavior
 * of its own.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.VideoCommentPresenter;

public class VideoCommentFragment extends BaseMvpFragment<VideoCommentPresenter> {
    @Override
    protected VideoCommentPresenter createPresenter() {
        return new VideoCommentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_comment;
    }
}
