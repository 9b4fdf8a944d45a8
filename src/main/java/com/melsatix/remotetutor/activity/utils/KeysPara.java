/*
 * Holds fixed string keys, each with a value spelled exactly like its constant name, so code using
 * a key refers to one shared definition.
 */
package com.melsatix.remotetutor.activity.utils;

public class KeysPara {

    /**
     * All fields are final, so these values cannot be reassigned at runtime; Token and
     * RefererAccount repeat values also defined in KeysPref.
     */
    public static final String UserName = "UserName";//用户名
    public static final String Password = "Password";//密码
    public static final String TeacherAccountID = "TeacherAccountID";//老师账号id
    public static final String AccountID = "AccountID";//账号id
    public static final String Token = "Token";//Token
    public static final String RefererAccount = "RefererAccount";//邀请人账号
    public static final String Flat = "Flat";//平台
    public static final String DeviceType = "DeviceType";//设备类型
    public static final String APPType = "APPType";//APP标识
    public static final String FlatModel = "FlatModel";//软件平台型号
    public static final String OrganizationRdCode = "OrganizationRdCode";//OrganizationRdCode
    public static final String PageIndex = "PageIndex";
    public static final String PageSize = "PageSize";
    public static final String Mobile = "Mobile";
    public static final String VerifyCode = "VerifyCode";
    public static final String VerifyType = "VerifyType";
    public static final String TicVersion = "TicVersion";
    public static final String FlatSerial = "FlatSerial";
    public static final String TimeSpan = "TimeSpan";


}
