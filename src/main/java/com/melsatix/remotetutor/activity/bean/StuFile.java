/*
 * Holds one study-material record and implements Serializable for Java object serialization. Most
 * values are private Strings and two are ints. The creation time is kept twice, as a Date and as
 * the String sCreateDate, with separate accessors that never sync them. Each accessor only stores
 * or returns its field.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 学习资料相关实体表
 *
 */
public class StuFile implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized records readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private String StudyMaterialsID, Name, KnowledgePointNames, FilePath,
            Describe, CourseInfoName, ResourceType, FileFormat, sCreateDate;
    /**
     * These ints default to 0, so an unset value cannot be told apart from a real 0, and no range
     * is enforced.
     */
    private int IsCollected, FileLoad;
    /**
     * Date is mutable and is stored and returned by reference, so changing the object obtained
     * from getCreateDate alters this record too.
     */
    private Date CreateDate;

    public int getFileLoad() {
        return FileLoad;
    }

    public void setFileLoad(int fileLoad) {
        FileLoad = fileLoad;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFileFormat() {
        return FileFormat;
    }

    public void setFileFormat(String fileFormat) {
        FileFormat = fileFormat;
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setResourceType(String resourceType) {
        ResourceType = resourceType;
    }

    /**
     * sCreateDate is independent of CreateDate, so setting the Date leaves this string unchanged,
     * and setting the string leaves the Date unchanged.
     */
    public String getsCreateDate() {
        return sCreateDate;
    }

    public void setsCreateDate(String sCreateDate) {
        this.sCreateDate = sCreateDate;
    }

    public String getKnowledgePointNames() {
        return KnowledgePointNames;
    }

    public void setKnowledgePointNames(String knowledgePointNames) {
        KnowledgePointNames = knowledgePointNames;
    }

    public String getStudyMaterialsID() {
        return StudyMaterialsID;
    }

    public void setStudyMaterialsID(String studyMaterialsID) {
        StudyMaterialsID = studyMaterialsID;
    }

    public String getCourseInfoName() {
        return CourseInfoName;
    }

    public void setCourseInfoName(String courseInfoName) {
        CourseInfoName = courseInfoName;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public int getIsCollected() {
        return IsCollected;
    }

    public void setIsCollected(int isCollected) {
        IsCollected = isCollected;
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(Date createDate) {
        CreateDate = createDate;
    }
}
