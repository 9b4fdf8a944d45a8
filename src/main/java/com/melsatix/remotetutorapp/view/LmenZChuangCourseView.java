/*
 * Screen callback that receives ClassListInfoDto entries through getCourse; there is no error
 * callback.
 */
package com.melsatix.remotetutorapp.view;

import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutorapp.base.BaseView;

import java.util.List;

public interface LmenZChuangCourseView extends BaseView {

    void getCourse(List<ClassListInfoDto> list);
}
