/*
 * Screen callbacks for a course list: getCourse delivers ChildItem entries, and getCourseError
 * signals failure without details.
 */
package com.melsatix.remotetutorapp.view;

import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutorapp.base.BaseView;

import java.util.List;

public interface CommonView extends BaseView {

    void getCourse(List<ChildItem> items);

    void getCourseError();
}
