/*
 * Holds one wrong question's data plus the per-row state that list screens keep for it. Nested
 * questions form a tree through ChildQuestionInfoList, whose entries are the same type; fuPosition
 * and position locate a bean within that tree. Most server fields have only getters here. Only the
 * student note, the exercise notes and the wrong-question status have setters, so those are the
 * only server values that can be changed in place. Because the class is Serializable, a bean
 * travels with all its children when passed through Java serialization.
 */
package com.google.android.apps.brushes.sketchview.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One in-system wrong question (a homework question the student got wrong), as the server sends
 * it in HomeworkQuestionInfoDto of GetInsystemWrongQuestion; a composite question (basic type 6)
 * carries its parts in ChildQuestionInfoList. The lower-case fields are list state kept by the
 * screens, not server data.
 */
public class ClassRoomBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form readable across builds, as long as the
     * fields stay compatible; otherwise Java would derive the id from the class shape, and any
     * change would break deserialization.
     */
    private static final long serialVersionUID = 1L;
    private int HomeworkObjectQuestionID;
    private int QuestionInfoID;
    private int QuestionBasicTypeID;
    private int QuestionExtendTypeID;
    private String QuestionExtendTypeName;
    private int DifficultyLevelID;
    private String DifficultyLevelName;
    private String Content;
    private String ContentImage;
    private int IsText;
    private String Answer;
    private String AnswerContentImage;
    private String IsAnswerText;
    /**
     * IsAnalysisText and IsText are int flags, but IsAnswerText is a String, so code reading the
     * three flags must compare them differently.
     */
    private String Analysis;
    private int IsAnalysisText;
    private int QuestionOptionCount;
    private String StudentAnswer;
    private String StudentNote;
    private String ExerciseNotes;
    private int IsCorrect;
    private int IsMerge;
    private int StatusInfo;
    private String KnowledgePointNames;
    private int WrongQuestionStatusID;
    private String WrongQuestionStatusName;
    /**
     * Starts as an empty list, so a bean built through the constructor never returns null here.
     */
    private List<ClassRoomBean> ChildQuestionInfoList = new ArrayList<ClassRoomBean>();

    // list state: -1 for a top-level row, else the parent's index; index in its level
    private int fuPosition = -1;
    private int position;
    /**
     * Assigned only through setContentHeight; this class never computes it.
     */
    private int contentHeight;
    private boolean check;
    private boolean slate;
    /**
     * Nothing in this class assigns this field, and it has no setter, so it keeps its default
     * false unless set from outside normal calls.
     */
    private boolean penColorShow;

    public int getHomeworkObjectQuestionID() {
        return HomeworkObjectQuestionID;
    }

    public int getQuestionInfoID() {
        return QuestionInfoID;
    }

    public int getQuestionBasicTypeID() {
        return QuestionBasicTypeID;
    }

    public int getQuestionExtendTypeID() {
        return QuestionExtendTypeID;
    }

    public String getQuestionExtendTypeName() {
        return QuestionExtendTypeName;
    }

    public int getDifficultyLevelID() {
        return DifficultyLevelID;
    }

    public String getDifficultyLevelName() {
        return DifficultyLevelName;
    }

    public String getContent() {
        return Content;
    }

    public String getContentImage() {
        return ContentImage;
    }

    public int getIsText() {
        return IsText;
    }

    public String getAnswer() {
        return Answer;
    }

    public String getAnswerContentImage() {
        return AnswerContentImage;
    }

    /**
     * Returns a String, unlike the int flags returned by getIsText and getIsAnalysisText.
     */
    public String getIsAnswerText() {
        return IsAnswerText;
    }

    public String getAnalysis() {
        return Analysis;
    }

    public int getIsAnalysisText() {
        return IsAnalysisText;
    }

    public int getQuestionOptionCount() {
        return QuestionOptionCount;
    }

    public String getStudentAnswer() {
        return StudentAnswer;
    }

    public String getStudentNote() {
        return StudentNote;
    }

    public void setStudentNote(String studentNote) {
        StudentNote = studentNote;
    }

    public String getExerciseNotes() {
        return ExerciseNotes;
    }

    public void setExerciseNotes(String exerciseNotes) {
        ExerciseNotes = exerciseNotes;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public int getIsMerge() {
        return IsMerge;
    }

    public int getStatusInfo() {
        return StatusInfo;
    }

    public String getKnowledgePointNames() {
        return KnowledgePointNames;
    }

    /**
     * There is no matching getter, so the status id can be written here but not read back through
     * this class.
     */
    public void setWrongQuestionStatusID(int wrongQuestionStatusID) {
        WrongQuestionStatusID = wrongQuestionStatusID;
    }

    public String getWrongQuestionStatusName() {
        return WrongQuestionStatusName;
    }

    public void setWrongQuestionStatusName(String wrongQuestionStatusName) {
        WrongQuestionStatusName = wrongQuestionStatusName;
    }

    /**
     * Returns the bean's own list rather than a copy, so adding or removing items changes this
     * question's children.
     */
    public List<ClassRoomBean> getChildQuestionInfoList() {
        return ChildQuestionInfoList;
    }

    /**
     * -1 marks a top-level row; for a child row, this is the index of its parent.
     */
    public int getFuPosition() {
        return fuPosition;
    }

    public void setFuPosition(int fuPosition) {
        this.fuPosition = fuPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSlate() {
        return slate;
    }

    public void setSlate(boolean slate) {
        this.slate = slate;
    }

    public boolean isPenColorShow() {
        return penColorShow;
    }
}
