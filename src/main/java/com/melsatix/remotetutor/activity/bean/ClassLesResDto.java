/*
 * Describes one resource attached to a class lesson: its IDs, teaching-stage type, storage and
 * open paths, page count, and video transcoding results. All fields are Strings with plain
 * accessors, so the coded fields ClassTeachingType, TransCodeStatus and ResourceCategory keep the
 * exact text supplied and are matched by string comparison. The empty constructor sets nothing,
 * leaving every field null until a setter runs, and toString prints all of them.
 */
package com.melsatix.remotetutor.activity.bean;

import java.io.Serializable;

public class ClassLesResDto implements Serializable{
	
	/**
	 * This is the only constructor, so each instance begins with every field null and is filled
	 * through setters.
	 */
	public ClassLesResDto() {
		
	}
	
	/**
	 * Fixed at 1, so streams written before fields were added or removed still load, with any
	 * field absent from the stream left null.
	 */
	private static final long serialVersionUID = 1L;
	
	//<summary>
    //ClassLesson主键
    //</summary>
    private String ClassLessonID;
    
    
    //<summary>
    //资源主键
    //</summary>
    private String ClassLessonResourceID;
    
    
    //<summary>
    //资源关联对象主键
    //</summary>
    private String ClassLessonResourceObjectID;
    
    
    /**
     * 课节资源类型  //必传参数，值固定
            PreReview:课前预习 
            PreQuestion:课前预习习题
            OnClass:上课
            OnClassQuestion:上课过程中习题
            OnClassTestQuestion:随堂检测习题
            AfterQuestion:课后预习习题
    
     */
    private String ClassTeachingType;
    
    
    //<summary>
    //封面存储路径
    //</summary>
    private String CoverPath;
    
    
    //<summary>
    //文件存储路径
    //</summary>
    private String FilePath;
    
    
    //<summary>
    //视频截图集合
    //</summary>
    private String ImagePaths;
    
    
    //<summary>
    //是否讲解
    //</summary>
    private String IsExplain;
    
    
    //<summary>
    //资源名称
    //</summary>
    private String ResourceName;
    
    
    //<summary>
    //资源类型
    //</summary>
    private String ResourceType;
    
    
    //<summary>
    //资源打开路径
    //</summary>
    private String TargetPath;
    
    //<summary>
    //总页数
    //</summary>
    private String TotalPage;
    
    
    //资源对应关系id（此id可用于习题保存）
    private String relationClassLessonID;
    
    /**
     * 截取到的值为:360P,480P,720P,1080P
     */
    private String TransCodeResolution;  	//视频清晰度
    /**
     * Resolution and URL are stored apart. Nothing checks that a URL is present when the status
     * reads finished, or that the resolution is one of the listed values.
     */
    private String TransCodeResultUrl;		//视频路径
    /**
     * The status codes are text, so negative codes are compared as strings like "-1" and "-2". A
     * null is not the same as "0".
     */
    private String TransCodeStatus;			//视频课节状态   1.已完成        0：未做处理   -1：转码中   -2:失败
  

    /**
     * 1：图片文件
     * 2：视频文件
     * 3：word文件
     * 4：ppt文件
     * 5：doc文档
     */
    private String ResourceCategory;				//资源类型
    
	public String getClassLessonID() {
		return ClassLessonID;
	}

	public void setClassLessonID(String classLessonID) {
		ClassLessonID = classLessonID;
	}

	public String getClassLessonResourceID() {
		return ClassLessonResourceID;
	}

	public void setClassLessonResourceID(String classLessonResourceID) {
		ClassLessonResourceID = classLessonResourceID;
	}

	public String getClassLessonResourceObjectID() {
		return ClassLessonResourceObjectID;
	}

	public void setClassLessonResourceObjectID(String classLessonResourceObjectID) {
		ClassLessonResourceObjectID = classLessonResourceObjectID;
	}

	/**
	 * Returns the stored text unchanged. Since the allowed values are fixed words, matching with
	 * equals is case-sensitive.
	 */
	public String getClassTeachingType() {
		return ClassTeachingType;
	}

	public void setClassTeachingType(String classTeachingType) {
		ClassTeachingType = classTeachingType;
	}

	public String getCoverPath() {
		return CoverPath;
	}

	public void setCoverPath(String coverPath) {
		CoverPath = coverPath;
	}

	/**
	 * FilePath, TargetPath, CoverPath and ImagePaths are independent strings. ImagePaths holds its
	 * whole collection in one String, and no separator is defined in this class.
	 */
	public String getFilePath() {
		return FilePath;
	}

	public void setFilePath(String filePath) {
		FilePath = filePath;
	}

	public String getIsExplain() {
		return IsExplain;
	}

	public void setIsExplain(String isExplain) {
		IsExplain = isExplain;
	}

	public String getResourceName() {
		return ResourceName;
	}

	public void setResourceName(String resourceName) {
		ResourceName = resourceName;
	}

	/**
	 * ResourceType and ResourceCategory are separate fields, and no link between them is enforced
	 * here. The numeric category codes are documented only on ResourceCategory.
	 */
	public String getResourceType() {
		return ResourceType;
	}

	public void setResourceType(String resourceType) {
		ResourceType = resourceType;
	}

	public String getTargetPath() {
		return TargetPath;
	}

	public void setTargetPath(String targetPath) {
		TargetPath = targetPath;
	}

	/**
	 * The page count is text. Parse it before using it as a bound, and expect null when it was
	 * never set.
	 */
	public String getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
	}

	public String getImagePaths() {
		return ImagePaths;
	}

	public void setImagePaths(String imagePaths) {
		ImagePaths = imagePaths;
	}

	public String getRelationClassLessonID() {
		return relationClassLessonID;
	}

	/**
	 * The this prefix is required because the parameter shares the lower-case field's name.
	 */
	public void setRelationClassLessonID(String relationClassLessonID) {
		this.relationClassLessonID = relationClassLessonID;
	}

	public String getTransCodeResolution() {
		return TransCodeResolution;
	}

	public void setTransCodeResolution(String transCodeResolution) {
		TransCodeResolution = transCodeResolution;
	}

	public String getTransCodeResultUrl() {
		return TransCodeResultUrl;
	}

	public void setTransCodeResultUrl(String transCodeResultUrl) {
		TransCodeResultUrl = transCodeResultUrl;
	}

	public String getTransCodeStatus() {
		return TransCodeStatus;
	}

	public void setTransCodeStatus(String transCodeStatus) {
		TransCodeStatus = transCodeStatus;
	}

	public String getResourceCategory() {
		return ResourceCategory;
	}

	public void setResourceCategory(String resourceCategory) {
		ResourceCategory = resourceCategory;
	}
	

	/**
	 * Prints all 17 instance fields in declaration order, each in quotes. A null field appears as
	 * 'null', which looks the same as the four-letter text null.
	 */
	@Override
	public String toString() {
		return "ClassLesResDto{" +
				"ClassLessonID='" + ClassLessonID + '\'' +
				", ClassLessonResourceID='" + ClassLessonResourceID + '\'' +
				", ClassLessonResourceObjectID='" + ClassLessonResourceObjectID + '\'' +
				", ClassTeachingType='" + ClassTeachingType + '\'' +
				", CoverPath='" + CoverPath + '\'' +
				", FilePath='" + FilePath + '\'' +
				", ImagePaths='" + ImagePaths + '\'' +
				", IsExplain='" + IsExplain + '\'' +
				", ResourceName='" + ResourceName + '\'' +
				", ResourceType='" + ResourceType + '\'' +
				", TargetPath='" + TargetPath + '\'' +
				", TotalPage='" + TotalPage + '\'' +
				", relationClassLessonID='" + relationClassLessonID + '\'' +
				", TransCodeResolution='" + TransCodeResolution + '\'' +
				", TransCodeResultUrl='" + TransCodeResultUrl + '\'' +
				", TransCodeStatus='" + TransCodeStatus + '\'' +
				", ResourceCategory='" + ResourceCategory + '\'' +
				'}';
	}
}
