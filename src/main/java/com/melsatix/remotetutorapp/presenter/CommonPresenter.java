/*
 * Loads the subject list for the stage id stored in preferences and passes it to the view with an
 * extra leading entry. Errors are forwarded as getCourseError. Both callbacks skip the view if it
 * has been detached.
 */
package com.melsatix.remotetutorapp.presenter;

import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.base.BasePresenter;
import com.melsatix.remotetutorapp.view.CommonView;

import java.util.ArrayList;
import java.util.List;

public class CommonPresenter  extends BasePresenter<CommonView> {
    public void getCourseList() {
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> childItems) {
                // A ChildItem with an empty id is put first, ahead of the fetched items. For
                // example, three subjects give a four-item list whose index 0 is the 全部 entry.
                List<ChildItem> list = new ArrayList<>();
                ChildItem childItem = new ChildItem();
                childItem.setId("");
                childItem.setName("全部");
                list.add(childItem);
                list.addAll(childItems);
                if (getView() != null) {
                    getView().getCourse(list);
                }
            }

            @Override
            public void commonError() {
                if (getView() != null) {
                    getView().getCourseError();
                }
            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }
}
