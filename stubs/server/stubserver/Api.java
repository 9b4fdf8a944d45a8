// Stands in for the app's own server: accounts, reference data, home content, messages, teachers,
// help questions, evaluations, complaints, organisations, wallet and the pad manager.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stubserver.Ctx.check;
import static stubserver.Ctx.need;
import static stubserver.Ctx.ok;
import static stubserver.Ctx.reply;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.s;

final class Api {
    static final String SDK_APP_ID = "1400269549";
    private static final String C = "CommonService.svc/";
    private static final String Q = "QuestionService.svc/";
    private static final String U = "UserCenterService.svc/";
    private static final String W = "MyWealthService.svc/";
    private static final String PROFILE = "StageID,GradeID,ProvinceID,CityID,DistrictID,Name,ParentPhone,ParentEmail,Sex,SchoolID,Birthday,QQ,Email,TeamID";
    private static final Random RND = new Random();

    private Api() {
    }

    static void register(StubServer r) {
        account(r);
        common(r);
        teachers(r);
        questions(r);
        userCenter(r);
        wealth(r);
        pad(r);
    }

    // ---------------- accounts ----------------

    private static JSONObject login(Ctx c) {
        JSONObject u = c.st.find("users", "UserName", c.p("UserName"));
        check(u != null && s(u.get("Password")).equalsIgnoreCase(c.p("Password")), -1, "用户名或密码错误");
        return u;
    }

    private static void account(StubServer r) {
        r.open("LoginRegService.svc/Login", "Token", c -> {
            JSONObject u = login(c);
            JSONObject o = reply("1".equals(s(u.get("IsPerfect"))) ? 1 : 2, "登录成功");
            o.put("Token", issue(c.st, u));
            o.put("LoginInfoDto", arr(userModel(c.st, u)));
            u.put("LoginTimes", (int) num(u.get("LoginTimes")) + 1);
            u.put("PrevLoginDate", now());
            return o;
        });
        r.open(C + "GetUserToken", "Token", c -> ok("Token", issue(c.st, c.p("UserName").isEmpty() ? need(c.user, "请先登录") : login(c))));
        r.open(C + "MobileCheck", "", c -> c.st.find("users", "UserName", c.p("Mobile")) != null
                ? reply(-1, "该手机号已注册") : reply(1, "此手机号尚未注册"));
        r.open(C + "GetVerifyCode", "", c -> {
            String mobile = c.p("Mobile");
            boolean known = c.st.find("users", "UserName", mobile) != null;
            check(mobile.matches("1\\d{10}"), -1, "手机号码格式不正确");
            check("2".equals(c.p("VerifyType")) == known, -1, known ? "该手机号已注册" : "对不起,不存在此用户");
            c.st.t("smsCodes").removeIf(x -> s(x.get("Mobile")).equals(mobile));
            c.st.insert("smsCodes", obj("Mobile", mobile, "VerifyType", c.p("VerifyType"),
                    "VerifyCode", String.format("%06d", RND.nextInt(1000000)), "Verified", "0"));
            return reply(1, "验证码已发送");
        });
        r.open(C + "VerifyCode", "", c -> {
            JSONObject code = c.st.find("smsCodes", "Mobile", c.p("Mobile"));
            check(code != null && s(code.get("VerifyCode")).equals(c.p("VerifyCode")), -1, "验证码错误");
            code.put("Verified", "1");
            return reply(1, "验证成功");
        });
        r.open(C + "SetPassword", "", c -> {
            JSONObject u = c.st.find("users", "UserName", c.p("UserName"));
            check(u != null, -3, "对不起,不存在此用户");
            verified(c, c.p("UserName"), "2");
            u.put("Password", c.p("Password").toLowerCase());
            return reply(1, "密码修改成功");
        });
        r.open("LoginRegService.svc/Regedit", "Token", c -> {
            String mobile = c.p("UserName");
            String rd = c.p("OrganizationRdCode");
            check(c.st.find("users", "UserName", mobile) == null, -1, "该手机号已注册");
            JSONObject org = rd.isEmpty() ? null : need(c.st.find("orgs", "OrganizationRdCode", rd), "机构邀请码不存在");
            verified(c, mobile, "1");
            String id = c.st.newId();
            JSONObject u = c.st.insert("users", obj("AccountID", id, "UserName", mobile, "Password", c.p("Password").toLowerCase(),
                    "IsPerfect", "0", "MyRefererUserName", c.p("RefererAccount"), "MyInvitationCode", "S" + id, "PrevLoginDate", now()));
            if (org != null) {
                c.st.insert("orgMembers", obj("_uid", id, "OrganizationID", org.get("OrganizationID")));
            }
            return withKey(reply(1, "注册成功"), "Token", issue(c.st, u));
        });
        r.on("LoginRegService.svc/RegeditPerfect", "Token,LoginInfoDto=[]", c -> {
            check(!c.p("Name").isEmpty() && !c.p("StageID").isEmpty(), -1, "注册完善资料失败!");
            copy(c, PROFILE);
            c.user.put("IsPerfect", "1");
            JSONObject o = withKey(reply(1, "完善资料成功"), "Token", issue(c.st, c.user));
            return withKey(o, "LoginInfoDto", arr(userModel(c.st, c.user)));
        });
        r.on(U + "ModiPassword", c -> {
            check(s(c.user.get("Password")).equalsIgnoreCase(c.p("OldPassword")), -1, "原密码错误");
            c.user.put("Password", c.p("NewPassword").toLowerCase());
            return reply(1, "密码修改成功");
        });
    }

    /** Copies the request fields that are present into the caller's row. */
    private static void copy(Ctx c, String fields) {
        for (String k : fields.split(",")) {
            if (c.req.keySet().stream().anyMatch(k::equalsIgnoreCase)) {
                c.user.put(k, c.p(k));
            }
        }
    }

    /** Requires (and uses up) a checked SMS code of the type for the mobile. */
    private static void verified(Ctx c, String mobile, String type) {
        JSONObject code = c.st.find("smsCodes", "Mobile", mobile);
        check(code != null && "1".equals(s(code.get("Verified"))) && s(code.get("VerifyType")).equals(type), -2, "请先验证手机号");
        c.st.t("smsCodes").remove(code);
    }

    static String issue(Store st, JSONObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, s(u.get("AccountID")));
        return token;
    }

    /** Lower-case hex HMAC-SHA256, key "stub-im-secret", over sdkAppId + ":" + AccountID (shared with the IM stand-in). */
    static String userSig(String accountId) {
        // Tencent IM's own UserSig is a signed token with an expiry, compressed and
        // base64url-encoded, so the real IM service would not accept this hex digest. Only code
        // that computes the same HMAC with the same key and app id can check it.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stub-im-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder b = new StringBuilder();
            for (byte x : mac.doFinal((SDK_APP_ID + ":" + accountId).getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String name(Store st, String table, String idField, Object id) {
        JSONObject r = st.find(table, idField, id);
        return r == null ? "" : s(r.get("Name"));
    }

    static String count(Store st, String table, Object... kv) {
        return String.valueOf(st.where(table, kv).size());
    }

    /** LoginInfoDto[0] (UserModel): the user row with names, counters, UserSig and OrganizationInfo. */
    static JSONObject userModel(Store st, JSONObject u) {
        JSONObject m = Store.out(u);
        m.remove("Password");
        String id = s(u.get("AccountID"));
        m.put("Province", name(st, "regions", "ID", u.get("ProvinceID")));
        m.put("City", name(st, "regions", "ID", u.get("CityID")));
        m.put("District", name(st, "regions", "ID", u.get("DistrictID")));
        m.put("School", name(st, "schools", "SchoolID", u.get("SchoolID")));
        m.put("Stage", name(st, "stages", "StageID", u.get("StageID")));
        m.put("Grade", name(st, "grades", "GradeID", u.get("GradeID")));
        m.put("Balance", money(num(u.get("Balance"))));
        m.put("UserSig", userSig(id));
        m.put("VoipAccount", id);
        JSONArray orgs = new JSONArray();
        for (JSONObject mem : st.where("orgMembers", "_uid", id)) {
            orgs.add(obj("OrganizationID", mem.get("OrganizationID"), "OrganizationName",
                    st.find("orgs", "OrganizationID", mem.get("OrganizationID")).get("OrganizationName")));
        }
        m.put("OrganizationInfo", obj("OrganizationList", orgs).toJSONString());
        m.put("Question", count(st, "questions", "_uid", id));
        m.put("MyClass", count(st, "enrol", "_uid", id));
        m.put("ClassWork", count(st, "homework", "_uid", id, "StatusInfo", 1));
        m.put("Course", count(st, "purchases", "_uid", id, "Kind", "course"));
        m.put("Message", count(st, "messages", "_uid", id, "MsgStatus", "1"));
        m.put("Wealth", m.get("Balance"));
        return m;
    }

    // ---------------- reference data, home content, messages, logs ----------------

    private static void common(StubServer r) {
        r.open(C + "com_GetCourse", "", c -> c.page("GetCourseInfoDto", c.rows("subjects"), null));
        r.open(C + "GetSchool", "", c -> c.page("SysSchoolInfoDto", c.filter(c.rows("schools"), "CityID,DistrictID,StageID"), null));
        r.open(C + "GetQueryItem", "", c -> c.page("GetQueryItemInfoDto", c.rows("queryItems"), null));
        r.on(C + "GetSysRules", c -> c.page("GetSysRulesInfoDto", c.rows("sysRules"), null));
        r.on(C + "com_GetKnowledgeAllNodes", c -> ok("KnowledgeInfoDto",
                tree(c.filter(c.rows("knowledge"), "StageID,CourseInfoID"), "0", "ChildInfoDtos")));
        r.open(C + "GetServerTime", "", c -> ok("ServerTime", now()));
        r.open(C + "GetAPPVersion2", "", c -> {
            List<JSONObject> l = c.filter(c.rows("appVersions"), "APPType,DeviceType");
            l.sort((a, b) -> Double.compare(num(b.get("AppCode")), num(a.get("AppCode"))));
            return c.page("GetAPPVersionInfoDto", l, null);
        });
        r.open(C + "GetApplicationDownloadInfo", "", c -> c.page("ApplicationDownloadJson", c.filter(c.rows("apps"), "MemberTypeID"), null));
        r.on(C + "GetAdvertisList", c -> c.page("AdvertisInfoDto", c.filter(c.rows("adverts"), "Type,OrganizationID"), null));
        r.on(C + "GetSystemNotice", c -> c.page("NoticeInfoDto", c.filter(c.rows("notices"), "Type,OrganizationID"), null));
        r.on(C + "GetNeedToDoList", c -> {
            int classing = 0;
            for (JSONObject e : c.rows("enrol")) {
                JSONObject cl = c.st.find("classes", "ClassID", e.get("ClassID"));
                classing += cl != null && ApiClass.joined(e) && c.filter(Ctx.list(cl), "OrganizationID").size() == 1 ? 1 : 0;
            }
            int hw = 0;
            for (JSONObject h : c.rows("homework")) {
                hw += h.getIntValue("StatusInfo") == 1 || h.getIntValue("StatusInfo") == 4 ? 1 : 0;
            }
            return ok("Data", arr(obj("InfoType", "ClassIng", "InfoCount", String.valueOf(classing), "InfoExplain", "正在上课的班级"),
                    obj("InfoType", "HomeWork", "InfoCount", String.valueOf(hw), "InfoExplain", "待完成的作业")));
        });
        r.on(C + "GetMessageList", c -> c.page("Data", c.rows("messages"), null));
        r.on(C + "SetAllMessageReaded", c -> {
            mine(c, "messages").forEach(m -> m.put("MsgStatus", "2"));
            return ok();
        });
        r.on(C + "SetMessageReaded", c -> {
            need(c.own("messages", "MsgID", c.p("MsgID")), "消息不存在").put("MsgStatus", "2");
            return ok();
        });
        r.on(C + "DeleteMessage", c -> {
            Set<String> ids = Ctx.ids(c.p("MsgIDs"));
            c.st.t("messages").removeIf(m -> s(m.get("_uid")).equals(c.uid()) && ids.contains(s(m.get("MsgID"))));
            return ok();
        });
        r.on(C + "SubmitErrorLog", c -> insertReq(c, "errorLogs", "ModuleName,ErrorTitle,ErrorMessage,ErrorStackTrace"));
        r.on(C + "FeedBack", c -> {
            check(!c.p("Content").isEmpty(), -1, "请填写反馈内容");
            return insertReq(c, "feedback", "Remark,Content");
        });
    }

    /** Stores the named request fields as a new row owned by the caller. */
    static JSONObject insertReq(Ctx c, String table, String fields) {
        JSONObject row = obj("_uid", c.uid(), "CreateDate", now());
        for (String f : fields.split(",")) {
            row.put(f, c.p(f));
        }
        c.st.insert(table, row);
        return ok();
    }

    /** Builds a tree from flat rows with KnowledgePointID/ParentID; leaves get an empty child list. */
    static JSONArray tree(List<JSONObject> rows, String parent, String childKey) {
        JSONArray a = new JSONArray();
        for (JSONObject k : rows) {
            if (s(k.get("ParentID")).equals(parent)) {
                JSONObject n = Store.out(k);
                n.put(childKey, tree(rows, s(k.get("KnowledgePointID")), childKey));
                a.add(n);
            }
        }
        return a;
    }

    // ---------------- teachers ----------------

    static final Ctx.View TEACHER = (c, t) -> {
        JSONObject v = Store.out(t);
        String id = s(t.get("AccountID"));
        v.put("IsCollect", ApiClass.collected(c, "teacher", id) ? "1" : "0");
        v.put("CollectCount", count(c.st, "collects", "Kind", "teacher", "RefID", id));
        v.put("VoipAccount", id);
        v.put("TeacherName", t.get("Name"));
        return v;
    };

    private static JSONObject teacher(Ctx c, String key) {
        return need(c.st.find("teachers", "AccountID", c.p(key)), "老师不存在");
    }

    private static void teachers(StubServer r) {
        String f = "OrganizationID,ProvinceID,CityID,DistrictID,StageID,GradeID,CourseInfoID,QueryText=Name|CourseInfoName|School";
        r.on(Q + "Organization_GetTeacherList", c -> c.page("TeacherListInfoDto", c.rank(c.filter(c.rows("teachers"), f)), TEACHER));
        r.on(Q + "com_GetTeacherList_BySubjectID", c -> c.page("SubjectTeacherListInfoDto", c.filter(c.rows("teachers"), "CourseInfoID,StageID"), TEACHER));
        r.on(Q + "GetMyCollectTeacherList", c -> c.page("TeacherListInfoDto", collectedRows(c, "teacher", "teachers", "AccountID"), TEACHER));
        r.on(U + "GetMyContactTeacherList", c -> {
            List<JSONObject> l = new ArrayList<>();
            String type = c.p("Type");
            for (JSONObject t : c.filter(c.rows("teachers"), "CourseInfoID,ProvinceID,CityID,DistrictID")) {
                boolean asked = !c.st.where("questions", "_uid", c.uid(), "TeacherAccountID", t.get("AccountID")).isEmpty();
                boolean taught = false;
                for (JSONObject e : c.rows("enrol")) {
                    JSONObject cl = c.st.find("classes", "ClassID", e.get("ClassID"));
                    taught |= cl != null && s(cl.get("TeacherAccountID")).equals(s(t.get("AccountID")));
                }
                if (type.equals("1") ? taught : type.equals("2") ? asked : asked || taught) {
                    l.add(t);
                }
            }
            return c.page("TeacherListInfoDto", l, TEACHER);
        });
        r.on(Q + "TeacherCollect", c -> ApiClass.collect(c, "teacher", "teachers", "AccountID", c.p("TeacherAccountID"), true));
        r.on(Q + "TeacherCollectOff", c -> ApiClass.collect(c, "teacher", "teachers", "AccountID", c.p("TeacherAccountID"), false));
        r.on(Q + "GetTeacherBasicInformation", c -> ok("GetTeacherBasicInformationInfoDto", TEACHER.v(c, teacher(c, "TeacherID"))));
        r.on(Q + "GetTeacherDetails", c -> ok("GetTeacherDetailsInfoDto", TEACHER.v(c, teacher(c, "TeacherID"))));
    }

    /** The caller's collected rows of a kind, newest collection first. */
    static List<JSONObject> collectedRows(Ctx c, String kind, String table, String idField) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject x : c.st.where("collects", "_uid", c.uid(), "Kind", kind)) {
            JSONObject row = c.st.find(table, idField, x.get("RefID"));
            if (row != null) {
                l.add(row);
            }
        }
        return l;
    }

    // ---------------- help questions ----------------

    static final Ctx.View QUESTION = (c, q) -> {
        JSONObject v = Store.out(q);
        Ctx.join(v, c.st.find("teachers", "AccountID", q.get("TeacherAccountID")), "Name>TeacherName,AccountID>TeacherVoipAccount,WorkAge,TutorFee");
        v.put("CourseInfoName", name(c.st, "subjects", "CourseInfoID", q.get("CourseInfoID")));
        v.put("KnowledgeNames", name(c.st, "knowledge", "KnowledgePointID", q.get("KnowledgeID")));
        return v;
    };

    private static JSONObject myQuestion(Ctx c) {
        return need(c.own("questions", "QuestionID", c.p("QuestionID")), "问题不存在");
    }

    private static void questions(StubServer r) {
        r.on(Q + "com_QuestionList", c -> c.page("QuestionListInfoDto",
                c.filter(mine(c, "questions"), "CourseInfoID,TutorCategory,!IsResolved,!IsEvaluate,KnowledgeID"), QUESTION));
        r.on(Q + "ClassLesson_QuestionList", c -> c.page("QuestionListInfoDto", c.filter(mine(c, "questions"), "!ClassID,Status"), QUESTION));
        r.on(Q + "GetMarkedClassLessonQuestionList", c -> c.page("Data", c.filter(c.rows("classQA"), "!ClassID"), null));
        r.on(Q + "QuestionDetail", "QuestionDetailInfoDto=[]", c -> {
            JSONObject v = QUESTION.v(c, myQuestion(c));
            v.put("KnowledgeName", v.get("KnowledgeNames"));
            v.put("QuestionDetailMoreDto", c.views(c.st.where("questionMore", "QuestionID", v.get("QuestionID")), null));
            return ok("QuestionDetailInfoDto", arr(v));
        });
        r.on(Q + "com_PostQuestionOffline", "InfoID", c -> {
            // An open question (no teacher) goes to every teacher of the subject.
            JSONObject t = c.p("TeacherAccountID").isEmpty() ? new JSONObject() : teacher(c, "TeacherAccountID");
            double cost = num(c.p("OfflineCost"));
            String id = c.st.newId();
            check(charge(c, cost, "1", "离线答疑", id, c.p("TutorTitle")), -1, "余额不足,请先充值");
            c.st.insert("questions", question(c, id, "2", c.p("CourseInfoID").isEmpty() ? t.get("CourseInfoID") : c.p("CourseInfoID"))
                    .fluentPut("LimitTime", c.p("LimitTime")).fluentPut("TutorCost", money(cost)));
            return ok("InfoID", id);
        });
        r.on(Q + "PostQuestionOnline", "StuQuestionID", c -> {
            JSONObject t = teacher(c, "TeacherAccountID");
            // The app works out the paid minutes itself; a paid call needs some balance.
            check(num(t.get("TutorFee")) == 0 || num(c.user.get("Balance")) > 0, -1, "余额不足,请先充值");
            String id = c.st.newId();
            c.st.insert("questions", question(c, id, "1", t.get("CourseInfoID")));
            return ok("StuQuestionID", id);
        });
        r.on(Q + "ClassLesson_PostQuestionOffline", "InfoID", c -> {
            need(c.st.find("classes", "ClassID", c.p("ClassID")), "班级不存在");
            String id = c.st.newId();
            c.st.insert("questions", question(c, id, "2", c.p("CourseInfoID"))
                    .fluentPut("ClassID", c.p("ClassID")).fluentPut("ClassLessonID", c.p("ClassLessonID")));
            return ok("InfoID", id);
        });
        r.on(Q + "AskMoreQuestionOffline", c -> {
            JSONObject q = myQuestion(c);
            c.st.t("questionMore").add(obj("QuestionMoreID", c.st.newId(), "QuestionID", q.get("QuestionID"), "AccountID", c.uid(),
                    "IsTeacher", "0", "ContentImage", c.p("ContentImage"), "ContentDescription", c.p("ContentDescription"),
                    "CreateDate", now(), "HeadImage", c.user.get("HeadImage")));
            // An answered question waits for the teacher again; an adopted one stays adopted.
            if ("2".equals(s(q.get("Status")))) {
                q.put("Status", "1");
            }
            return ok();
        });
        r.on(Q + "StuAdoptAnswer", c -> {
            JSONObject q = myQuestion(c);
            check("2".equals(s(q.get("Status"))), -1, "当前状态不能采纳");
            q.put("Status", "3");
            q.put("IsResolved", "1");
            return ok();
        });
        r.on(Q + "DeleteQuestion", c -> {
            c.st.t("questions").remove(myQuestion(c));
            return ok();
        });
    }

    private static JSONObject question(Ctx c, String id, String category, Object courseInfoId) {
        return obj("_uid", c.uid(), "QuestionID", id, "AccountID", c.uid(), "TeacherAccountID", c.p("TeacherAccountID"),
                "CourseInfoID", s(courseInfoId), "TutorCategory", category, "TutorTitle", c.p("TutorTitle"),
                "TutorDescription", c.p("TutorDescription"), "ContentImage", c.p("ContentImage"), "KnowledgeID", c.p("KnowledgeID"),
                "Stage", name(c.st, "stages", "StageID", c.user.get("StageID")), "CreateDate", now());
    }

    /** The caller's own rows of a table. */
    static List<JSONObject> mine(Ctx c, String table) {
        return c.st.where(table, "_uid", c.uid());
    }

    static JSONObject withKey(JSONObject o, String k, Object v) {
        o.put(k, v);
        return o;
    }

    // ---------------- evaluations, complaints, profile, organisations ----------------

    static JSONObject evalReply(Ctx c, List<JSONObject> rows, boolean self) {
        JSONObject o = c.page("EvaluateListInfoDto", rows, null);
        double sum = 0;
        boolean mineFound = false;
        for (JSONObject e : rows) {
            sum += num(e.get("EvalCent"));
            mineFound |= s(e.get("StuAccountID")).equals(c.uid());
        }
        o.put("AverageEvaluate", rows.isEmpty() ? "" : String.format("%.1f", sum / rows.size()));
        o.put("IsFirstEval", self && mineFound ? "0" : "1");
        return o;
    }

    private static void userCenter(StubServer r) {
        r.on(C + "GetTeacherEvaluate", c -> evalReply(c, c.filter(c.rows("evaluations"), "TeacherAccountID,EvaluateType=PayType"), false));
        r.on(C + "GetEvaluateByTypeAndID", c -> evalReply(c, c.filter(c.rows("evaluations"), "!EvaluateType=PayType,!EvaluateInfoID=InfoID"), true));
        r.on(U + "EvaluateList", c -> evalReply(c, byMonth(c, c.st.where("evaluations", "StuAccountID", c.uid()), "EvalCreateDate"), false));
        r.on("CourseService.svc/GetEvaluateByCourseTitleID", c -> evalReply(c, c.filter(c.rows("evaluations"), "!CourseTitleID"), false));
        r.on("MyClassService.svc/GetEvaluateByClassID", c -> evalReply(c, c.filter(c.rows("evaluations"), "!ClassID"), false));
        r.on(C + "StudentEvaluate", c -> {
            JSONObject target = target(c);
            check(c.st.where("evaluations", "StuAccountID", c.uid(), "PayType", c.p("PayID"), "InfoID", c.p("InfoID")).isEmpty(), -1, "您已评价过了");
            JSONObject e = obj("EvaluateID", c.st.newId(), "PayType", c.p("PayID"), "InfoID", c.p("InfoID"), "StuAccountID", c.uid(),
                    "StuName", c.user.get("Name"), "StuHeadImage", c.user.get("HeadImage"), "EvalCent", c.p("Cent"),
                    "EvalContent", c.p("Content"), "EvalImage", c.p("Image"), "EvaTitle", target.get("_title"), "EvalCreateDate", now());
            Ctx.join(e, target, "ClassID,CourseTitleID,TeacherAccountID");
            Ctx.join(e, c.st.find("teachers", "AccountID", target.get("TeacherAccountID")), "Name>TeaName,HeadImage>TeacherHeadImg");
            c.st.insert("evaluations", e);
            if ("1".equals(c.p("PayID"))) {
                c.st.find("questions", "QuestionID", c.p("InfoID")).put("IsEvaluate", "1");
            }
            if ("9".equals(c.p("PayID"))) {
                ((JSONObject) target.get("_row")).put("IsEvaluate", "1");
            }
            return reply(1, "评价成功");
        });
        r.on(C + "QuestionComplain", c -> {
            JSONObject target = target(c);
            check(c.st.where("complaints", "_uid", c.uid(), "PayType", c.p("PayID"), "InfoID", c.p("InfoID")).isEmpty(), -1, "您已投诉过了");
            JSONObject x = obj("_uid", c.uid(), "ComplaiID", c.st.newId(), "AccnountID", c.uid(), "PayType", c.p("PayID"),
                    "PayTypeName", target.get("_kind"), "InfoID", c.p("InfoID"), "Content", c.p("Content"), "CreateDate", now(),
                    "Status", "0", "ComTitle", target.get("_title"), "TeacherAccountID", target.get("TeacherAccountID"));
            Ctx.join(x, c.st.find("teachers", "AccountID", target.get("TeacherAccountID")), "Name>TeacherName");
            c.st.insert("complaints", x);
            if ("1".equals(c.p("PayID"))) {
                c.st.find("questions", "QuestionID", c.p("InfoID")).put("IsComplain", "1");
            }
            return reply(1, "投诉成功");
        });
        r.on(U + "ComplainList", c -> c.page("ComplainListInfoDto", byMonth(c, mine(c, "complaints"), "CreateDate"), null));
        r.on(U + "LeaveList", c -> c.page("LeaveListInfoDto", byMonth(c, mine(c, "leaves"), "LeaveDate"), null));
        r.on(U + "GetUserInfo", "GetUserInfoInfoDto=[]", c -> ok("GetUserInfoInfoDto", arr(userModel(c.st, c.user))));
        r.on(U + "UserInfo", c -> {
            copy(c, PROFILE);
            return reply(1, "保存成功");
        });
        r.on(U + "UpdateHeadimage", c -> {
            check(!c.p("HeadPath").isEmpty(), -1, "头像地址为空");
            c.user.put("HeadImage", c.p("HeadPath"));
            return reply(1, "头像修改成功");
        });
        r.on(U + "GetMyOrganizationList", "Data=[]", c -> {
            List<JSONObject> l = new ArrayList<>();
            mine(c, "orgMembers").forEach(m -> l.add(c.st.find("orgs", "OrganizationID", m.get("OrganizationID"))));
            return ok("Data", c.views(l, null));
        });
        r.on(U + "GetSpreadOrganizationList", "Data=[]", c -> ok("Data", c.views(c.st.where("orgs", "_spread", "1"), null)));
        r.on(U + "GetOrganizationList", "Data=[]", c -> {
            check(!c.p("OrganizationRdCode").isEmpty(), -1, "请输入机构邀请码");
            need(c.st.find("orgs", "OrganizationRdCode", c.p("OrganizationRdCode")), "机构邀请码不存在");
            return ok("Data", c.views(c.st.where("orgs", "OrganizationRdCode", c.p("OrganizationRdCode")), null));
        });
        r.on(U + "JoinOrganization", c -> {
            need(c.st.find("orgs", "OrganizationID", c.p("OrganizationID")), "机构不存在");
            check(c.st.where("orgMembers", "_uid", c.uid(), "OrganizationID", c.p("OrganizationID")).isEmpty(), -1, "您已加入该机构");
            c.st.t("orgMembers").add(obj("_uid", c.uid(), "OrganizationID", c.p("OrganizationID")));
            return reply(1, "加入成功");
        });
        r.on(U + "ExitOrganization", c -> c.st.t("orgMembers").removeIf(m -> s(m.get("_uid")).equals(c.uid())
                && s(m.get("OrganizationID")).equals(c.p("OrganizationID"))) ? reply(1, "解绑成功") : reply(-1, "您未加入该机构"));
    }

    /** The evaluated/complained object (PayID, InfoID): 1 question, 2 class lesson, 4 video course. */
    private static JSONObject target(Ctx c) {
        String id = c.p("InfoID");
        JSONObject t = null;
        if ("1".equals(c.p("PayID"))) {
            JSONObject q = c.own("questions", "QuestionID", id);
            t = q == null ? null : obj("TeacherAccountID", q.get("TeacherAccountID"), "_title", q.get("TutorTitle"), "_kind", "答疑");
        } else if ("2".equals(c.p("PayID"))) {
            JSONObject l = c.st.find("lessons", "ClassLessonID", id);
            JSONObject cl = l == null ? null : c.st.find("classes", "ClassID", l.get("ClassID"));
            t = cl == null ? null : obj("TeacherAccountID", cl.get("TeacherAccountID"), "ClassID", cl.get("ClassID"),
                    "_title", l.get("LessonTitle"), "_kind", "班课");
        } else if ("9".equals(c.p("PayID"))) {
            JSONObject m = c.own("wrongMarks", "WrongQuestionID", id);
            t = m == null ? null : obj("TeacherAccountID", m.get("TeacherAccountID"), "_title", "错题标注", "_kind", "错题标注", "_row", m);
        } else if ("4".equals(c.p("PayID"))) {
            JSONObject v = c.st.find("courses", "CourseID", id);
            t = v == null ? null : obj("TeacherAccountID", v.get("TeacherAccountID"), "CourseTitleID", v.get("CourseTitleID"),
                    "_title", v.get("Name"), "_kind", "录播课");
        }
        return need(t, "对象不存在");
    }

    /** Rows whose date field falls in SelYear / SelMonth (when given). */
    static List<JSONObject> byMonth(Ctx c, List<JSONObject> rows, String field) {
        List<JSONObject> out = new ArrayList<>();
        int y = c.pi("SelYear", 0);
        int m = c.pi("SelMonth", 0);
        for (JSONObject x : rows) {
            Date d = Store.date(s(x.get(field)));
            Calendar cal = Calendar.getInstance();
            cal.setTime(d == null ? new Date(0) : d);
            if ((y == 0 || cal.get(Calendar.YEAR) == y) && (m == 0 || cal.get(Calendar.MONTH) + 1 == m)) {
                out.add(x);
            }
        }
        return out;
    }

    // ---------------- wallet ----------------

    /** Debits the caller's balance and records the payment; false (nothing changed) when too low. */
    static boolean charge(Ctx c, double amount, String payTypeId, String payTypeName, String infoId, String title) {
        double bal = num(c.user.get("Balance"));
        if (amount > bal + 1e-9) {
            return false;
        }
        c.user.put("Balance", money(bal - amount));
        if (amount > 0) {
            c.st.insert("pays", obj("_uid", c.uid(), "PayID", c.st.newId(), "PayTypeID", payTypeId, "PayTypeName", payTypeName,
                    "InfoID", infoId, "Title", title, "Amount", money(amount), "TotalAmount", money(amount),
                    "CreateDate", now(), "week", week(new Date()), "IsRefund", "0", "RefundDate", ""));
        }
        return true;
    }

    static String week(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return "星期" + "日一二三四五六".charAt(cal.get(Calendar.DAY_OF_WEEK) - 1);
    }

    static boolean payOrder(Store st, String orderId) {
        JSONObject o = st.find("orders", "OrderID", orderId);
        if (o == null || !"0".equals(s(o.get("Status")))) {
            return false;
        }
        o.put("Status", "1");
        JSONObject u = st.find("users", "AccountID", o.get("_uid"));
        u.put("Balance", money(num(u.get("Balance")) + num(o.get("Amount"))));
        st.insert("recharges", obj("_uid", o.get("_uid"), "RechargeID", orderId, "Amount", o.get("Amount"), "TrueMoney", o.get("Amount"),
                "Type", "1".equals(s(o.get("Type"))) ? "微信" : "支付宝", "Name", "1".equals(s(o.get("Type"))) ? "微信充值" : "支付宝充值",
                "Status", "1", "CreateDate", now()));
        return true;
    }

    private static void wealth(StubServer r) {
        r.on(W + "GetBalance", c -> {
            // Call thresholds in seconds: the newest rule row applies.
            JSONObject rule = c.st.t("walletRules").get(0);
            JSONObject o = withKey(ok("Balance", money(num(c.user.get("Balance")))),
                    "remindAfterinto", (int) num(c.user.get("remindAfterinto")));
            o.put("remindNotaccessible", (int) num(rule.get("remindNotaccessible")));
            o.put("remindAccessible", (int) num(rule.get("remindAccessible")));
            return o;
        });
        r.on(W + "GetOrderInfo", "RequiredParameter", c -> {
            double amount = num(c.p("total_amount"));
            String type = c.p("Type");
            check(amount > 0 && (type.equals("1") || type.equals("2")), -1, "充值金额或方式不正确");
            String id = "R" + c.st.newId();
            c.st.insert("orders", obj("_uid", c.uid(), "OrderID", id, "Amount", money(amount), "Type", type, "Status", "0", "CreateDate", now()));
            // A WeChat Pay app payment needs a real appid and partner id, a prepay id from
            // WeChat's unified order and a sign made with the merchant key. These fixed values
            // fail WeChat's checks. An Alipay order string also needs app_id, method, sign and
            // other fields, while this one carries only the trade fields and a notify URL on this
            // server.
            return ok("RequiredParameter", type.equals("1")
                    ? obj("appid", "wxstubappid", "partnerid", "stubmch", "prepayid", id, "noncestr", id,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "stub").toJSONString()
                    : "out_trade_no=" + id + "&total_amount=" + money(amount) + "&subject=recharge&notify_url=" + c.st.base + "/stub/PayNotify");
        });
        r.on(W + "Recharge", "Balance", c -> {
            c.st.insert("recharges", obj("_uid", c.uid(), "RechargeID", c.st.newId(), "Amount", money(num(c.p("Amount"))),
                    "TrueMoney", money(num(c.p("Amount"))), "Type", c.p("Type"), "Name", c.p("Name"), "Bank", c.p("Bank"),
                    "BankAccount", c.p("BankAccount"), "Status", "0", "CreateDate", now()));
            return ok("Balance", money(num(c.user.get("Balance"))));
        });
        r.on(W + "RechargeList", c -> {
            double sum = 0;
            for (JSONObject x : mine(c, "recharges")) {
                sum += "1".equals(s(x.get("Status"))) ? num(x.get("Amount")) : 0;
            }
            return withKey(c.page("RechargeListInfoDto", mine(c, "recharges"), null), "RechargeAmount", money(sum));
        });
        r.on(W + "PayList", c -> withKey(c.page("PayListInfoDto", mine(c, "pays"), null), "TotalAmount", sum(mine(c, "pays"), "Amount")));
        r.on(W + "IncomeList", c -> withKey(c.page("IncomeListInfoDto", mine(c, "incomes"), null), "TotalAmount", sum(mine(c, "incomes"), "IncomeAmount")));
    }

    static String sum(List<JSONObject> rows, String field) {
        double d = 0;
        for (JSONObject x : rows) {
            d += num(x.get(field));
        }
        return money(d);
    }

    // ---------------- pad manager ----------------

    private static void pad(StubServer r) {
        r.on("PadService.svc/GetRequestResult", c -> ok("JsonData", Store.out(padRow(c)).toJSONString()));
        r.on("PadService.svc/RequestUnlockPad", c -> {
            JSONObject p = padRow(c);
            int st = p.getIntValue("RequestStatus");
            check(st != 2 && st != 3, -1, "已提交过解锁申请,请耐心等待");
            p.put("RequestStatus", 2);
            return reply(1, "你的解锁申请已提交,请耐心等待");
        });
        r.on("PadService.svc/UnlockReply", c -> {
            padRow(c).put("RequestStatus", 4);
            return reply(1, "已解锁");
        });
        r.on("PadService.svc/LockReply", c -> {
            padRow(c).put("RequestStatus", 1);
            return reply(1, "已锁定");
        });
    }

    private static JSONObject padRow(Ctx c) {
        String mac = c.p("RequestMAC");
        check(!mac.isEmpty(), -1, "缺少设备MAC");
        JSONObject p = c.st.find("padRequests", "RequestMAC", mac);
        if (p == null) {
            p = obj("RequestID", c.st.t("padRequests").size() + 1, "RequestMAC", mac, "RequestStatus", 1);
            c.st.t("padRequests").add(p);
        }
        return p;
    }

    // ---------------- small builders ----------------

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONArray arr(Object... items) {
        JSONArray a = new JSONArray();
        a.addAll(java.util.Arrays.asList(items));
        return a;
    }
}
