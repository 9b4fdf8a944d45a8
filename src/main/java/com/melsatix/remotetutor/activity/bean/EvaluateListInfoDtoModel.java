/*
 * Holds one evaluation entry as plain string properties plus a list of follow-up entries of type
 * EvaluateMoreInfoList, each behind a getter and setter with no validation or conversion. Every
 * scalar field is null until a setter assigns it. The follow-up list starts as an empty ArrayList,
 * so reading it before any assignment gives an empty list rather than null.
 */
package com.melsatix.remotetutor.activity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：评价model
 */
public class EvaluateListInfoDtoModel {
    private String EvaTitle;// 班级名称
    /**
     * The score is stored as text, so any numeric use needs the caller to parse it, and an unset
     * score reads back as null.
     */
    private String EvalCent;//评论分数
    private String EvalCreateDate;//评论时间
    /**
     * The codes are held as the strings "2" and "1", so checks must compare strings, not the ints
     * 2 and 1.
     */
    private String PayType;//2零售，1班级购买
    private String StuHeadImage;//用户图片
    private String EvaluateID;//评价支付ID
    private String EvalContent;//评价内容
    private String StuAccountID;//学生账号id
    private String StuName;// 学生名称
    private String TeaName;// 老师名称
    private String EvalImage;
    private String TeacherHeadImage;
    /**
     * Starts empty rather than null so a caller can iterate it right after construction;
     * setEvaluateMoreInfoList can still replace it with null.
     */
    private List<EvaluateMoreInfoList> EvaluateMoreInfoList = new ArrayList<>();

    public String getTeaName() {
        return TeaName;
    }

    public void setTeaName(String teaName) {
        TeaName = teaName;
    }

    public String getStuAccountID() {
        return StuAccountID;
    }

    public void setStuAccountID(String stuAccountID) {
        StuAccountID = stuAccountID;
    }

    public List<EvaluateMoreInfoList> getEvaluateMoreInfoList() {
        return EvaluateMoreInfoList;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getEvaluateMoreInfoList.
     */
    public void setEvaluateMoreInfoList(List<EvaluateMoreInfoList> evaluateMoreInfoList) {
        EvaluateMoreInfoList = evaluateMoreInfoList;
    }

    public String getEvalContent() {
        return EvalContent;
    }

    public void setEvalContent(String evalContent) {
        EvalContent = evalContent;
    }

    public String getStuName() {
        return StuName;
    }

    public void setStuName(String stuName) {
        StuName = stuName;
    }

    public String getEvaTitle() {
        return EvaTitle;
    }

    public void setEvaTitle(String evaTitle) {
        EvaTitle = evaTitle;
    }

    public String getEvalCent() {
        return EvalCent;
    }

    public void setEvalCent(String evalCent) {
        EvalCent = evalCent;
    }

    public String getEvalCreateDate() {
        return EvalCreateDate;
    }

    public void setEvalCreateDate(String evalCreateDate) {
        EvalCreateDate = evalCreateDate;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getStuHeadImage() {
        return StuHeadImage;
    }

    public void setStuHeadImage(String stuHeadImage) {
        StuHeadImage = stuHeadImage;
    }

    public String getEvaluateID() {
        return EvaluateID;
    }

    public void setEvaluateID(String evaluateID) {
        EvaluateID = evaluateID;
    }

    public String getEvalImage() {
        return EvalImage;
    }

    public void setEvalImage(String evalImage) {
        EvalImage = evalImage;
    }

    public String getTeacherHeadImage() {
        return TeacherHeadImage;
    }

    public void setTeacherHeadImage(String teacherHeadImage) {
        TeacherHeadImage = teacherHeadImage;
    }
}
