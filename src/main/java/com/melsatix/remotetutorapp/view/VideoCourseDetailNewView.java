/*
 * Contract for a video course detail screen, which receives the course details through
 * getVideoInfo and a list of VideoDetailInfo entries through getCourseList.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutorapp.base.BaseView;

import java.util.List;

public interface VideoCourseDetailNewView extends BaseView {

    void getVideoInfo(VideoCourseDetail videoCourseDetail);

    void getCourseList(List<VideoDetailInfo> courseList);
}
