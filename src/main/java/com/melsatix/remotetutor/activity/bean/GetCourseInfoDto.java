/*
 * Holds a course ID and course name with accessors and a toString that prints both for readable
 * output.
 */
package com.melsatix.remotetutor.activity.bean;

/**
 * 
 * @Describe 重点课程的课程信息列表
 */
public class GetCourseInfoDto {

    /**
     * Both fields are public, so code can assign them directly and bypass the setters.
     */
    public String CourseInfoID;// 课程编号
    public String Name; // 课程名称

    public String getCourseInfoID() {
        return CourseInfoID;
    }

    public void setCourseInfoID(String courseInfoID) {
        CourseInfoID = courseInfoID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    @Override
    public String toString() {
        return "GetCourseInfoDto [CourseInfoID=" + CourseInfoID + ", Name=" + Name + "]";
    }

}
