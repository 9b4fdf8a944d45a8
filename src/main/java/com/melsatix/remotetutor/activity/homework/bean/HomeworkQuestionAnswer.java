/*
 * Holds the answer to one question, to be serialized with the CAPITALIZED_KEYS filter when answers
 * are submitted. Each constructor fills one ID field and one answer field for its case and leaves
 * the other ints at 0 and the other strings null. A caller therefore picks the overload that
 * matches the ID it has.
 */
package com.melsatix.remotetutor.activity.homework.bean;

import com.alibaba.fastjson.serializer.NameFilter;

/**
 * 习题答案bean
 *
 */
public class HomeworkQuestionAnswer {
    /**
     * Rewrites the lowercase key spellings that fastjson writes into the capitalized ones the
     * submit requests send, e.g. {"answer":"A","classroomTeachingObjectQuestionID":7} becomes
     * {"Answer":"A","ClassroomTeachingObjectQuestionID":7}. Only keys change, never values.
     */
    public static final NameFilter CAPITALIZED_KEYS = new NameFilter() {
        @Override
        public String process(Object object, String name, Object value) {
            if ("answer".equals(name)) {
                return "Answer";
            }
            if ("classroomTeachingObjectQuestionID".equals(name)) {
                return "ClassroomTeachingObjectQuestionID";
            }
            return name;
        }
    };

    private String HomeworkQuestionID;//习题ID
    private String Answer;//答案

    public HomeworkQuestionAnswer() {
    }

    /**
     * The ID is kept as text here. The other ID fields are int.
     */
    public HomeworkQuestionAnswer(String HomeworkQuestionID, String Answer) {
        this.HomeworkQuestionID = HomeworkQuestionID;
        this.Answer = Answer;
    }

    public String getHomeworkQuestionID() {
        return HomeworkQuestionID;
    }

    public void setHomeworkQuestionID(String homeworkQuestionID) {
        this.HomeworkQuestionID = homeworkQuestionID;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        this.Answer = answer;
    }

    private int HomeworkObjectQuestionID;
    private String RevisedAnswer;


    /**
     * Sets HomeworkObjectQuestionID and RevisedAnswer only, so Answer stays null for this case.
     */
    public HomeworkQuestionAnswer(int HomeworkObjectQuestionID, String RevisedAnswer, String s) {
        super();
        this.HomeworkObjectQuestionID = HomeworkObjectQuestionID;
        this.RevisedAnswer = RevisedAnswer;
    }

    public int getHomeworkObjectQuestionID() {
        return HomeworkObjectQuestionID;
    }

    public void setHomeworkObjectQuestionID(int homeworkObjectQuestionID) {
        this.HomeworkObjectQuestionID = homeworkObjectQuestionID;
    }

    public String getRevisedAnswer() {
        return RevisedAnswer;
    }

    public void setRevisedAnswer(String revisedAnswer) {
        this.RevisedAnswer = revisedAnswer;
    }

    private int UserWrongQuestionID;//错题ID
    private int AutoLearnObjectQuestionID;

    public int getUserWrongQuestionID() {
        return UserWrongQuestionID;
    }

    public void setUserWrongQuestionID(int userWrongQuestionID) {
        this.UserWrongQuestionID = userWrongQuestionID;
    }

    public int getAutoLearnObjectQuestionID() {
        return AutoLearnObjectQuestionID;
    }

    public void setAutoLearnObjectQuestionID(int autoLearnObjectQuestionID) {
        this.AutoLearnObjectQuestionID = autoLearnObjectQuestionID;
    }

    /**
     * Overloads with the same types are told apart by parameter order. Calling (7, "A") lands here
     * and sets ClassroomTeachingObjectQuestionID, while ("A", 7) picks the next constructor and
     * sets AutoLearnObjectQuestionID instead.
     */
    public HomeworkQuestionAnswer(int ClassroomTeachingObjectQuestionID, String Answer) {
        this.ClassroomTeachingObjectQuestionID = ClassroomTeachingObjectQuestionID;
        this.Answer = Answer;
    }

    public HomeworkQuestionAnswer(String Answer, int AutoLearnObjectQuestionID) {
        super();
        this.AutoLearnObjectQuestionID = AutoLearnObjectQuestionID;
        this.Answer = Answer;
    }

    private int ClassroomTeachingObjectQuestionID;//课堂学习习题ID

    public int getClassroomTeachingObjectQuestionID() {
        return ClassroomTeachingObjectQuestionID;
    }

    public void setClassroomTeachingObjectQuestionID(int classroomTeachingObjectQuestionID) {
        this.ClassroomTeachingObjectQuestionID = classroomTeachingObjectQuestionID;
    }

    /**
     * Sets UserWrongQuestionID. So ("A", 7, "x") records 7 as the wrong-question ID, while ("A",
     * 7) records it as AutoLearnObjectQuestionID.
     */
    public HomeworkQuestionAnswer(String Answer, int UserWrongQuestionID, String s1) {
        super();
        this.UserWrongQuestionID = UserWrongQuestionID;
        this.Answer = Answer;
    }


}
