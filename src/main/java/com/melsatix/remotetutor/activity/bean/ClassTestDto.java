package com.melsatix.remotetutor.activity.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Classroom test pushed by the teacher: the question id and its type (1 choice, 5 true/false).
 * Key spelling as in RollCallDto ("infoID"), the capitalised form also read.
 */
public class ClassTestDto {
    @SerializedName(value = "infoID", alternate = {"InfoID"})
    private String infoID;
    @SerializedName(value = "testType", alternate = {"TestType"})
    private int testType;

    public String getInfoID() {
        return infoID;
    }

    public int getTestType() {
        return testType;
    }
}
