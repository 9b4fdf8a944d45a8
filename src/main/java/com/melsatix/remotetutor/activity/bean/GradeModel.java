/*
 * Holds one grade entry: its ID, its display name and the ID of the stage it belongs to, each a
 * plain string with a getter and setter.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * @类说明 年级bean
 */
public class GradeModel {

    private String GradeID;
    /**
     * 年级
     */
    private String Name;
    /**
     * 阶段ID
     */
    private String StageID;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * StageID links a grade to a stage only through a matching string; nothing here checks that
     * link.
     */
    public String getStageID() {
        return StageID;
    }

    public void setStageID(String stageID) {
        StageID = stageID;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String gradeID) {
        GradeID = gradeID;
    }
}
