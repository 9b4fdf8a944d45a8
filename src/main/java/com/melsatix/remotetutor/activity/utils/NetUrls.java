/*
 * Gathers the server addresses the app uses as static strings. Agreement pages, image bases and
 * the G19 pad endpoints are complete literals. Almost everything else is built by joining a host,
 * a service path ending in a slash, and an operation name. Most of those hang off HOST, which
 * combines JarApplication.BASEHOST with port 8001. A few groups reach the same BASEHOST on other
 * ports. Static fields initialize top to bottom, once, when the class is first used, so each
 * private prefix is declared before the constants that extend it. Callers read these strings and
 * hand them to their own network code; nothing here sends a request.
 */
package com.melsatix.remotetutor.activity.utils;

import com.google.android.apps.brushes.JarApplication;

/**
 * Serves only as a namespace of static strings with no per-instance state, so callers write
 * NetUrls.AccountLogin and similar directly. Declaration order matters here. A static initializer
 * that reads a later static field by its simple name is an illegal forward reference and will not
 * compile. Moving a service prefix below the constants that use it would therefore break the
 * build.
 */
public class NetUrls
{
    /**
     * This and the other constants made only of string literals are compile-time constants, so
     * javac copies their text into every class that reads them. After changing one, recompile
     * every caller, or those callers keep using the old value.
     */
    public static final String CustomerAgreement = "http://agreements.example/CustomerAgree.html";

    /**
     * Like CustomerAgreement, this is a complete address on its own. It does not depend on
     * BASEHOST, so pointing the app at a different backend host leaves the agreement pages
     * unchanged.
     */
    public static final String PrivacyAgreement = "http://agreements.example/SecretNotice.html";

    /**
     * This is the third fixed agreement page. All three use plain http on a host separate from
     * HOST, so none of them follows BASEHOST or any port setting.
     */
    public static final String RechargeAgreement = "http://agreements.example/ApplyAgree.html";

    public static final String HOST = "http://" + JarApplication.BASEHOST + ":8001";

    /**
     * Uses the same scheme and BASEHOST as HOST but port 9001, so the two reach different
     * listeners on one machine name. Like HOST, its value is fixed once the class has been
     * initialized.
     */
    public static final String SubHOST = "http://" + JarApplication.BASEHOST + ":9001";

    public static final String IMGHOST = "";

    /**
     * Ends in a slash, so anything appended to it should be a relative path without a leading
     * slash; otherwise the joined string carries a double slash.
     */
    public static final String QuestionIMGHOST = "https://images.example/";

    /**
     * Holds the same text as QuestionIMGHOST. Because it is a separate constant, editing one
     * leaves the other unchanged, so the two image bases can diverge without touching each other's
     * callers.
     */
    public static final String StuQuestionIMGHOST = "https://images.example/";

    /**
     * The four G19 constants are complete literal addresses on their own host. They are
     * independent of HOST, BASEHOST and the mutable PadHOST declared after them, so reassigning
     * PadHOST at runtime does not change any of these strings.
     */
    public static final String G19RequestUnlockPad = "http://pad-manager.example/PadService.svc/RequestUnlockPad";
    /**
     * Shares the PadService.svc path with the other three G19 constants; only the operation name
     * at the end differs, here UnlockReply.
     */
    public static final String G19UnlockReply = "http://pad-manager.example/PadService.svc/UnlockReply";
    /**
     * Another operation on the same PadService.svc path. As a literal compile-time constant it is
     * inlined into callers, so changing its host means recompiling them.
     */
    public static final String G19GetRequestResult = "http://pad-manager.example/PadService.svc/GetRequestResult";
    /**
     * LockReply pairs by name with UnlockReply two lines up. Both are plain http on the same
     * service path and the same fixed host as RequestUnlockPad.
     */
    public static final String G19LockReply = "http://pad-manager.example/PadService.svc/LockReply";
    /** Pad manager host (PadService.svc) of the G19 lock; a setting, served by this app's backend. */
    public static String PadHOST = HOST;

    // 获取口令接口
    private static final String CommonService = HOST + "/CommonService.svc/";
    /**
     * Built in two steps. CommonService is HOST plus /CommonService.svc/, and this constant
     * appends GetUserToken. The result is the HOST text followed by
     * /CommonService.svc/GetUserToken. Every CommonService constant below follows this pattern
     * with its own operation name.
     */
    public static final String CommonGetToken = CommonService + "GetUserToken";
    // 移动平台接口适配
    public static final String CommonMobileCheck = CommonService + "MobileCheck";
    // 提交错误日志
    public static final String SubmitErrorLog = CommonService + "SubmitErrorLog";
    // 获取手机验证码
    public static final String CommonGetVerifyCode = CommonService + "GetVerifyCode";
    // 修改密码前对验证码进行校验
    public static final String CommonVerifyCodeCheck = CommonService + "VerifyCode";
    // 修改密码
    public static final String CommonSetPassword = CommonService + "SetPassword";
    // 取指定区域的机构列表
    public static final String CommonGetSchool = CommonService + "GetSchool";
    // 获取学科列表
    public static final String CommonGetSubject = CommonService + "com_GetCourse";
    //获取知识点
    public static final String CommonGetKnowledgeAllNodes = CommonService + "com_GetKnowledgeAllNodes";
    // 试答案评价
    public static final String CommonQuestionEvaluate = CommonService + "StudentEvaluate";
    /**
     * Shares the CommonService prefix with CommonQuestionEvaluate just above. The two differ only
     * in operation name, StudentEvaluate versus QuestionComplain, so each one reaches a separate
     * server operation.
     */
    public static final String CommonQuestionComplain = CommonService + "QuestionComplain";
    // 意见反馈
    public static final String CommonFeedBack = CommonService + "FeedBack";
    // 判断版本更新
    public static final String CommonGetAPPVersion = CommonService + "GetAPPVersion2";
    // 获取评价项
    public static final String CommonGetQueryItem = CommonService + "GetQueryItem";
    // 获取系统规则
    public static final String CommonGetSysRules = CommonService + "GetSysRules";
    // 课程-评价到老师
    public static final String CommonGetTeacherEvaluate = CommonService + "GetTeacherEvaluate";
    // 获取老师评价列表
    public static final String CommonGetEvaluateByTypeAndID = CommonService + "GetEvaluateByTypeAndID";
    //获取下载信息
    public static final String CommonGetApplicationDownloadInfo = CommonService + "GetApplicationDownloadInfo";
    // 获取首页轮播图片
    public static final String GetAdvertisList = CommonService + "GetAdvertisList";
    // 获取系统实时消息
    public static final String GetSystemNotice = CommonService + "GetSystemNotice";
    // 获取首页代办事项和数量
    public static final String GetHomeRedDot = CommonService + "GetNeedToDoList";
    // 获取服务器时间
    public static final String GetServerTime = CommonService + "GetServerTime";

    // 获取消息列表
    public static final String GetMessageList = CommonService + "GetMessageList";
    // 设置所有消息已读
    public static final String SetAllMessageReaded = CommonService + "SetAllMessageReaded";
    // 删除消息
    public static final String DeleteMessage = CommonService + "DeleteMessage";
    // 设置指定消息已读
    public static final String SetMessageReaded = CommonService + "SetMessageReaded";


    // 疑难问题
    private static final String QuestionHelpService = HOST + "/QuestionService.svc/";

    // 根据课程获取辅导老师列表
    public static final String QuestionHelpGetTeacherList_BySubjectID = QuestionHelpService + "com_GetTeacherList_BySubjectID";
    // 机构-获取辅导老师列表
    public static final String QuestionHelpTeacherList = QuestionHelpService + "Organization_GetTeacherList";
    // 获取个人收藏老师列表
    public static final String QuestionHelpGetMyCollectTeacherList = QuestionHelpService + "GetMyCollectTeacherList";
    // 试列表
    public static final String QuestionHelpQuestionList = QuestionHelpService + "com_QuestionList";
    // 试详情
    public static final String QuestionHelpQuestionDetail = QuestionHelpService + "QuestionDetail";
    // 补充追问
    public static final String QuestionHelpPostQuestionOffline = QuestionHelpService + "com_PostQuestionOffline";
    // 补充追问(升级)
    public static final String QuestionHelpQuestionMore = QuestionHelpService + "AskMoreQuestionOffline";
    // 采纳答案
    public static final String QuestionHelpQuestionStuAdoptAnswer = QuestionHelpService + "StuAdoptAnswer";
    // 老师收藏
    public static final String QuestionHelpTeacherCollect = QuestionHelpService + "TeacherCollect";
    // 取消老师收藏
    public static final String QuestionHelpTeacherCollectOff = QuestionHelpService + "TeacherCollectOff";
    // 删除问题
    public static final String QHDeleteQuestion = QuestionHelpService + "DeleteQuestion";
    // 我的错题本
    public static final String QHMyWrongQuestionList = QuestionHelpService + "MyWrongQuestionList";
    // 删除错题本
    public static final String QHDeleteWrongQuestion = QuestionHelpService + "DeleteWrongQuestion";
    //获取老师基本信息，包括展示老师以及评价
    public static final String QuestionHelpGetTeacherBasicInformation = QuestionHelpService + "GetTeacherBasicInformation";
    // 老师详情二期
    public static final String QuestionHelpGetTeacherDetails = QuestionHelpService + "GetTeacherDetails";
    // 发起在线提问获取呼叫对象
    public static final String QHPostQuestionOnline = QuestionHelpService + "PostQuestionOnline";
    // 呼叫接通时同步sid给服务器
    public static final String QuestionHelpUpdateCallSid = QuestionHelpService + "UpdateCallSid";


    // 课堂
    private static final String MyClasroomService = HOST + "/MyClassService.svc/";
    // 获取教室状态, 0：空闲中；1：上课中
    public static final String GetClassLessonStatus = MyClasroomService + "GetClassLessonStatus";
    // 获取某教师下有哪些学生正在上课
    public static final String CheckClassLessonTeaching = MyClasroomService + "CheckClassLessonTeaching";
    // 试听
    public static final String MyClassroomClassAudition = MyClasroomService + "ClassAudition";
    // 获取可试听时间
    public static final String MyClassroomGetClassAuditionLength = MyClasroomService + "GetClassAuditionLength";
    //结束试听时调用
    public static final String MyClassroomClassExitAudition = MyClasroomService + "ClassExitAudition";
    // 机构-正在上课班级(正在开课，不包括已结束)
    public static final String MyClassroomClassIngList = MyClasroomService + "Organization_ClassIngList";
    // 获取近期可以报名班级举例
    public static final String MyClassroomRecentClassIngList = MyClasroomService + "Organization_RecentClassIngList ";
    // 获取班级可试听列表
    public static final String MyClassroomTestListeningList = MyClasroomService + "TestListeningList";
    // 我的班级
    public static final String MyClassroomMyClassList = MyClasroomService + "com_MyClassList";
    // 机构-班列表
    public static final String MyClassroomClassList = MyClasroomService + "Organization_ClassList";
    // 获取个人收藏班级列表
    public static final String MyClassroomGetMyCollectClassList = MyClasroomService + "GetMyCollectClassList";
    // 班级详情(二期)
    public static final String MyClassroomMyClassDetails = MyClasroomService + "V2/MyClassDetails";
    // 签到
    public static final String MyClassroomClassSignIn = MyClasroomService + "V2/ClassSignIn";
    // 取消签到
    public static final String MyClassroomCancleClassSignIn = MyClasroomService + "CancleClassSignIn";
    // 请假
    public static final String MyClassroomClassLeave = MyClasroomService + "ClassLeave";
    // 取消请假
    public static final String MyClassroomCancelClassLeave = MyClasroomService + "CancelClassLeave";
    // 退班
    public static final String MyClassroomClassExit = MyClasroomService + "ClassExit";
    // 根据老师获取班级列表
    public static final String MyClassroomGetClassListByTeacherID = MyClasroomService + "GetClassListByTeacherID";
    // 不包括已经购买的课程获取班级推荐列表
    public static final String MyClassroomGetCourseRecommendListByTeacherID = MyClasroomService + "GetClassRecommendListByTeacherID";
    // 根据课程ID获取课堂列表(二期)
    public static final String MyClassroomGetClassLessons = MyClasroomService + "GetClassLessons";
    // 个人班级收藏
    public static final String MyClassroomGetColletClass = MyClasroomService + "GetColletClass";
    // 个人班级取消收藏
    public static final String MyClassroomGetColletClassOff = MyClasroomService + "GetColletClassOff";
    // 获取班级中的学生列表
    public static final String CSGetStudentListByClassID = MyClasroomService + "GetStudentListByClassID";
    // 进入会议室
    public static final String CSJoinMeetingRoom = MyClasroomService + "JoinMeetingRoom";
    // 退出会议室
    public static final String CSExitMeetingRoom = MyClasroomService + "ExitMeetingRoom";
    // 回放调
    public static final String CSCanWatchClasslessonRecord = MyClasroomService + "CanWatchClasslessonRecord";
    /**
     * Sits on MyClasroomService like CSCanWatchClasslessonRecord above. The CSBuyClasslesson
     * variant below inserts V2/ between the prefix and the operation name, which yields a single
     * slash only because MyClasroomService already ends in one.
     */
    public static final String CSBuyClasslessonRecord = MyClasroomService + "BuyClasslessonRecord";
    // 回放 (无需购买功能)
    public static final String CSBuyClasslesson = MyClasroomService + "V2/BuyClasslesson";
    // 回放准备看
    public static final String CSClasslessonForReady = MyClasroomService + "ClasslessonForReady";

    // 获取班级评价列表
    public static final String MyClasroomServiceGetEvaluateByClassID = MyClasroomService + "GetEvaluateByClassID";
    /**
     * The first of three open-class list endpoints on MyClasroomService. Each is the prefix plus a
     * bare operation name with no V2/ segment, unlike several other entries in this group.
     */
    public static final String MyClassroomGetOpenClassList = MyClasroomService + "GetOpenClassList";
    /**
     * Has its own operation name, GetOpenClassHistoryList, on the same prefix as GetOpenClassList.
     * A caller picks between current and past open classes by choosing the constant.
     */
    public static final String MyClassroomGetOpenClassHistoryList = MyClasroomService + "GetOpenClassHistoryList";
    /**
     * The collected-list endpoints are spread over three services: teachers on
     * QuestionHelpService, classes and open classes on MyClasroomService, and courses on
     * CourseService. Callers must use the exact constant rather than build the string from a
     * guessed prefix.
     */
    public static final String MyClassroomGetMyCollectOpenClassList = MyClasroomService + "GetMyCollectOpenClassList";
    // 预约失效公开课
    public static final String MyClassroomOpenClassListByTeacherID = MyClasroomService + "OpenClassListByTeacherID";
    // 预约公开课
    public static final String MyClassroomOrderOpenClass = MyClasroomService + "OrderOpenClass";
    // 取消预约公开课
    public static final String MyClassroomCancleOrderOpenClass = MyClasroomService + "CancleOrderOpenClass";
    // 回放列表(包括班级回放,专属辅导回放以及录播课回放)
    public static final String MyClassroomGetClassLessonResource_New = MyClasroomService + "GetClassLessonResource_New";
    // 获取请求加入班级列表
    public static final String GetJoinApplyList = MyClasroomService + "GetJoinApplyList";
    // 根据课堂ID获取视频地址
    public static final String GetVideourlByClassLessonID = MyClasroomService + "GetVideourlByClassLessonID";
    // 购买班级(二期)
    public static final String BuyClass = MyClasroomService + "V2/BuyClass";
    // 检查能否进入教室云端（回放）
    public static final String CheckCanStudyClassLesson = MyClasroomService + "CheckCanStudyClassLesson";
    // 获取名师班级详情(二期)
    public static final String GetTopTeacherClassByCode = MyClasroomService + "V2/GetTopTeacherClassByCode";
    // 我的名师班级列表
    public static final String MyTopTeacherClassList = MyClasroomService + "MyTopTeacherClassList";
    // 文化班级列表
    public static final String GetStudentCultureClassList = MyClasroomService + "GetStudentCultureClassList";
    // 我的文化班级列表
    public static final String MyStudentCultureClassList = MyClasroomService + "MyStudentCultureClassList";
    // 获取正在上课信息--需要购买
    public static final String GetSignInClassNeedPayAmount = MyClasroomService + "V2/GetSignInClassNeedPayAmount";
    // 获取当前已到达教室，正在上课信息；无需购买
    public static final String GetTeachingClassLessonInfo = MyClasroomService + "GetTeachingClassLessonInfo";
    // 第三方设置课堂GUID
    public static final String SetClassLessonsBindGuid = MyClasroomService + "SetClassLessonsBindGuid";
    //获取购买产品列表--新
    public static final String GetGuidClassLessonsNeedPayAmount = MyClasroomService + "V2/GetGuidClassLessonsNeedPayAmount";
    //课堂报名
    public static final String BuyClasslessonsByGuid = MyClasroomService + "V2/BuyClasslessonsByGuid";
    //进入课堂前调接口，返回是否能进入
    public static final String ClassLessonRecordStudy = MyClasroomService + "ClassLessonRecordStudy";
    //退出课堂回调
    public static final String ExitClassLessonRecordStudy = MyClasroomService + "ExitClassLessonRecordStudy";
    //底部广告列表
    public static final String GetPosterList = MyClasroomService + "GetPosterList";
    //根据广告获取名师班级推荐列表
    public static final String GetTopTeacherClassListByPoster = MyClasroomService + "GetTopTeacherClassListByPoster";
    //调用获取当前用户2V2课程是否可以试听
    public static final String GetAuditionDurationInfo = MyClasroomService + "GetAuditionDurationInfo";
    //获取名师训练营课程信息二期
    public static final String GetTopTeacherCampClassByCode = MyClasroomService + "V2/GetTopTeacherCampClassByCode";
    //我的名师训练营课程列表
    public static final String MyTopTeacherCampClassList = MyClasroomService + "MyTopTeacherCampClassList";
    //上课状态验收反馈
    public static final String AttentionFeedback = MyClasroomService + "AttentionFeedback";
    //上课状态验收回答试题
    public static final String AttentionTestingQuestion = MyClasroomService + "AttentionTestingQuestion";
    //上课状态验收回答点名
    public static final String AttentionRollCall = MyClasroomService + "AttentionRollCall";

    //公共问题列表
    public static final String ClassAnswerCommonList = QuestionHelpService + "GetMarkedClassLessonQuestionList";
    //个人问题列表
    public static final String ClassAnswerMineList = QuestionHelpService + "ClassLesson_QuestionList";
    //给老师提问
    public static final String ClassOfflineAnswer = QuestionHelpService + "ClassLesson_PostQuestionOffline";


    // 课堂作业
    private static final String ClassWorkService = HOST + "/ClassWorkService.svc/";
    // 作业列表
    public static final String ClassWorkGetHomeworkInfoListByClassLessonID = ClassWorkService + "GetHomeworkInfoListByClassLessonID";
    // 作业详情以及试列表
    public static final String ClassWorkGetHomeworkInfoByHomeworkInfoIDForPad = ClassWorkService + "GetHomeworkInfoByHomeworkInfoIDForPad";
    // 试列表
    public static final String ClassWorkGetHomeworkQuestionListForPad = ClassWorkService + "GetHomeworkQuestionListForPad";
    // 学生作业-提交某一道试内容(单项提交)
    public static final String ClassWorkSubmitOneQuestionAnswerForPad2 = ClassWorkService + "SubmitOneQuestionAnswerForPad2";
    // 查看某一道试作答内容(单项查看)
    public static final String ClassWorkRevisedSubmitOneQuestionAnswerForPad = ClassWorkService + "RevisedSubmitOneQuestionAnswerForPad";
    // 学生作业-提交所有试
    public static final String ClassWorkSubmitAllQuestionAnswerForPad2 = ClassWorkService + "SubmitAllQuestionAnswerForPad2";
    // 查看某一道作业试所有内容(带批改)
    public static final String ClassWorkRevisedSubmitQuestionAnswer = ClassWorkService + "RevisedSubmitQuestionAnswer";
    // 学生作业-保存/语音识别保存答案(单项提交)
    public static final String ClassWorkHomeworkObjectQuestionNotesEdit = ClassWorkService + "HomeworkObjectQuestionNotesEdit";
    // 学生作业-编辑试提交内容
    public static final String ClassWorkUpdateStudentNote = ClassWorkService + "UpdateStudentNote";
    // 客观题自主批改
    public static final String ClassWorkCheckHomeworkObjectQuestion = ClassWorkService + "CheckHomeworkObjectQuestion";
    // 订正客观题自主批改
    public static final String ClassWorkCheckCorrectionHomeworkObjectQuestion = ClassWorkService + "CheckCorrectionHomeworkObjectQuestion";
    // 提交作业表示统计
    public static final String ClassWorkGetHomeworkAverageCompletionTime = ClassWorkService + "GetHomeworkAverageCompletionTime";

    // 课堂测试
    // 错题集提交保存答案
    public static final String ClassWorkSubmitClassroomTeachingQuestionAnswer = ClassWorkService + "SubmitClassroomTeachingQuestionAnswer";
    // 错题集获取部分题目
    public static final String ClassWorkGetListQuestionInfoByClassroomTeachingQuestion = ClassWorkService + "GetListQuestionInfoByClassroomTeachingQuestion";

    // 课后作业
    // 课后作业列表
    public static final String ClassWorkGetHomeworkInfoListByStudentID = ClassWorkService + "GetHomeworkInfoListByStudentID";
    //课后同步作业课程目录列表
    public static final String ClassWorkGetHomeworkInfoListByCourseID = ClassWorkService + "GetHomeworkInfoListByCourseID";
    // 获取课后定制作业列表
    public static final String ClassWorkGetCustomHomeworkInfoListForStudent = ClassWorkService + "GetCustomHomeworkInfoListForStudent";
    // 获取课后定制作业附件列表
    public static final String GetCustomHomeworkAttachmentListForStudent = ClassWorkService + "GetCustomHomeworkAttachmentListForStudent";
    // 提交定制作业答案
    public static final String SubmitCustomHomeworkAnswer = ClassWorkService + "SubmitCustomHomeworkAnswer";
    // 获取客观题答案
    public static final String GetCustomHomeworkAnswer = ClassWorkService + "GetCustomHomeworkAnswer";
    // 客观题自主批改
    public static final String CheckCustomHomeworkObjectQuestion = ClassWorkService + "CheckCustomHomeworkObjectQuestion";
    // 收藏试
    public static final String ClassWorkAddQuestionCollection = ClassWorkService + "AddQuestionCollection";
    // 取消收藏
    public static final String ClassWorkDeleteQuestionCollection = ClassWorkService + "DeleteQuestionCollection";

    //获取收藏知识点
    public static final String ClassWorkGetCollectionKnowledgePointByUserID = ClassWorkService + "GetCollectionKnowledgePointByUserID";
    //获取收藏的试列表
    public static final String ClassWorkGetCollectionQuestionByUserID = ClassWorkService + "GetCollectionQuestionByUserID";


    // 登录
    private static final String AccountLoginService = HOST + "/LoginRegService.svc/";
    /**
     * Login, Regedit and RegeditPerfect share AccountLoginService, which is HOST plus
     * /LoginRegService.svc/. All three therefore follow HOST's BASEHOST and port 8001.
     */
    public static final String AccountLogin = AccountLoginService + "Login";
    /**
     * Operation names are appended unchanged. The spelling Regedit must stay exactly as written to
     * produce the same path.
     */
    public static final String AccountRegedit = AccountLoginService + "Regedit";
    /**
     * RegeditPerfect is a distinct operation from Regedit on the same prefix. The two are separate
     * endpoints, not one endpoint taking different arguments in its URL.
     */
    public static final String AccountRegeditPerfect = AccountLoginService + "RegeditPerfect";

    /**
     * Unlike the other private prefixes, this one is written out in full from the scheme, BASEHOST
     * and port 83 instead of extending HOST. Changes to HOST's port do not reach it.
     */
    private static final String AndroidLoginRegService = "http://" + JarApplication.BASEHOST + ":83/AndroidLoginRegService.svc/";

    // 文化课
    private static final String ExcCourseService = HOST + "/CourseService.svc/";
    // 我的收藏列表
    public static final String ExcGetMyCollectCourseList = ExcCourseService + "GetMyCollectCourseList";
    // 课程选中(填写学习单)
    public static final String ExcCourseStudy = ExcCourseService + "CourseStudy";
    // 我的课程列表
    public static final String ExcMyCourseList = ExcCourseService + "com_MyCourseList";
    // 网页端我的课程详情
    public static final String ExcMyCourseDetail = ExcCourseService + "MyCourseDetail";
    // 可报名课程发现页面
    public static final String ExcGetAlikeCourseList = ExcCourseService + "GetAlikeCourseList";
    // 不包括已经购买的课程列表
    public static final String ExcGetCourseRecommendListByTeacherID = ExcCourseService + "GetCourseRecommendListByTeacherID";
    // 二期课程列表 (课程图片列表)
    public static final String ExcCourseTitleListByTeacherID = ExcCourseService + "CourseTitleListByTeacherID";
    // 获取个人收藏课程列表
    public static final String ExcGetColletCourse = ExcCourseService + "GetColletCourse";
    // 个人取消收藏课程
    public static final String ExcGetColletCourseOff = ExcCourseService + "GetColletCourseOff";
    // 文化课报名
    public static final String ExcStuBuyCourse = ExcCourseService + "StuBuyCourse";
    // 二期课程要用的 (课程类型列表)
    public static final String CourseTitleList = ExcCourseService + "Organization_CourseTitleList";
    // 获取包含的讲义
    public static final String GetCourselistByCourseTitleID = ExcCourseService + "GetCourselistByCourseTitleID";
    // 获取二期课程老师评价列表
    public static final String ExcGetEvaluateByCourseTitleID = ExcCourseService + "GetEvaluateByCourseTitleID";
    // 文化课-二期课程报名(根据批次ID获取课堂列表)
    public static final String ExcGetCourseClassLessons = ExcCourseService + "GetCourseClassLessons";
    // 获取课程最新详情
    public static final String ExcGetCourseClassLessonsByCourseInfoID = ExcCourseService + "GetCourseClassLessonsByCourseInfoID";
    // 我的课程列表
    public static final String MyCourseTitleList = ExcCourseService + "com_MyCourseTitleList";
    // 购买课程
    public static final String StuBuyCourseTitle = ExcCourseService + "StuBuyCourseTitle";
    // 购买价格
    public static final String BuyCourseTitleNeedPrice = ExcCourseService + "BuyCourseTitleNeedPrice";


    // 心理学
    private static final String PsychologicalService = HOST + "/PsychologicalService.svc/";
    /**
     * PsychologicalService is HOST plus /PsychologicalService.svc/, and this constant appends
     * GetTodayClassLessons to it.
     */
    public static final String PsyGetTodayClassLessons = PsychologicalService + "GetTodayClassLessons";//出来天数，都用这个
    /**
     * Shares the psychology prefix with PsyGetTodayClassLessons. GetHaveLessonDays appears only on
     * this service in the class, so no other prefix offers an alternative path to it.
     */
    public static final String GetHaveLessonDays = PsychologicalService + "GetHaveLessonDays";

    // 我的财富
    private static final String TreasureMyWealthService = HOST + "/MyWealthService.svc/";
    // 充值
    public static final String TreasureRecharge = TreasureMyWealthService + "Recharge";
    // 获取充值后的订单号
    public static final String TreasureGetOrderInfo = TreasureMyWealthService + "GetOrderInfo";
    // 用于充值列表
    public static final String TreasureRechargeList = TreasureMyWealthService + "RechargeList";
    // 付款列表
    public static final String TreasurePayList = TreasureMyWealthService + "PayList";
    // 获取余额
    public static final String GetBalance = TreasureMyWealthService + "GetBalance";
    // 用于收入列表
    public static final String TreasureIncomeList = TreasureMyWealthService + "IncomeList";

    // 个人中心
    private static final String PersonCenterService = HOST + "/UserCenterService.svc/";
    /**
     * This constant and PersonUserInfoUrl below sit on the same UserCenterService prefix but name
     * different operations, GetUserInfo and UserInfo. Swapping them changes which server operation
     * is called.
     */
    public static final String PersonGetUserInfoUrl = PersonCenterService + "GetUserInfo";
    // 获取我的联系老师列表
    public static final String MyContactTeacherList = PersonCenterService + "GetMyContactTeacherList";
    // 获取用户信息
    public static final String PersonUserInfoUrl = PersonCenterService + "UserInfo";
    // 修改密码
    public static final String PersonModiPasswordUrl = PersonCenterService + "ModiPassword";
    // 我的请假
    public static final String PersonLeaveListUrl = PersonCenterService + "LeaveList";
    // 获取给老师的评价列表
    public static final String PersonEvaluateListUrl = PersonCenterService + "EvaluateList";
    // 获取给老师的投诉
    public static final String PersonComplainListUrl = PersonCenterService + "ComplainList";
    // 上传头像和修改个人信息
    public static final String PersonUpdateHeadimage = PersonCenterService + "UpdateHeadimage";
    // 获取用户所属机构列表
    public static final String GetMyOrganizationList = PersonCenterService + "GetMyOrganizationList";
    // 机构-申请绑定机构
    public static final String JoinOrganization = PersonCenterService + "JoinOrganization";
    // 机构-解绑申请
    public static final String ExitOrganization = PersonCenterService + "ExitOrganization";
    // 获取所有机构信息
    public static final String GetOrganizationList = PersonCenterService + "GetOrganizationList";
    // 根据地区获取推广机构列表
    public static final String GetSpreadOrganizationList = PersonCenterService + "GetSpreadOrganizationList";



    // 错题本
    private static final String WrongQuestionNote = HOST + "/WrongQuestionNote.svc/";
    // 获取用户的知识点标签树
    public static final String WQNGetKnowledgePointTreeListByUserID = WrongQuestionNote + "GetKnowledgePointTreeListByUserID";
    // 取得错题集状态(已解决、未解决等...)
    public static final String WQNGetWrongQuestionCategory = WrongQuestionNote + "GetWrongQuestionCategory";
    // 取得错题状态，总数、已复习、未复习等
    public static final String WQNGetWrongQuestionStatus = WrongQuestionNote + "GetWrongQuestionStatus";
    // 取得所有错题类型
    public static final String WQNGetWrongQuestionType = WrongQuestionNote + "GetWrongQuestionType";
    // 查询试列表-编辑试状态(仅校外)
    public static final String EditWrongQuestionCategory = WrongQuestionNote + "EditWrongQuestionCategory";
    // 获取校内错题错误原因列表
    public static final String WQNGetWrongReason = WrongQuestionNote + "GetWrongReason";
    // 校外错题编辑锁定状态
    public static final String WrongOutsideQuestionLockAndUnLock = WrongQuestionNote + "WrongOutsideQuestionLockAndUnLock";
    // 拍照搜题获取下载key
    public static final String TaggingWrongOutsideQuestion2 = WrongQuestionNote + "TaggingWrongOutsideQuestion2";
    /**
     * This and TaggingWrongOutsideQuestion2 above are separate operations on WrongQuestionNote.
     * The trailing 2 is part of the operation name, not a version path segment like the V2/ used
     * on MyClasroomService.
     */
    public static final String TaggingWrongOutsideQuestion = WrongQuestionNote + "TaggingWrongOutsideQuestion";
    // 获取用户难度等级
    public static final String WQNGetDifficultyLevel = WrongQuestionNote + "GetDifficultyLevel";
    // 获取当前课程可能存在的题型
    public static final String WQNGetQuestionExtendTypeListByCourseInfoID = WrongQuestionNote + "GetQuestionExtendTypeListByCourseInfoID";
    // 保存文字录入拍照搜题试用于讲解的知识点类型
    public static final String WQNAddOutsideWrongQuestion = WrongQuestionNote + "AddOutsideWrongQuestion";

    // 课堂试弹窗根据知识点类型获取相似试列表
    public static final String WQNGetInsystemWrongQuestionKnowledgePoint = WrongQuestionNote + "GetInsystemWrongQuestionKnowledgePoint";

    // 课堂作业错题弹窗
    public static final String WQNSetInsystemWrongQuestionStatus = WrongQuestionNote + "SetInsystemWrongQuestionStatus";

    // 学生编辑提交的答案
    public static final String WQNUpdateStudentNote = WrongQuestionNote + "UpdateStudentNote";
    // 校内试列表-详情
    public static final String WQNGetInsystemWrongQuestion = WrongQuestionNote + "GetInsystemWrongQuestion";

    // 创建者用于编辑校外试笔记
    public static final String WQNUpdateOutsideWrongQuestionNote = WrongQuestionNote + "UpdateOutsideWrongQuestionNote";
    // 校外试录入答案
    public static final String WQNWrongOutsideQuestionAnswerNotesEdit = WrongQuestionNote + "WrongOutsideQuestionAnswerNotesEdit";
    // 校外试列表-变更错题集
    public static final String WQNSetOutsideWrongQuestionStatus = WrongQuestionNote + "SetOutsideWrongQuestionStatus";
    // 删除校外试
    public static final String WQNDeleteOutsideWrongQuestion = WrongQuestionNote + "DeleteOutsideWrongQuestion";
    // 取消/收藏校内外试
    public static final String WQNCollectionWrongQuestion = WrongQuestionNote + "CollectionWrongQuestion";
    // 校外试-详情页使用
    public static final String WQNGetOutsideWrongQuestion = WrongQuestionNote + "GetOutsideWrongQuestion";

    //获取某题目的知识点和相似题
    public static final String WQNGetSameKnowledgePointQuestionByWrongQuestionInfoID = WrongQuestionNote + "GetSameKnowledgePointQuestionByWrongQuestionInfoID";

    // 创建自主学习
    public static final String WQNAddAutoLearning = WrongQuestionNote + "AddAutoLearning";
    // 删除自主学习
    public static final String WQNDeleteAutoLearning = WrongQuestionNote + "DeleteAutoLearning";
    // 学生自主学习列表详情
    public static final String WQNGetAutoLearningByAutoLearningIDForPad = WrongQuestionNote + "GetAutoLearningByAutoLearningIDForPad";
    // 自主学习自检
    public static final String WQNAutoLearningQuestionSelfCheck = WrongQuestionNote + "AutoLearningQuestionSelfCheck";
    // 上传校外正确答案
    public static final String WQNWrongOutsideQuestionNotesEdit = WrongQuestionNote + "WrongOutsideQuestionNotesEdit";
    // 提交校外试
    public static final String WQNPostWrongOutsideQuestion = WrongQuestionNote + "PostWrongOutsideQuestion";
    // 自主学习编辑生成
    public static final String WQNEditAutoLearning = WrongQuestionNote + "EditAutoLearning";
    // 获取自主学习列表
    public static final String WQNGetAutoLearningListForStudent = WrongQuestionNote + "GetAutoLearningListForStudent";
    //PAD获取自动搜题下一道题目信息
    public static final String WQNGetAutoLearningQuestion = WrongQuestionNote + "GetAutoLearningQuestion";
    //提交自主学习答案
    public static final String WQNSubmitAutoLearningQuestionAnswer = WrongQuestionNote + "SubmitAutoLearningQuestionAnswer";
    //我的校外错题库
    public static final String MyWrongOutsideQuestionList = WrongQuestionNote + "MyWrongOutsideQuestionList";
    /**
     * Differs from CommonGetAPPVersion in both service and operation: this one uses
     * WrongQuestionNote and GetAPPVersion, while that one uses CommonService and GetAPPVersion2.
     * Both still resolve against HOST.
     */
    public static final String WQNGetAPPVersion = WrongQuestionNote + "GetAPPVersion";


    // 群聊
    public static final String group = "http://" + JarApplication.BASEHOST + ":8081/AndroidGroupService.svc/";
    /**
     * The group prefix is public and, like activity below, is built directly from BASEHOST on port
     * 8081 rather than from HOST. It therefore does not follow HOST's port. The constant named
     * AndroidGroupService resolves to the GetGroupList operation on that prefix, and the group and
     * activity prefixes differ only in their service path.
     */
    public static final String AndroidGroupService = group + "GetGroupList";
    // 获取个人包括精彩机构和兴趣班机构
    public static final String GetHobbyOrganizationList = group + "GetHobbyOrganizationList";
    // 个人申请加入兴趣班机构
    public static final String JoinOrganizationForStudent = group + "JoinOrganizationForStudent";
    // 取群成长 - 获取文章列表
    public static final String GetGroupOpus = group + "GetGroupOpus";
    // 添加群成长动态
    public static final String AddGroupOpus = group + "AddGroupOpus";
    // 获取群成长动态评论列表
    public static final String GetGroupOpusCommentList = group + "GetGroupOpusCommentList";
    // 添加群成长动态添加评论
    public static final String AddGroupOpusComment = group + "AddGroupOpusComment";
    // 群成长动态点赞功能
    public static final String AddGroupOpusSupport = group + "AddGroupOpusSupport";
    // 根据机构ID获取机构下群成长动态
    public static final String GetGroupOpusByOrgList = group + "GetGroupOpusByOrgList";
    // 根据当前登陆用户ID获取机构列表
    public static final String GetOrganizationListByAccountID = group + "GetOrganizationListByAccountID";
    // 获取机构下左侧列表信息（包含辅导老师和班级列表）
    public static final String GetOrganizationStudentList = group + "GetOrganizationStudentList";

    // 活动
    public static final String activity = "http://" + JarApplication.BASEHOST + ":8081/AndroidActivityService.svc/";
    // 获取活动列表
    public static final String GetActivityInfoList = activity + "GetActivityInfoList";
    // 报名列表
    public static final String GetActInfoStudentBySignUpList = activity + "GetActInfoStudentBySignUpList";
    // 已结束列表
    public static final String GetActInfoStudentByEndList = activity + "GetActInfoStudentByEndList ";
    // 添加活动动态
    public static final String AddActOpus = activity + "AddActOpus";
    // 获取活动促销人员列表
    public static final String GetGetActivityPromotion = activity + "GetGetActivityPromotion";
    // 获取评比排名列表
    public static final String GetMyOpusScoreListForOpusid = activity + "GetMyOpusScoreListForOpusid";
    // 获取活动作品信息
    public static final String GetActStudentOpusInfo = activity + "GetActStudentOpusInfo";




}
