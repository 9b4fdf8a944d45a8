/*
 * Carries one answer string together with the integer question identifier it belongs to, through
 * plain accessors that store and return values unchanged.
 */
package com.melsatix.remotetutor.activity.bean.unit_wrongnew;

public class WrongSubmitBean {

    private String Answer;
    private int AutoLearnObjectQuestionID;

    public int getAutoLearnObjectQuestionID() {
        return AutoLearnObjectQuestionID;
    }

    public void setAutoLearnObjectQuestionID(int autoLearnObjectQuestionID) {
        AutoLearnObjectQuestionID = autoLearnObjectQuestionID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
