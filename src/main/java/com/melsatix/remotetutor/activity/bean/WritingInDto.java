/*
 * Describes one cell of a homework answer list: its own and its parent's list positions, the
 * content kind, the question text and id, the question type and option count, the answer, and
 * paths for showing, swapping and uploading an image. The shorter constructor delegates to the
 * longer one. Setters let later steps change any field, and toString prints most fields for logs.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Changing
 * members alters it, and copies serialized earlier then fail to load.
 */
public class WritingInDto implements Serializable {

    /**
     * fatherPos and pos together place a child cell under its parent question. Both are positions
     * in the list, not ids.
     */
    private int fatherPos;//是哪一个问题的的子
    private int pos;// 在listView 的 位置  单元格 id
    private int isText;// 是否是 动画 0 动画  图片  2 文字

    private String question;// 描述
    private int HomeworkObjectQuestionID; //问题ID
    /**
     * urlTile, filePath and filePathLoad are independent paths. Setting one leaves the other two
     * unchanged.
     */
    private String urlTile;// 动态更换图片
    private String filePath;//显示图片路径
    private String filePathLoad;//上传图片路径

    private int QuestionBasicTypeID;//问题类型
    private int QuestionOptionCount;//总问题数
    private String answer;//答案

    private String fatherUrl;//父节点所在的id
    private int fatherTxt;//父节点类型 行规划 文字 还是 动画还是 2多个问题组

    /**
     * Delegates with filePathLoad set to "". An entry built this way starts with a non-null upload
     * path.
     */
    public WritingInDto(String fatherUrl, int fatherTxt, int fatherPos, int pos, int isText, String question,
                        int homeworkObjectQuestionID, String urlTile, String filePath, int questionBasicTypeID, int questionOptionCount,
                        String answer) {
        this(fatherUrl, fatherTxt, fatherPos, pos, isText, question, homeworkObjectQuestionID, urlTile, filePath, questionBasicTypeID, questionOptionCount, answer, "");

    }

    /**
     * Parameter order differs from field order, with fatherUrl and fatherTxt first. The four
     * adjacent ints (fatherTxt, fatherPos, pos, isText), the pair questionBasicTypeID and
     * questionOptionCount, and the strings urlTile and filePath all accept swapped arguments
     * without a compile error, so check call sites argument by argument.
     */
    public WritingInDto(String fatherUrl, int fatherTxt, int fatherPos, int pos, int isText, String question,
                        int homeworkObjectQuestionID, String urlTile, String filePath, int questionBasicTypeID, int questionOptionCount,
                        String answer, String filePathLoad) {
        super();
        this.fatherUrl = fatherUrl;
        this.fatherTxt = fatherTxt;
        this.fatherPos = fatherPos;
        this.pos = pos;
        this.isText = isText;
        this.question = question;
        HomeworkObjectQuestionID = homeworkObjectQuestionID;
        this.urlTile = urlTile;
        this.filePath = filePath;
        this.filePathLoad = filePathLoad;
        QuestionBasicTypeID = questionBasicTypeID;
        QuestionOptionCount = questionOptionCount;
        this.answer = answer;
    }

    public int getFatherTxt() {
        return fatherTxt;
    }

    public void setFatherTxt(int fatherTxt) {
        this.fatherTxt = fatherTxt;
    }

    public String getFatherUrl() {
        return fatherUrl;
    }

    public void setFatherUrl(String fatherUrl) {
        this.fatherUrl = fatherUrl;
    }

    public String getFilePathLoad() {
        return filePathLoad;
    }

    public void setFilePathLoad(String filePathLoad) {
        this.filePathLoad = filePathLoad;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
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

    public int getIsText() {
        return isText;
    }

    public void setIsText(int isText) {
        this.isText = isText;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getHomeworkObjectQuestionID() {
        return HomeworkObjectQuestionID;
    }

    public void setHomeworkObjectQuestionID(int homeworkObjectQuestionID) {
        HomeworkObjectQuestionID = homeworkObjectQuestionID;
    }


    public String getUrlTile() {
        return urlTile;
    }

    public void setUrlTile(String urlTile) {
        this.urlTile = urlTile;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * toString leaves out fatherUrl and fatherTxt. Two entries that differ only in their parent
     * therefore print the same text.
     */
    @Override
    public String toString() {
        return "WritingInDto{" +
                "fatherPos=" + fatherPos +
                ", pos=" + pos +
                ", isText=" + isText +
                ", question='" + question + '\'' +
                ", HomeworkObjectQuestionID=" + HomeworkObjectQuestionID +
                ", urlTile='" + urlTile + '\'' +
                ", filePath='" + filePath + '\'' +
                ", filePathLoad='" + filePathLoad + '\'' +
                ", QuestionBasicTypeID=" + QuestionBasicTypeID +
                ", QuestionOptionCount=" + QuestionOptionCount +
                ", answer='" + answer + '\'' +
                '}';
    }
}
