/*
 * Collects string keys used to store and read values, for example Name, UserName and AppCode,
 * which PreferencesUtils reads when LogHelper builds its error details. Most constants carry the
 * same text as their name, but the stored key is the value string, not the constant name.
 */
package com.melsatix.remotetutor.activity.utils;

public class KeysPref {

    /**
     * Fields without final, like this one, can be reassigned at runtime, which would change the
     * key for every later read and write that goes through them.
     */
    public static String UserName="UserName";
    public static String Birthday="Birthday";
    public static String AccountID="AccountID";
    public static String Sex="Sex";
    public static String Email="Email";
    public static String ParentPhone="ParentPhone";
    public static String ParentEmail="ParentEmail";
    public static String School="School";
    public static String Grade="Grade";
    public static String IsPerfect="IsPerfect";
    public static String HeadImage="HeadImage";
    public static String ProvinceID="ProvinceID";
    public static String CityID="CityID";
    public static String DistrictID="DistrictID";
    public static String MemberType="MemberType";
    public static String PrevLoginDate="PrevLoginDate";
    public static String ProvinceIDs="ProvinceIDs";
    public static String CityIDs="CityIDs";
    public static String DistrictIDs="DistrictIDs";
    public static String QQ="QQ";
    public static String TeamID="TeamID";
    public static String OrganizationID="OrganizationID";//所属机构标识
    public static String OrganizationTargetID=" OrganizationTargetID";//所属机构标识
    public static String MemberLevel="MemberLevel";
    public static String Course="Course";
    public static String VoipAccount="VoipAccount";
    public static String VoipPwd="VoipPwd";
    public static String RemindAfterInto="RemindAfterInto";
    public static String Stage="Stage";
    public static String ClassWork="ClassWork";
    public static String XmppUserName="XmppUserName";
    public static String City_District="City_District";
    public static String Province_City_District="Province_City_District";
    public static String StageID="StageID";
    public static String GradeID="GradeID";
    public static String RemainingTime="RemainingTime";

    /**
     * This group and the fields after it mix final and non-final declarations; only the final ones
     * are compile-time constants that callers inline.
     */
    public static String Cent="Cent";//U币
    public static String Wealth="Wealth";//财富值
    public static String Name="Name";//昵称
    public static String MyClass="MyClass";//我的班级
    public static String Status="Status";//审核状态
    public static String IncomeAmount="IncomeAmount";//累积收入
    public static String ComsumeAmount="ComsumeAmount";//累积消费
    public static String Question="Question";//答疑
    public static String TutorFee="TutorFee";//授课费
    public static String Message="Message";//消息
    public static String Center="Center";//作业中心
    public static String Balance="Balance";//账户余额
    public static String RechargeAmount="RechargeAmount";//累计充值
    public static String MyRefererUserName="MyRefererUserName";//邀请人
    public static String MyInvitationCode="MyInvitationCode";//我的邀请码
    public static String LoginTimes="LoginTimes";//登陆多少次
    public static String SubAccountSid="SubAccountSid";//云通信子账号
    public static String SubToken="SubToken";//云通信令牌
    public static String OrganizationInfo="OrganizationInfo";//所属机构信息
    public static String SchoolID="SchoolID";//院校ID
    public static final String RefererAccount="RefererAccount";
    /**
     * The value differs from the constant name in case, so lookups must use this constant rather
     * than the literal name; data already stored under "isMD5Password" depends on this exact text.
     */
    public static final String IsMD5Password="isMD5Password";
    /**
     * Stored under "isAytoLogin", not under the constant name; editing the value would leave
     * previously saved entries unreachable.
     */
    public static final String ISAUTOLOGIN="isAytoLogin";
    /**
     * Shares the text "Password" with KeysPara.Password.
     */
    public static final String PassWord="Password";
    public static final String IsRememberPassword="IsRememberPassword";
    public static final String XmppPassWord="XmppPassWord";//密码
    public static final String BoolValue="BoolValue";
    public static final String AgreeProtocol="AgreeProtocol";
    public static final String CurrentTime="CurrentTime";
    public static final String Token="Token";
    public static final String AllowableSpeakNumber="AllowableSpeakNumber";
    public static String CityVersion="CityVersion";//城市版本
    public static final String RequestStatus="RequestStatus";
    public static final String AuditionLength="AuditionLength";//听课长度
    public static String SubjectsCache="SubjectsCache";//本地科目缓存
    /**
     * LogHelper reads this key with PreferencesUtils.getInt and adds it as the version number in
     * submitted error logs.
     */
    public static final String AppCode="AppCode";
    public static final String AppPath="AppPath";
    public static final String UserSig="UserSig";//腾讯TLS签名
    public static final String ISFIRST="ISFIRST";//第一次登陆的标志
    public static final String exchangeRate="exchangeRate";//汇率
}
