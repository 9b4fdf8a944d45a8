/*
 * Data holder for one collected entry. It holds a title, the collection date, a knowledge-point id
 * with its parent id and name, the course id and a question total. Each is exposed through a plain
 * getter and setter with no checks.
 */
package com.melsatix.remotetutor.activity.homework.bean;

import java.util.Date;

public class CollectionList {
    //标题
    private String Title;
    //收藏日期（作业包被收藏的日期）
    private Date CollectionDate;
    //知识点ID
    private int KnowledgePointID;
    //父级ID
    private int ParentID;
    /*知识点名*/
    private String Name;
    /*课程ID（在什么课程中被收藏）*/
    private int CourseInfoID;
    /*试题总数（题数）*/
    private int QuestionSum;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this entry.
     */
    public Date getCollectionDate() {
        return CollectionDate;
    }

    public void setCollectionDate(Date collectionDate) {
        CollectionDate = collectionDate;
    }

    public int getKnowledgePointID() {
        return KnowledgePointID;
    }

    public void setKnowledgePointID(int knowledgePointID) {
        KnowledgePointID = knowledgePointID;
    }

    /**
     * Starts at 0 if never set, so 0 may mean either unset or a real parent id.
     */
    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(int courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    /**
     * Stored as given; negative values are not rejected.
     */
    public int getQuestionSum() {
        return QuestionSum;
    }

    public void setQuestionSum(int questionSum) {
        QuestionSum = questionSum;
    }

}
