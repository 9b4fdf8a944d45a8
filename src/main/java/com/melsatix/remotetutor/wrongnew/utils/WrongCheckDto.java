/*
 * Serializable holder for one question's content and answer, each of which can be text or an
 * image. It can be put into an Intent or Bundle as a single extra. The flags are plain strings,
 * not booleans.
 */
package com.melsatix.remotetutor.wrongnew.utils;

import java.io.Serializable;

public class WrongCheckDto implements Serializable {

    /** 试题ID */
    private String QuestionInfoID;
    /** 内容 */
    public String Content;
    /** 内容图片url */
    public String ContentImage;
    /** 是否内容是文字 */
    public String IsText;
    /** 答案 */
    public String Answer;
    /** 答案图片 */
    public String AnswerContentImage;
    /** 答案是否文字 */
    public String IsAnswerText;

    /**
     * Only QuestionInfoID is private; the other fields are public, so these accessors are optional
     * for them and direct writes skip the setters.
     */
    public String getQuestionInfoID() {
        return QuestionInfoID;
    }

    public void setQuestionInfoID(String questionInfoID) {
        QuestionInfoID = questionInfoID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public void setContentImage(String contentImage) {
        ContentImage = contentImage;
    }

    public String getIsText() {
        return IsText;
    }

    public void setIsText(String isText) {
        IsText = isText;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }

    public String getAnswerContentImage() {
        return AnswerContentImage;
    }

    public void setAnswerContentImage(String answerContentImage) {
        AnswerContentImage = answerContentImage;
    }

    public String getIsAnswerText() {
        return IsAnswerText;
    }

    public void setIsAnswerText(String isAnswerText) {
        IsAnswerText = isAnswerText;
    }

}
