/*
 * Holds a question id with a mark title and description. The fields are public and also have
 * accessors, so both reach the same values. The class is Serializable but declares no
 * serialVersionUID, so the JVM computes one from the class shape.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassAnswerCommonDto implements Serializable {
    public String QuestionID;
    public String MarkTitle;
    public String MarkDescript;

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String questionID) {
        QuestionID = questionID;
    }

    public String getMarkTitle() {
        return MarkTitle;
    }

    public void setMarkTitle(String markTitle) {
        MarkTitle = markTitle;
    }

    public String getMarkDescript() {
        return MarkDescript;
    }

    public void setMarkDescript(String markDescript) {
        MarkDescript = markDescript;
    }
}
