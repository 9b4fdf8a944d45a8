/*
 * Groups a stage ID and name with a list of GradeModel entries, each held exactly as given.
 */
package com.melsatix.remotetutor.activity.bean;

import java.util.List;

public class SchoolModel {
    private String StageID,Name;

    private List<GradeModel> dataList;

    public String getStageID() {
        return StageID;
    }

    public void setStageID(String stageID) {
        StageID = stageID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up here. The
     * value is null until set.
     */
    public List<GradeModel> getDataList() {
        return dataList;
    }

    public void setDataList(List<GradeModel> dataList) {
        this.dataList = dataList;
    }
}
