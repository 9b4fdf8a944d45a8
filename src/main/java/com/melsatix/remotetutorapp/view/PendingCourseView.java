/*
 * Screen callbacks: onPendingList delivers ToadyClassLessonInfoDto entries with no error callback,
 * while the lesson-day query has a success callback with LessonDayInfoDto entries and an error
 * callback with a message.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutor.activity.bean.ToadyClassLessonInfoDto;
import com.melsatix.remotetutorapp.base.BaseView;
import com.melsatix.remotetutorapp.model.LessonDayInfoDto;

import java.util.List;

public interface PendingCourseView extends BaseView {

    void onPendingList(List<ToadyClassLessonInfoDto> list);

    void getHaveLesDaysSuccess(List<LessonDayInfoDto> list);

    void getHaveLesDaysError(String errMessage);
}
