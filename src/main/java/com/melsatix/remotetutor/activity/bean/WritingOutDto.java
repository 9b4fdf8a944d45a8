/*
 * Carries one answered item: a local and a network file path, the parent and own list positions,
 * the question id, type and option count, and the answer text. The single constructor sets all
 * eight fields, setters can replace any of them, and toString prints each one. Its position and
 * question fields share names and types with those in WritingInDto.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Editing
 * members changes it, and previously serialized copies stop loading.
 */
public class WritingOutDto implements Serializable {
    private String fileLocal;// 本地路径
    private String fileNet;// 网络上路径 过客
    private int fatherPos;// 父布局在 listView 的 位置 单元格 id
    private int pos;// 父布局 位置
    private int HomeworkObjectQuestionID; // 问题ID
    private int QuestionBasicTypeID;// 问题类型 16 17...等
    private int QuestionOptionCount; // 全部问题数
    private String answer; //小问题答案

    /**
     * Five int parameters run in a row (fatherPos, pos, id, type, option count), and fileLocal and
     * fileNet are both Strings. Swapped arguments compile silently, so match each call site by
     * position.
     */
    public WritingOutDto(String fileLocal, String fileNet, int fatherPos, int pos, int homeworkObjectQuestionID,
                         int questionBasicTypeID, int questionOptionCount, String answer) {
        super();
        this.fileLocal = fileLocal;
        this.fileNet = fileNet;
        this.fatherPos = fatherPos;
        this.pos = pos;
        HomeworkObjectQuestionID = homeworkObjectQuestionID;
        QuestionBasicTypeID = questionBasicTypeID;
        QuestionOptionCount = questionOptionCount;
        this.answer = answer;
    }

    public int getQuestionBasicTypeID() {
        return QuestionBasicTypeID;
    }

    public void setQuestionBasicTypeID(int questionBasicTypeID) {
        QuestionBasicTypeID = questionBasicTypeID;
    }

    public int getQuestionOptionCount() {
        return QuestionOptionCount;
    }

    public void setQuestionOptionCount(int questionOptionCount) {
        QuestionOptionCount = questionOptionCount;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getFileLocal() {
        return fileLocal;
    }

    public void setFileLocal(String fileLocal) {
        this.fileLocal = fileLocal;
    }

    public String getFileNet() {
        return fileNet;
    }

    public void setFileNet(String fileNet) {
        this.fileNet = fileNet;
    }

    public int getFatherPos() {
        return fatherPos;
    }

    public void setFatherPos(int fatherPos) {
        this.fatherPos = fatherPos;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getHomeworkObjectQuestionID() {
        return HomeworkObjectQuestionID;
    }

    public void setHomeworkObjectQuestionID(int homeworkObjectQuestionID) {
        HomeworkObjectQuestionID = homeworkObjectQuestionID;
    }

    /**
     * Unlike WritingInDto's, this toString includes every field, and null paths print as "null".
     */
    @Override
    public String toString() {
        return "WritingOutDto{" +
                "fileLocal='" + fileLocal + '\'' +
                ", fileNet='" + fileNet + '\'' +
                ", fatherPos=" + fatherPos +
                ", pos=" + pos +
                ", HomeworkObjectQuestionID=" + HomeworkObjectQuestionID +
                ", QuestionBasicTypeID=" + QuestionBasicTypeID +
                ", QuestionOptionCount=" + QuestionOptionCount +
                ", answer='" + answer + '\'' +
                '}';
    }
}
