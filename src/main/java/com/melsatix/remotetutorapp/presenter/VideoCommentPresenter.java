/*
 * Ties a VideoCommentView to BasePresenter and adds no requests or state of its own.
 */
package com.melsatix.remotetutorapp.presenter;

import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.VideoCommentView;

public class VideoCommentPresenter extends BasePresenter<VideoCommentView> {
}
