/*
 * Groups the integer codes that identify push message kinds into one outer class and three nested
 * holders: online-state and online-request codes on XmppType itself, notification codes in
 * MessageType, handwriting codes in MessageTypeHandWrite and classroom-meeting codes in
 * MeetingMessageType. Every member is a public static final int, so each is a compile-time
 * constant that callers can use directly as a switch label. Across all four holders no two
 * constants share a value, which lets one switch over an incoming code mix labels from different
 * holders without a duplicate-label compile error. The Javadoc on most constants records the msg
 * fields expected with that code.
 */
package com.welvelix.push;

/**
 * Holds only constants; the six codes from 190 to 198 are reached as XmppType.NAME, while every
 * other code needs the nested class name too, for example XmppType.MessageType.MESSAGE_SYSTEM.
 */
public class XmppType
{

	/**
	 * type=4
	 * When the user online state changes, you need to check the list of friends to update,
	 * 当用户在线状态改变时，需查看好友列表进行更新
	 * 
	 */
	public static final int MESSAGE_IsOnline = 190;

	/**
	 * type=4 message type 
	 * 当收到当前用户在线/离线状态时发送
	 */
	public static final int MESSAGE_OnlineState = 191;
	
	/**
	 * 互动试课申请
	 */
	public static final int MESSAGE_ONLINE_Qequest = 195;
	
	/**
	 * 互动试课申请返回
	 */
	public static final int MESSAGE_ONLINE_QequestReturn = 196;
	
	/**
	 * 互动试课申请返回-房间信息
	 */
	public static final int MESSAGE_ONLINE_QequestRoomInfo = 197;
	
	/**
	 * 互动试课申请回待取消
	 */
	public static final int MESSAGE_ONLINE_CancelQequest = 198;

	/**
	 * Notification codes spread over several ranges (100 to 113, 201 to 221, 300, 461 to 463, 496
	 * to 498, 501 to 512, 911 to 928) and declared out of numeric order; nothing here enforces
	 * uniqueness, so a new code has to be checked against every holder in this file by hand.
	 */
	public static class MessageType
	{
		/**
		 * type:1
		 * 系统通知(1下载并升级App 2强制用户下线更新)
		 * 注意：在应用在前台不做下载，只在设置里检查更新；
		 * 无论应用在前台后台都要显示通知
		 * msg={"Title":"标题","Content":"升级地址","AppUpgrade":"1:强制下载更新 Type=2触发，2：提示更新(1/2@版本号@来源)","NewVision":"页面发版时的新版本"}
			XMPP消息内容：
		 */
		public static final int MESSAGE_SYSTEM = 100;

		/**
		 * type:1
		 * Check the student's ID; 
		 * 审核学生身份证通知
		 * msg={"Title":"标题","Content":"内容","StuId":"学生ID","State":"0未通过1经过"}
		 */
		public static final int MESSAGE_Examine_IDCertify = 101;

		/**
		 * type:1
		 * 上课提醒
		 * msg={"Title":"标题","ClassID":"班级ID","ClassTime":"XX:XX","ClassesPlaceID":班级地点ID,"ClassesPlaceName":班级地点,"ClassesPlaceAddress":"班级地点地址"}
		 */
		public static final int MESSAGE_Class_Remind = 102;

		/**
		 * type:1
		 * 推送升级信息
		 * msg={"Title":"标题","Content":"地址","AppUpgrade":"1:强制下载更新 Type=2触发，2：提示更新(1/2@版本号@来源)"}
		 */
		public static final int MESSAGE_PUSHUPGRADEMSG = 103;

		/**
		 * type:1
		 * 通知教师有人申请加入班级
		 * msg={"Title":"标题","ClassID":"班级ID"}
		 */
		public static final int MESSAGE_CLASSAPPLY = 107;

		/**
		 * type:1
		 * 申请进班结果通知
		 * msg={"State":"1同意 2拒绝","Organization":"班级名称","OrganizationID":"班级ID","Title":"标题"}
		 */
		public static final int MESSAGE_READYFORCLASS = 106;

		/**
		 * type:1
		 * 非实名制教师退群退库
		 * msg={"Title":"标题"}
		 */
		public static final int MESSAGE_EXIT = 105;

		/**
		 * type=1
		 * 教师等级变更推送更新
		 * msg={"Title":"标题","Status":"等级"}
		 */
		public static final int MESSAGE_SYSTEM_TEA_STATUS = 110;

		/**
		 * type=1
		 * 视频会议室返回XMPP信息: MessageType == 108，
		 * msg={"Title":"标题","ClassID":"班级ID","Flag":"0:正常 1：等级不足 ","ConfId":"视频会议ID","UserId":"用户账户ID"}
		 */
		public static final int MESSAGE_SYSTEM_JOINORLEAVEVOICEMEET = 108;

		/**
		 * type:1
		 * 退款成功消息
		 * msg={"Title":"标题","Tuition":"扩展信息！","ACCOUNTID":"老师ACCOUNTID"}
		 */
		public static final int MESSAGE_Techer_Refund = 113;

		/**
		 * type:1
		 * 取消入群权限推送消息
		 * msg={"Title":"取消加入班级提醒","OrganizationID":"班级ID","Organization":"班级名称","Ticket":"Message","ACCOUNTID":"账户ID","MessageIt":"推送自增id"}
		 */
		public static final int MESSAGE_QUESTION_OUT_OF_DATE = 109;

		/**
		 * No msg description accompanies this code or the five after it, nor 925 and 928 further
		 * down, so their payload layout is not recorded in this class.
		 */
		public static final int MESSAGE_QUESTION_PUBLISH = 201;

		/**
		 * 207, 208 and 209 are consecutive; 210 and 211, declared further down with payload notes,
		 * continue the same run.
		 */
		public static final int MESSAGE_QUIT_CLASS = 207;

		public static final int MESSAGE_FORCEQUIT_CLASS = 208;

		public static final int MESSAGE_REMOVE_CLASS = 209;

		/**
		 * The only MESSAGE_ONLINE_ code inside MessageType; the other four MESSAGE_ONLINE_ codes,
		 * 195 to 198, sit on the outer class, so the qualifying class name differs between them.
		 */
		public static final int MESSAGE_ONLINE_Reject_Call = 221;

		/**
		 * Named after the same HandWriteBean that the MessageTypeHandWrite codes give as their
		 * parameter, yet its value 300 lies outside that holder's 326 to 392 range and it is
		 * declared in MessageType.
		 */
		public static final int MESSAGE_ONLINE_HandWriteBean = 300;

		/**
		 * type:1
		 * 有学生申请加入班级
		 * msg={"Name":"姓名","Img":"0","Action":"ask","Title":"申请加入您部门","Extend":"班级名称@班级ID@账号ID@姓名@头像@PS","Organization":"班级名称","OrganizationID":"班级ID","StudentID":"学生ID","StuParentID":"家长ID","Summary":"申请加入您部门"}
		 */
		public static final int MESSAGE_JoinOrganization_Student = 911;

		/**
		 * 925 and 928 share the 900 range with 911 but, unlike it, carry no payload note.
		 */
		public static final int MESSAGE_Activity_Publicity = 925;

		public static final int MESSAGE_Activity_UrgeRater = 928;

		/**
		 * type:1
		 * 上报个人安排
		 * msg={"Title":"标题","contents":"安排结果"}
		 */
		public static final int MESSAGE_ARRANGE_CLASS = 204;

		/**
		 * type:1
		 * 学生请假通知
		 * msg={"Title":"标题","TaskID":"课2ID","State":"推送请假状态"}
		 */
		public static final int MESSAGE_ASK_FOR_LEAVE = 210;

		/**
		 * type:1
		 * 课时修改或调整消息
		 * msg={"Title":"课程","Content":"课程名称","StartTime":"开始时间","Time":"xxx"}
		 */
		public static final int MESSAGE_LESSSON_CHANGE_TIME = 211;

		/**
		 * type:1
		 * 课后作业 HOMEWORK_NOTIFY(501)
		 * msg={"Parent":"","ParentPath":"","Name":"姓名","Img":"0","Action":"Operation","Title":"标题","Content":"ID@ID@名称","Organization":"班级名称","OrganizationID":"班级ID","StudentID":"学生ID","Address":"","Apsiration":"0","StuParentID":"家长ID","Summary":"摘要","oprType":"","videoImg":"","videoPath":""}
		 */
		public static final int MESSAGE_LESSSON_CallHomeWork = 501;

		/**
		 * 预习 PREVIEW_NOTIFY(511)
		 * msg={"Parent":"","ParentPath":"","Name":"姓名","Img":"0","Action":"Operation","Title":"标题","Content":"ID@ID@名称","Organization":"班级名称","OrganizationID":"班级ID","StudentID":"学生ID","Address":"","Apsiration":"0","StuParentID":"家长ID","Summary":"摘要","oprType":"","videoImg":"","videoPath":""}
		 */
		public static final int MESSAGE_LESSSON_Preview = 511;

		/**
		 * 练习
		 * msg={"Parent":"","ParentPath":"","Name":"姓名","Img":"0","Action":"Operation","Title":"标题","Content":"ID@ID@名称","Organization":"","OrganizationID":"","StudentID":"学生ID","Address":"","Apsiration":"0","StuParentID":"家长ID","Summary":"摘要","oprType":"","videoImg":"","videoPath":""}
		 */
		public static final int MESSAGE_LESSSON_Practice = 510;

		/**
		 * 作业
		 * msg={"Parent":"","ParentPath":"","Name":"姓名","Img":"0","Action":"Operation","Title":"标题","Content":"ID@ID@名称@类型","Organization":"","OrganizationID":"","StudentID":"学生ID","Address":"","Apsiration":"0","StuParentID":"家长ID","Summary":"摘要","oprType":"","videoImg":"","videoPath":""}
		 */
		public static final int MESSAGE_HomeWork_ASSIGN = 512;

		/**
		 * type:1
		 * 进房间消息(学生开始上课，在房间里显示学生的头像，名称等)
		 * msg={MessageIt="aaa",Title="标题",ClassID="aa",ClassLesson="ss",Img="aaa",Apsiration="0",Jurisdiction="0",Subject="学科",ACCOUNTID="xxx", StudentID="xxx",ClassesPlaceID="ss",ClassesPlaceName="ss",Nick="",Extend="",Summary="","8"}
		 */
		public static final int MESSAGE_ROOM_TxVideoStart = 496;
		/**
		 * type:1
		 * 出房间消息(下课后，该条消息将被删除)
		 * msg={MessageIt="aaa1",Title="标题",ClassID="aa",ClassLesson="ss",Img="aaa",Apsiration="0",Jurisdiction="0",Subject=学科,ACCOUNTID="xxx", StudentID="xxx",ClassesPlaceID="ss",ClassesPlaceName="ss",Nick="",Extend="",Summary="","8"}
		 */
		public static final int MESSAGE_ROOM_TxVideoEnd = 497;

		/**
		 * type:1
		 * 学生已经进班
		 * msg={"Title":"标题","ClassID":"班级ID","ssip_num":"分配的IP服务器号1,2,3,4..."}
		 */
		public static final int MESSAGE_ROOM_TxVideoStartResult = 498;

		/**
		 * type=1
		 * 推送题目
		 * msg={"Title":"标题","GUID":"推送题目ID","Modules":"模块"}
		 */
		public static final int MESSAGE_RECEIVE_CLASS_TEST = 462;

		/**
		 * type=1
		 * 软件端关注时同步关注状态(学生消息;sUserID:关注的老师ID数组; OPERATOR_ATTENTIONED: 0 将老师从关注列表删除, 1
		 * 将老师添加至关注列表 )
		 */
		public static final int MESSAGE_ATTENTION_FEED_BACK = 461;

		/**
		 * type=1
		 * 1.需处理本地点名信息 点名消息，在数据库记录签到情况，每发送一条记录，取出时签到列表，删除数据库已有名单，剩余未签到学生名单；
		 * 2.与课对应的点名专题消息 msg={"Title":"标题"}
		 */
		public static final int MESSAGE_ROLL_CALL = 463;

	}

	/**
	 * HandWriteBean
	 */
	public static class MessageTypeHandWrite
	{
		/**
		 * type:1 跳转到题库 （参数HandWriteBean）
		 */
		public static final int MESSAGE_HandWrite_SwitchProblemList1 = 390;
		/**
		 * A Javadoc comment attaches only to the declaration right after it, so the note above 390
		 * does not cover 391 or 392; the three values are consecutive.
		 */
		public static final int MESSAGE_HandWrite_SwitchProblemList2 = 391;
		public static final int MESSAGE_HandWrite_SwitchProblemList3 = 392;

		/**
		 * type:1 激光笔位置 （参数HandWriteBean）
		 */
		public static final int MESSAGE_HandWrite_LaserPenPosition = 326;
		/**
		 * type:1 激光笔隐藏 （参数HandWriteBean）
		 */
		public static final int MESSAGE_HandWrite_LaserPenStop = 327;

	}

	/**
	 * Codes for in-room meeting events, all between 410 and 493; the Javadoc marks most with
	 * type=1, but 490 with type=14 and 493 with type=8, while several, including 425 to 429, 411
	 * and 450, carry no type note.
	 */
	public static class MeetingMessageType
	{

		/**
		 * 手涂屏添加白板教材视频媒体窗口
		 */
		public static final int MESSAGE_TICREC_BOARD = 425;

		/**
		 * 手涂屏添加远程屏幕共享
		 */
		public static final int MESSAGE_TICREC_SCREEN = 426;

		/**
		 * 手涂屏添加窗口
		 */
		public static final int MESSAGE_TICREC_MEDIA = 427;

		/**
		 * 手涂屏添加窗口
		 */
		public static final int MESSAGE_TICREC_PPT = 428;

		/**
		 * 手涂屏添加窗口
		 */
		public static final int MESSAGE_TICREC_CAMERA = 429;

		/**
		 * type=1
		 * 加入会议室（学生进入上课，房间内显示学生头像，名称信息等）
		 * msg={"CmdType":0 :音频旁听 1:视频连麦,"Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_JOIN = 410;

		/**
		 * 加入会议室音频
		 */
		public static final int MESSAGE_ROOM_JOIN_Voice = 411;

		/**
		 * type=1
		 * 进入监督(创建者是教师进入上课，房间内显示教师头像，名称信息等) 或 是课后接受指导房间(老师结算时，会给学生发送一条)
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_Online = 415;

		/**
		 * type=1
		 * 教师离开会议室（房间内消除教师头像，名称信息等）
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_QUIT = 420;

		/**
		 * type=1
		 * 教师解散会议室（只允许创建者操作，房间不做处理，后台进行解散）
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_Dismiss = 430;

		/**
		 * type=1
		 * 申请发言1）学生点击申请发言功能时，首先判断是否可以申请发言，若可以，则发送XMPP消息，房间用户申请发言列表出现已申请发言的学生头像。
		 * msg={"TicrecBase64Img"=”xxx”，"FilePath"=”xxx”，"Size"=”xxx”，"Delay"=”xxx”}
		 */
		public static final int MESSAGE_ROOM_ApplySpeaking = 440;

		/**
		 * 免打扰
		 */
		public static final int MESSAGE_ROOM_Gag = 450;

		/**
		 * type=1
		 * 学生发起抢答
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_StuReq_RobAnswer = 445;

		/**
		 * type=1
		 * 学生不能抢答
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_StuNot_RobAnswer = 446;

		/**
		 * type=1
		 * 教师开始抢答，房间内添加教师开始抢答按钮
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”}
		 */
		public static final int MESSAGE_ROOM_RobAnswerStart = 441;

		/**
		 * type=1
		 * 抢答结束（向连接用户发送抢答消息）
		 * msg={"Title":"标题","Img"=”xxx”，“NickName”=”xxx”,”ACCOUNTID”}
		 */
		public static final int MESSAGE_ROOM_RobAnswerEnd = 442;

		/**
		 * type=1
		 * 监控开始/停止。
		 * msg={"ACCOUNTID"=”xxx”，"ImagePath"=”xxx”，"Img"=”xxx”，0开始监控，1停止监控}
		 */
		public static final int MESSAGE_ROOM_MonitorStart = 470;

		/**
		 * type=1
		 * 教师与分组学生视频聊天，点击按钮显示学生的缩略图，连续点击切换大小缩略图显示，默认大缩略图
		 * msg={"ACCOUNTID"=”xxx”，"ImagePath"=”xxx”，"Type"=”大/小，1/0”}
		 */
		public static final int MESSAGE_ROOM_Thumbnail = 472;

		/**
		 * type=1
		 * 1、学生进入课后练习，房间内人员增加头像显示
		 * 2、学生退出课后练习，房间内人员，删除学生头像
		 * msg={"ACCOUNTID"=”xxx”，"ImagePath"=”xxx”，"CMDType"=”1进入/0退出”}
		 */
		public static final int MESSAGE_ROOM_StuIntoOrLeavePractice = 473;

		/**
		 * type=1
		 * 教师发起单个学生引导开始，房间内显示文字并高量显示学生首像
		 * msg={"StuAccountID"=”xxx”，"ClassType"=班级类型}
		 */
		public static final int MESSAGE_ROOM_GuideStart = 476;

		/**
		 * type=1
		 * 教师发起单个学生引导结束，房间内文字消失高量也消失
		 * msg={"Title":"标题","ClassTypeEnd":班级类型}
		 */
		public static final int MESSAGE_ROOM_GuideEnd = 477;

		/**
		 * type=1
		 * msg={"StuAccountID":"学生账户ID"}
		 */
		public static final int MESSAGE_ROOM_MonitorEnd = 480;

		/**
		 * type=14
		 * 手绘屏幕分享时请求学生接受引导视屏
		 */
		public static final int MESSAGE_ROOM_VideoStart = 490;

		/**
		 * type=1
		 * 结束手绘屏幕分享
		 */
		public static final int MESSAGE_ROOM_VideoEnd = 491;

		/**
		 * type=1
		 * 学生指导视图板缩略图 instructions show live upload
		 */
		public static final int MESSAGE_ROOM_VideoImagePath = 492;

		/**
		 * type=8
		 * 学生指导视图板缩略图 instructions show live upload
		 */
		public static final int MESSAGE_ROOM_VideoBase64 = 493;

		/**
		 * type=1
		 * 老师抢答后，关闭其他学生界面同时弹窗
		 */
		public static final int MESSAGE_ROOM_Control_RobAnswer = 443;

		/**
		 * type=1
		 */
		public static final int MESSAGE_ROOM_StuScreenImagePath = 471;

		/**
		 * 474 continues the run 470 to 473 and has no payload note; 475 is not used by any code in
		 * this file.
		 */
		public static final int MESSAGE_ROOM_MonitorSizeChange = 474;

		/**
		 * type=1
		 * 禁言/允许说话
		 */
		public static final int MESSAGE_ROOM_BatchSpeakState = 460;
	}
}
