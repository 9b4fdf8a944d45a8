/*
 * Holds one user's profile as strings, built from a JSON reply by getUserModel and copied field by
 * field into SharedPreferences by saveUserModel. Saving runs in a fixed order. First it writes
 * most fields under KeysPref constants or literal keys. Next it sets the app-wide
 * MyApplication.MAXCANSPEAKNUMBER from AllowableSpeakNumber. Last, unless the demo flag is set, it
 * starts a background thread that deletes the temp cache directory, clears the subjects cache
 * entry and calls MyApplication's goLoginTICSDK. saveUserModel returns once the preference writes
 * are issued, while the cache reset and SDK login finish later on that thread; getTeamID is the
 * one getter that turns null into an empty string.
 */
package com.melsatix.remotetutor.activity.bean;

import android.content.Context;

import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;

import java.io.File;

/**
 * 用户数据
 *
 */
public class UserModel {

    /**
     * Unlike every other field this one is public, so it can be assigned directly as well as
     * through its setter; saveUserModel stores it exactly as the getter returns it, with no
     * StringUtil wrapper.
     */
    public String OrganizationInfo;// 是否登录中心中心用户。1=是；0=否

    /**
     * cityVersion and EffectiveLength below are never written by saveUserModel, so their values
     * live only on the parsed object and in toString.
     */
    private String cityVersion;//城市版本号

    private String EffectiveLength;     // 课时

    private String AccountID;           // 用户编号

    /**
     * Saved under the literal key "AuditionLength" rather than a KeysPref constant, so any code
     * reading it back must use the same literal; UserSig and exchangeRate are stored the same way.
     */
    private String AuditionLength;

    private String UserSig ; //UserSig是用户使用 UserSig 鉴权道法的身份凭证
    private String VoipAccount;         // 用户名称

    private String VoipPwd;             // 用户名密码

    private String MemberType;          // 注册类型：0=未设置(默认)；1=老师；2=学生；3=家长；4=学校；9=中心

    private String MemberLevel;         // 用户等级

    private String UserName;            // 用户账号

    private String Name;                // 用户姓名

    private String HeadImage;           // 用户头像路径

    /**
     * Cent, Balance and TutorFee are written through StringUtil.isNull0 instead of
     * StringUtil.isNull, the same helper applied to AllowableSpeakNumber before it is parsed as an
     * integer.
     */
    private String Cent;                // 乐币

    private String Balance;             // 余额

    private String TutorFee;            // 辅导费用

    private String LoginTimes;          // 登陆次数

    private String PrevLoginDate;       // 上次登陆时间

    private String ProvinceID;          // 省份ID

    private String CityID;              // 城市ID

    private String DistrictID;          // 区县ID

    /**
     * Province, City and District are never stored one by one: saveUserModel writes only two
     * AppUtils.switchDistrict combinations, one built from all three names and one from City and
     * District.
     */
    private String Province;            // 省份名称

    private String City;                // 城市名称

    private String District;            // 区县名称

    private String SchoolID;            // 学校ID

    private String School;              // 学校名称

    private String StageID;             // 学段ID

    private String Stage;               // 学段名称

    private String GradeID;             // 年级ID

    private String Grade;               // 年级名称

    private String Status;              // 认证状态：0=未提交(默认)1=待审核 2=通过 3=拒绝

    private String Question;

    private String MyClass;

    private String ClassWork;

    private String Course;

    private String Wealth;

    private String Center;

    private String Message;

    private String IsPerfect;//0未完善信息 1已完善信息

    private String MyInvitationCode;//我的邀请码

    private String MyRefererUserName;//我的推荐人

    private String exchangeRate;

    /**
     * Stored twice on save: once as a string preference, and once parsed with Integer.parseInt
     * into the static MyApplication.MAXCANSPEAKNUMBER, which every call to saveUserModel
     * overwrites for the whole app.
     */
    private String AllowableSpeakNumber;//允许通话的用户个数

    /**
     * Read through getTeamID, which maps null to an empty string.
     */
    private String TeamID;

    /**
     * SubToken and SubAccountSid are not persisted by saveUserModel; they appear only in their
     * accessors and in toString.
     */
    private String SubToken;

    private String SubAccountSid;

    public String getOrganizationInfo() {
        return OrganizationInfo;
    }

    public void setOrganizationInfo(String value) {
        this.OrganizationInfo = value;
    }

    public String getUserSig() {
        return UserSig;
    }

    public void setUserSig(String value) {
        this.UserSig = value;
    }
    public String getAllowableSpeakNumber() {
        return AllowableSpeakNumber;
    }

    public void setAllowableSpeakNumber(String value) {
        this.AllowableSpeakNumber = value;
    }

    public String getCityVersion() {
        return cityVersion;
    }

    public void setCityVersion(String cityVersion) {
        this.cityVersion = cityVersion;
    }

    public String getEffectiveLength() {
        return EffectiveLength;
    }

    public void setEffectiveLength(String value) {
        this.EffectiveLength = value;
    }

    /**
     * Hands the whole mapping to GsonHelper.fromJson with UserModel.class as the target; how blank
     * or malformed JSON is treated is decided inside that helper, not here.
     */
    public static UserModel getUserModel(String json) {
        return GsonHelper.fromJson(json, UserModel.class);
    }

    /**
     * 保存到SharedPreferences
     */
    public static void saveUserModel(final UserModel userInfoData) {
        // Same as the two-argument form with isDemo false, so this overload always starts the
        // background cache reset and SDK login.
        saveUserModel(userInfoData, false);
    }

    /**
     * 保存到SharedPreferences
     */
    public static void saveUserModel(final UserModel userInfoData, boolean isDemo) {
        // These four entries use literal keys and are written before the integer parse below, so
        // they are already stored if that parse fails.
        PreferencesUtils.putString("AuditionLength", StringUtil.isNull(userInfoData.getAuditionLength()));
        PreferencesUtils.putString("UserSig", StringUtil.isNull(userInfoData.getUserSig()));//UserSig是用户使用 UserSig 鉴权道法的身份凭证
        PreferencesUtils.putString("exchangeRate", StringUtil.isNull(userInfoData.getExchangeRate()));
        PreferencesUtils.putString("AllowableSpeakNumber", StringUtil.isNull(userInfoData.getAllowableSpeakNumber()));
        // If the string handed to Integer.parseInt is not a plain decimal int (for example "2.5"),
        // NumberFormatException leaves saveUserModel here, so AccountID and every later key keep
        // their previous values and no background thread starts.
        MyApplication.MAXCANSPEAKNUMBER = Integer.parseInt(StringUtil.isNull0(userInfoData.getAllowableSpeakNumber()));
        // From here on the keys come from KeysPref, and each getter result passes through
        // StringUtil.isNull before it is written.
        PreferencesUtils.putString(KeysPref.AccountID, StringUtil.isNull(userInfoData.getAccountID()));
        PreferencesUtils.putString(KeysPref.VoipAccount, StringUtil.isNull(userInfoData.getVoipAccount()));
        PreferencesUtils.putString(KeysPref.VoipPwd, StringUtil.isNull(userInfoData.getVoipPwd()));
        PreferencesUtils.putString(KeysPref.MemberType, StringUtil.isNull(userInfoData.getMemberType()));
        PreferencesUtils.putString(KeysPref.MemberLevel, StringUtil.isNull(userInfoData.getMemberLevel()));
        PreferencesUtils.putString(KeysPref.UserName, StringUtil.isNull(userInfoData.getUserName()));
        PreferencesUtils.putString(KeysPref.Name, StringUtil.isNull(userInfoData.getName()));
        PreferencesUtils.putString(KeysPref.HeadImage, StringUtil.isNull(userInfoData.getHeadImage()));
        PreferencesUtils.putString(KeysPref.Cent, StringUtil.isNull0(userInfoData.getCent()));
        PreferencesUtils.putString(KeysPref.Balance, StringUtil.isNull0(userInfoData.getBalance()));
        PreferencesUtils.putString(KeysPref.TutorFee, StringUtil.isNull0(userInfoData.getTutorFee()));
        PreferencesUtils.putString(KeysPref.LoginTimes, StringUtil.isNull(userInfoData.getLoginTimes()));
        PreferencesUtils.putString(KeysPref.PrevLoginDate, StringUtil.isNull(userInfoData.getPrevLoginDate()));
        PreferencesUtils.putString(KeysPref.ProvinceID, StringUtil.isNull(userInfoData.getProvinceID()));
        PreferencesUtils.putString(KeysPref.CityID, StringUtil.isNull(userInfoData.getCityID()));
        PreferencesUtils.putString(KeysPref.DistrictID, StringUtil.isNull(userInfoData.getDistrictID()));

        // The names go to AppUtils.switchDistrict without StringUtil wrapping, and only its
        // combined result is stored.
        PreferencesUtils.putString(KeysPref.Province_City_District, AppUtils.switchDistrict(userInfoData.getProvince(), userInfoData.getCity(), userInfoData.getDistrict()));
        PreferencesUtils.putString(KeysPref.City_District, AppUtils.switchDistrict(userInfoData.getCity(), userInfoData.getDistrict()));

        PreferencesUtils.putString(KeysPref.StageID, StringUtil.isNull(userInfoData.getStageID()));
        PreferencesUtils.putString(KeysPref.GradeID, StringUtil.isNull(userInfoData.getGradeID()));

        PreferencesUtils.putString(KeysPref.Stage, StringUtil.isNull(userInfoData.getStage()));
        PreferencesUtils.putString(KeysPref.Grade, StringUtil.isNull(userInfoData.getGrade()));

        // getTeamID already turns a null TeamID into "", so StringUtil.isNull here always receives
        // a non-null string.
        PreferencesUtils.putString(KeysPref.TeamID, StringUtil.isNull(userInfoData.getTeamID()));

        PreferencesUtils.putString(KeysPref.SchoolID, StringUtil.isNull(userInfoData.getSchoolID()));
        PreferencesUtils.putString(KeysPref.School, StringUtil.isNull(userInfoData.getSchool()));

        PreferencesUtils.putString(KeysPref.Status, StringUtil.isNull(userInfoData.getStatus()));
        PreferencesUtils.putString(KeysPref.Question, StringUtil.isNull(userInfoData.getQuestion()));
        PreferencesUtils.putString(KeysPref.MyClass, StringUtil.isNull(userInfoData.getMyClass()));
        PreferencesUtils.putString(KeysPref.ClassWork, StringUtil.isNull(userInfoData.getClassWork()));
        PreferencesUtils.putString(KeysPref.Course, StringUtil.isNull(userInfoData.getCourse()));

        PreferencesUtils.putString(KeysPref.Wealth, StringUtil.isNull(userInfoData.getWealth()));
        PreferencesUtils.putString(KeysPref.Center, StringUtil.isNull(userInfoData.getCenter()));
        PreferencesUtils.putString(KeysPref.Message, StringUtil.isNull(userInfoData.getMessage()));
        PreferencesUtils.putString(KeysPref.IsPerfect, StringUtil.isNull(userInfoData.getIsPerfect()));
        PreferencesUtils.putString(KeysPref.MyInvitationCode, StringUtil.isNull(userInfoData.getMyInvitationCode()));
        PreferencesUtils.putString(KeysPref.MyRefererUserName, StringUtil.isNull(userInfoData.getMyRefererUserName()));
        // Written as returned by the getter, with no StringUtil wrapper, unlike the keys above.
        PreferencesUtils.putString(KeysPref.OrganizationInfo, userInfoData.getOrganizationInfo());
        // Demo saves stop after the preference writes: the temp cache directory is kept,
        // SubjectsCache is not reset and goLoginTICSDK is not called.
        if (!isDemo) {
            // The application context is fetched on the calling thread and captured by the worker.
            // The thread is never joined, so callers cannot assume the cache reset or login has
            // happened when saveUserModel returns.
            final Context context = MyApplication.getInstance();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    initFileAndCache(context, userInfoData);

                }
            }).start();

        }
    }

    /**
     * Runs on the worker thread started by saveUserModel. It deletes the directory from
     * FileUtil.getTempCacheDir only when it exists, so a missing directory is simply skipped. It
     * then writes an empty string to SubjectsCache, and only after both steps starts the SDK
     * login, so within this thread the login always follows the cleanup.
     */
    private static void initFileAndCache(final Context context, UserModel userInfoData) {
        File dir = new File(FileUtil.getTempCacheDir());
        if (dir.exists()) {
            FileUtil.deleteFile(dir);
        }
        PreferencesUtils.putString(KeysPref.SubjectsCache, "");
        goToXmppYZX(context);
    }

    /**
     * Reaches goLoginTICSDK through MyApplication.getInstance(), still on the worker thread.
     */
    private static void goToXmppYZX(Context context) {
        MyApplication.getInstance().goLoginTICSDK();
    }

    public String getAuditionLength() {
        return AuditionLength;
    }

    public void setAuditionLength(String value) {
        this.AuditionLength = value;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String value) {
        this.AccountID = value;
    }

    public String getVoipAccount() {
        return VoipAccount;
    }

    public void setVoipAccount(String value) {
        this.VoipAccount = value;
    }

    public String getVoipPwd() {
        return VoipPwd;
    }

    public void setVoipPwd(String value) {
        this.VoipPwd = value;
    }

    public String getSubToken() {
        return SubToken;
    }

    public void setSubToken(String value) {
        this.SubToken = value;
    }

    public String getSubAccountSid() {
        return SubAccountSid;
    }

    public void setSubAccountSid(String value) {
        this.SubAccountSid = value;
    }

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String value) {
        this.MemberType = value;
    }

    public String getMemberLevel() {
        return MemberLevel;
    }

    public void setMemberLevel(String value) {
        this.MemberLevel = value;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String value) {
        this.UserName = value;
    }

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String value) {
        this.HeadImage = value;
    }

    public String getCent() {
        return Cent;
    }

    public void setCent(String value) {
        this.Cent = value;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String value) {
        this.Balance = value;
    }

    public String getTutorFee() {
        return TutorFee;
    }

    public void setTutorFee(String value) {
        this.TutorFee = value;
    }

    public String getLoginTimes() {
        return LoginTimes;
    }

    public void setLoginTimes(String value) {
        this.LoginTimes = value;
    }

    public String getPrevLoginDate() {
        return PrevLoginDate;
    }

    public void setPrevLoginDate(String value) {
        this.PrevLoginDate = value;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String value) {
        this.ProvinceID = value;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String value) {
        this.CityID = value;
    }

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String value) {
        this.DistrictID = value;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String value) {
        this.Province = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String value) {
        this.District = value;
    }

    public String getSchoolID() {
        return SchoolID;
    }

    public void setSchoolID(String value) {
        this.SchoolID = value;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String value) {
        this.School = value;
    }

    public String getStageID() {
        return StageID;
    }

    public void setStageID(String value) {
        this.StageID = value;
    }

    public String getStage() {
        return Stage;
    }

    public void setStage(String value) {
        this.Stage = value;
    }

    public String getGradeID() {
        return GradeID;
    }

    public void setGradeID(String value) {
        this.GradeID = value;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String value) {
        this.Grade = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String value) {
        this.Question = value;
    }

    public String getMyClass() {
        return MyClass;
    }

    public void setMyClass(String value) {
        this.MyClass = value;
    }

    public String getClassWork() {
        return ClassWork;
    }

    public void setClassWork(String value) {
        this.ClassWork = value;
    }

    public String getCourse() {
        return Course;
    }

    public void setCourse(String value) {
        this.Course = value;
    }

    public String getWealth() {
        return Wealth;
    }

    public void setWealth(String value) {
        this.Wealth = value;
    }

    public String getCenter() {
        return Center;
    }

    public void setCenter(String value) {
        this.Center = value;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String value) {
        this.Message = value;
    }

    public String getIsPerfect() {
        return IsPerfect;
    }

    public void setIsPerfect(String value) {
        this.IsPerfect = value;
    }

    public String getMyInvitationCode() {
        return MyInvitationCode;
    }

    public void setMyInvitationCode(String value) {
        this.MyInvitationCode = value;
    }

    public String getMyRefererUserName() {
        return MyRefererUserName;
    }

    public void setMyRefererUserName(String value) {
        this.MyRefererUserName = value;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }


    /**
     * The only getter in this class that never returns null. For example, a TeamID of null comes
     * back as "", and any other value is returned unchanged.
     */
    public String getTeamID() {
        return TeamID == null ? "" : TeamID;
    }

    public void setTeamID(String value) {
        this.TeamID = value;
    }

    /**
     * Builds a bracketed name=value list of the fields, leaving out OrganizationInfo, UserSig,
     * AllowableSpeakNumber and TeamID; unset fields print as "null" through string concatenation.
     */
    @Override
    public String toString() {
        return "UserModel [AccountID=" + AccountID + ", VoipAccount=" + VoipAccount
                + ", VoipPwd=" + VoipPwd + ", SubToken=" + SubToken + ", SubAccountSid=" + SubAccountSid + ", exchangeRate=" + exchangeRate + ""
                + ", EffectiveLength=" + EffectiveLength + "" + ", MemberType=" + MemberType + ""
                + ", MemberLevel=" + MemberLevel + ", UserName=" + UserName + ", Name=" + Name + ""
                + ", HeadImage=" + HeadImage + ", Cent=" + Cent + ", Balance=" + Balance + ""
                + ", TutorFee=" + TutorFee + ", LoginTimes=" + LoginTimes + ", PrevLoginDate="
                + PrevLoginDate + ", ProvinceID=" + ProvinceID + ", CityID=" + CityID + ""
                + ", DistrictID=" + DistrictID + ", Province=" + Province + ", City=" + City + ""
                + ", District=" + District + ", SchoolID=" + SchoolID + ", School=" + School + ""
                + ", StageID=" + StageID + ", Stage=" + Stage + ", GradeID=" + GradeID + ""
                + ", Grade=" + Grade + ", Status=" + Status + ", Question=" + Question + ""
                + ", MyClass=" + MyClass + ", ClassWork=" + ClassWork + ", Course=" + Course + ""
                + ", Wealth=" + Wealth + ", Center=" + Center + ", Message=" + Message + ", IsPerfect=" + IsPerfect + ""
                + ", cityVersion=" + cityVersion + ", MyInvitationCode=" + MyInvitationCode + ", MyRefererUserName=" + MyRefererUserName + ", AuditionLength=" + AuditionLength + "]";
    }
}
