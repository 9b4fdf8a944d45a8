package com.melsatix.remotetutor.activity.utils.inter;

import com.miratra.widget.timepicker.lib.ChildItem;

import java.util.List;

/**
 * Result of loading a filter list (grades, subjects, districts, schools...).
 */
public interface CommonResultLister {
    void commonResult(List<ChildItem> result);

    void commonError();
}
