/*
 * Holds a shared page size and the string keys used to put values such as a position, a file path
 * and course, knowledge point, difficulty, question type and homework question ids into extras or
 * arguments.
 */
package com.melsatix.remotetutor.wrongnew.utils;

public class Common {

    /**
     * Not final, so any assignment changes the page size for every reader in the process.
     */
    public static int PAGE_SIZE = 15;

    /** 位置 */
    public static final String POSITION = "position";
    /** 文件路径 */
    public static final String FILEPATH = "filepath";

    /** CourseInfoID */
    public static final String COURSEINFOID = "courseInfoID";
    /** KnowledgePointID */
    public static final String KNOWLEDGEPOINTID = "KnowledgePointID";
    /** DifficultyLevelID */
    public static final String DifficultyLevelID = "DifficultyLevelID";
    /** QuestionExtendTypeID */
    public static final String QuestionExtendTypeID = "QuestionExtendTypeID";
    /** 作业试题ID */
    public static final String HOMEWORKOBJECTQUESTIONID = "homeWorkObjectQuestionID";

    /**
     * 备注类型
     */
    public static final String WRONGREMARKTYPE = "WRONGREMARKTYPE";

    /**
     * Keeps argument keys under FraArguments apart from the keys above; it holds only the query
     * text key.
     */
    public static class FraArguments {
        /** 查询文本 */
        public static final String QUERYTEXT = "querytext";

    }

}
