// Stands in for the app's own server: live classes, lessons, open classes, purchases (MyClassService),
// video courses (CourseService) and the lesson calendar (PsychologicalService).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import static stubserver.Api.charge;
import static stubserver.Api.count;
import static stubserver.Api.mine;
import static stubserver.Api.name;
import static stubserver.Api.obj;
import static stubserver.Api.withKey;
import static stubserver.Ctx.check;
import static stubserver.Ctx.need;
import static stubserver.Ctx.ok;
import static stubserver.Ctx.reply;
import static stubserver.Store.money;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.s;

final class ApiClass {
    private static final String M = "MyClassService.svc/";
    private static final String V = "CourseService.svc/";
    private static final String LOW = "余额不足,请先充值";
    private static final String LIST_FILTER = "OrganizationID,StageID,GradeID,CourseInfoID,KnowledgeIDs,ProvinceID,CityID,DistrictID,TypeID,QueryText=Name|Describe";

    private ApiClass() {
    }

    static void register(StubServer r) {
        classLists(r);
        classActions(r);
        session(r);
        purchases(r);
        openClasses(r);
        courses(r);
        calendar(r);
    }

    // ---------------- shared state ----------------

    static boolean collected(Ctx c, String kind, String id) {
        return c.user != null && !c.st.where("collects", "_uid", c.uid(), "Kind", kind, "RefID", id).isEmpty();
    }

    /** Collect (on) or uncollect a row that must exist in one of the "|"-separated tables. */
    static JSONObject collect(Ctx c, String kind, String tables, String idField, String id, boolean on) {
        boolean exists = false;
        for (String t : tables.split("\\|")) {
            exists |= c.st.find(t, idField, id) != null;
        }
        check(exists, -1, "对象不存在");
        check(on != collected(c, kind, id), -1, on ? "已收藏" : "未收藏");
        if (on) {
            c.st.insert("collects", obj("_uid", c.uid(), "Kind", kind, "RefID", id, "CreateDate", now()));
        } else {
            c.st.t("collects").removeIf(x -> s(x.get("_uid")).equals(c.uid()) && s(x.get("Kind")).equals(kind) && s(x.get("RefID")).equals(id));
        }
        return reply(1, on ? "收藏成功" : "取消收藏成功");
    }

    static JSONObject enrol(Ctx c, Object classId) {
        List<JSONObject> l = c.st.where("enrol", "_uid", c.uid(), "ClassID", classId);
        return l.isEmpty() ? null : l.get(0);
    }

    static String myStatus(Ctx c, Object classId) {
        JSONObject e = enrol(c, classId);
        return e == null ? "0" : s(e.get("MyStatus"));
    }

    /** Signed in or more (1 signed, 2 paid, 4 quitting, 6 approved, 7 finished). */
    static boolean joined(JSONObject e) {
        return e != null && Ctx.ids("1,2,4,6,7").contains(s(e.get("MyStatus")));
    }

    static boolean paid(String status) {
        return Ctx.ids("2,4,6,7").contains(status);
    }

    /** The caller may attend / replay the lesson: paid class, bought lesson, booked open class, or free lesson of a joined class. */
    static boolean hasLesson(Ctx c, JSONObject l) {
        return paid(myStatus(c, l.get("ClassID"))) || owns(c, "lesson", l.get("ClassLessonID"))
                || !c.st.where("openOrders", "_uid", c.uid(), "ClassID", l.get("ClassID")).isEmpty()
                || (num(l.get("LessonPrice")) == 0 && joined(enrol(c, l.get("ClassID"))));
    }

    static boolean canReplay(Ctx c, JSONObject l) {
        return hasLesson(c, l) || owns(c, "record", l.get("ClassLessonID"));
    }

    static boolean owns(Ctx c, String kind, Object id) {
        return !c.st.where("purchases", "_uid", c.uid(), "Kind", kind, "RefID", id).isEmpty();
    }

    static void own(Ctx c, String kind, Object id) {
        c.st.t("purchases").add(obj("_uid", c.uid(), "Kind", kind, "RefID", s(id), "CreateDate", now()));
    }

    static List<JSONObject> lessonsOf(Ctx c, Object classId) {
        return c.st.where("lessons", "ClassID", classId);
    }

    /** 1 not started, 2 in progress, 3 finished (by the clock). */
    static String lessonStatus(JSONObject l) {
        Date b = Store.date(s(l.get("BeginDate")));
        Date e = Store.date(s(l.get("EndDate")));
        long now = System.currentTimeMillis();
        return b != null && now < b.getTime() ? "1" : e != null && now > e.getTime() ? "3" : "2";
    }

    static String restSeconds(JSONObject row) {
        Date b = Store.date(s(row.get("BeginDate")));
        return String.valueOf(b == null ? 0 : Math.max(0, (b.getTime() - System.currentTimeMillis()) / 1000));
    }

    static double discount(JSONObject cl) {
        return num(cl.get("DisCount")) <= 0 ? 1 : num(cl.get("DisCount"));
    }

    /** Price of lessons after their class's discount. */
    static double priceOf(Ctx c, List<JSONObject> lessons) {
        double d = 0;
        for (JSONObject l : lessons) {
            d += num(l.get("LessonPrice")) * discount(c.st.find("classes", "ClassID", l.get("ClassID")));
        }
        return d;
    }

    /** Lessons of the class the caller does not have yet, not finished. */
    static List<JSONObject> toBuy(Ctx c, JSONObject cl) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : lessonsOf(c, cl.get("ClassID"))) {
            if (!hasLesson(c, l) && !"3".equals(lessonStatus(l))) {
                out.add(l);
            }
        }
        return out;
    }

    static void evalStats(JSONObject v, List<JSONObject> evals, String countKey, String avgKey) {
        double sum = 0;
        int good = 0;
        for (JSONObject e : evals) {
            sum += num(e.get("EvalCent"));
            good += num(e.get("EvalCent")) >= 4 ? 1 : 0;
        }
        v.put(countKey, String.valueOf(evals.size()));
        v.put(avgKey, evals.isEmpty() ? "5.0" : String.format("%.1f", sum / evals.size()));
        v.put("GoodEvaluateCount", String.valueOf(good));
    }

    static void places(Ctx c, JSONObject v, JSONObject row) {
        v.put("Province", name(c.st, "regions", "ID", row.get("ProvinceID")));
        v.put("City", name(c.st, "regions", "ID", row.get("CityID")));
        v.put("District", name(c.st, "regions", "ID", row.get("DistrictID")));
        v.put("Stage", name(c.st, "stages", "StageID", row.get("StageID")));
        v.put("Grade", name(c.st, "grades", "GradeID", row.get("GradeID")));
        v.put("CourseInfoName", name(c.st, "subjects", "CourseInfoID", row.get("CourseInfoID")));
    }

    static List<JSONObject> keep(List<JSONObject> in, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : in) {
            if (p.test(x)) {
                out.add(x);
            }
        }
        return out;
    }

    // ---------------- views ----------------

    static final Ctx.View LESSON = (c, l) -> {
        JSONObject v = Store.out(l);
        String id = s(l.get("ClassLessonID"));
        String status = lessonStatus(l);
        boolean has = hasLesson(c, l);
        v.put("Status", status);
        v.put("StatusName", status.equals("1") ? "未开始" : status.equals("2") ? "上课中" : "已结束");
        v.put("IsTeaching", status.equals("2") && !"0".equals(s(l.get("_teacherIn"))) ? "1" : "0");
        v.put("IsTeacherReady", v.get("IsTeaching"));
        v.put("IsHavePower", has ? "1" : "0");
        v.put("StuCanStudyLesson", has ? "1" : "0");
        v.put("IsRecentlyLesson", status.equals("2") ? "1" : "0");
        v.put("IsStudentReady", c.st.where("ready", "_uid", c.uid(), "ClassLessonID", id).isEmpty() ? "0" : "1");
        List<JSONObject> leave = c.st.where("leaves", "_uid", c.uid(), "ClassLessonID", id);
        v.put("LeaveStatus", leave.isEmpty() ? "" : s(leave.get(0).get("Status")));
        List<JSONObject> comp = c.st.where("complaints", "_uid", c.uid(), "PayType", "2", "InfoID", id);
        v.put("IsHaveComplain", comp.isEmpty() ? "0" : "1");
        v.put("ComplainContent", comp.isEmpty() ? "" : s(comp.get(0).get("Content")));
        v.put("EvaluateCount", count(c.st, "evaluations", "PayType", "2", "InfoID", id));
        v.put("IsAssignHomework", c.st.where("homework", "_uid", c.uid(), "ClassLessonID", id).isEmpty() ? "0" : "1");
        v.put("PreResourceCount", count(c.st, "resources", "ClassLessonID", id, "Type", "1"));
        JSONObject cl = c.st.find("classes", "ClassID", l.get("ClassID"));
        Ctx.join(v, cl, "Name,TypeID,CoverPath,StudentNumber,TeacherAccountID,TeacherAccountID>VoipAccount");
        Ctx.join(v, cl == null ? null : c.st.find("teachers", "AccountID", cl.get("TeacherAccountID")), "Name>TeacherName");
        v.put("LessonStuNums", String.valueOf(keep(c.st.where("enrol", "ClassID", l.get("ClassID")), e -> paid(s(e.get("MyStatus")))).size()));
        v.put("LessNumber", String.valueOf(lessonsOf(c, l.get("ClassID")).size()));
        v.put("RestTime", restSeconds(l));
        return v;
    };

    static final Ctx.View CLASS = (c, cl) -> {
        JSONObject v = Store.out(cl);
        String id = s(cl.get("ClassID"));
        places(c, v, cl);
        Ctx.join(v, c.st.find("teachers", "AccountID", cl.get("TeacherAccountID")), "Name>Teacher,AccountID>VoipAccount,WorkAge,TeacherRankCode");
        List<JSONObject> lessons = lessonsOf(c, id);
        List<JSONObject> all = c.st.where("enrol", "ClassID", id);
        v.put("LessonNumber", String.valueOf(lessons.size()));
        v.put("SignInNumber", String.valueOf(keep(all, ApiClass::joined).size()));
        v.put("AttendNumber", String.valueOf(keep(lessons, l -> "3".equals(lessonStatus(l))).size()));
        JSONObject e = enrol(c, id);
        String my = myStatus(c, id);
        v.put("MyStatus", my);
        v.put("JoinStatus", my);
        Ctx.join(v, e, "MyJoinDate,MyJoinPassDate,MyExitDate,MyExitPassDate,MyExitReason");
        v.put("IsColletClass", collected(c, "class", id) ? "1" : "0");
        v.put("CanExitClass", joined(e) && !"4".equals(my) ? "1" : "0");
        Date b = Store.date(s(cl.get("BeginDate")));
        Date end = Store.date(s(cl.get("EndDate")));
        long now = System.currentTimeMillis();
        v.put("ClassStatus", b != null && now < b.getTime() ? "0" : end != null && now > end.getTime() ? "2" : "1");
        v.put("Status", v.get("ClassStatus"));
        v.put("DisCount", money(discount(cl)));
        v.put("DisCountPrice", money(num(cl.get("LessonPrice")) * discount(cl)));
        List<JSONObject> coming = keep(lessons, l -> !"3".equals(lessonStatus(l)));
        if (!coming.isEmpty()) {
            Ctx.join(v, LESSON.v(c, coming.get(0)), "ClassLessonID>RecentClassLessonID,LessonTitle>RecentLessonTitle,BeginDate>RecentBeginDate,"
                    + "Status>RecentLessonStatus,IsTeaching>RecentIsTeaching,IsStudentReady>RecentIsStudentReady,RestTime,"
                    + "BeginDate>LessonBeginDate,EndDate>LessonEndDate,LessonTitle,LessonDescription,Serial>LessonSerial,"
                    + "Duration>LessonDuration,PreResourceCount");
        }
        evalStats(v, c.st.where("evaluations", "ClassID", id), "EvaluateCount", "EvaluateAvgCent");
        v.put("EvaluateTotalNum", v.get("EvaluateCount"));
        v.put("ClassSupportCount", count(c.st, "collects", "Kind", "class", "RefID", id));
        v.put("ClassPrice", money(priceOf(c, lessons)));
        Ctx.join(v, v, "Name>ClassName,CoverPath>ClassCoverPath,Describe>ClassDescribe,LessonNumber>ClassLessonNumber,"
                + "BeginDate>ClassBeginName,SignInNumber>ClassJoinInNumber,StudentNumber>ClassStudentNumber");
        return v;
    };

    // ---------------- class catalogues ----------------

    /** Classes with the flag set (null = any) passing the request filters. */
    private static List<JSONObject> classes(Ctx c, String flag, String filters) {
        return c.rank(c.filter(keep(c.rows("classes"), cl -> flag == null || "1".equals(s(cl.get(flag)))), filters));
    }

    private static List<JSONObject> joinedOnly(Ctx c, List<JSONObject> in) {
        return keep(in, cl -> joined(enrol(c, cl.get("ClassID"))));
    }

    private static void classLists(StubServer r) {
        r.on(M + "Organization_ClassList", c -> c.page("sql_classsquaredto_final", classes(c, null, LIST_FILTER), CLASS));
        r.on(M + "Organization_ClassIngList", c -> c.page("MyClassListInfoDto",
                keep(classes(c, null, LIST_FILTER), cl -> "1".equals(CLASS.v(c, cl).get("ClassStatus"))), CLASS));
        r.on(M + "Organization_RecentClassIngList", c -> {
            List<JSONObject> l = keep(classes(c, null, LIST_FILTER), cl -> !s(CLASS.v(c, cl).get("RecentClassLessonID")).isEmpty());
            l.sort((a, b) -> s(CLASS.v(c, a).get("RecentBeginDate")).compareTo(s(CLASS.v(c, b).get("RecentBeginDate"))));
            int max = c.pi("MaxCount", 0);
            return c.page("MyClassListInfoDto", max > 0 && l.size() > max ? l.subList(0, max) : l, CLASS);
        });
        r.on(M + "TestListeningList", c -> c.page("MyClassListInfoDto",
                keep(classes(c, "_audition", LIST_FILTER), cl -> !paid(myStatus(c, cl.get("ClassID")))), CLASS));
        r.on(M + "com_MyClassList", c -> c.page("MyClassListInfoDto", joinedOnly(c, classes(c, null, LIST_FILTER)), CLASS));
        r.on(M + "GetMyCollectClassList", c -> c.page("MyClassListInfoDto", Api.collectedRows(c, "class", "classes", "ClassID"), CLASS));
        r.on(M + "GetClassListByTeacherID", c -> c.page("ClassListInfoDto", classes(c, null, "!TeacherAccountID"), CLASS));
        r.on(M + "GetClassRecommendListByTeacherID", c -> c.page("ClassListInfoDto",
                keep(classes(c, null, "!TeacherAccountID"), cl -> !joined(enrol(c, cl.get("ClassID")))), CLASS));
        r.on(M + "V2/GetTopTeacherClassByCode", c -> c.page("ClassListInfoDto", classes(c, "isTopTeacher", "RefererCode"), CLASS));
        r.on(M + "MyTopTeacherClassList", c -> c.page("MyClassListInfoDto", joinedOnly(c, classes(c, "isTopTeacher", "")), CLASS));
        r.on(M + "V2/GetTopTeacherCampClassByCode", c -> c.page("ClassListInfoDto", classes(c, "_camp", "RefererCode"), CLASS));
        r.on(M + "MyTopTeacherCampClassList", c -> c.page("MyClassListInfoDto", joinedOnly(c, classes(c, "_camp", "")), CLASS));
        r.on(M + "GetStudentCultureClassList", c -> c.page("ClassListInfoDto", classes(c, "_culture", "StageID,CourseInfoID"), CLASS));
        r.on(M + "MyStudentCultureClassList", c -> c.page("MyClassListInfoDto", joinedOnly(c, classes(c, "_culture", "")), CLASS));
        r.on(M + "GetTopTeacherClassListByPoster", c -> c.page("ClassListInfoDto", classes(c, "_poster", ""), CLASS));
        r.on(M + "GetPosterList", "Data=[]", c -> ok("Data", c.views(c.rows("posters"), null)));
        r.on(M + "V2/MyClassDetails", c -> {
            JSONObject o = ok();
            o.putAll(CLASS.v(c, need(c.st.find("classes", "ClassID", c.p("ClassID")), "班级不存在")));
            return o;
        });
        r.on(M + "GetClassLessons", c -> c.page("ClassLessonInfoDto", keep(lessonsOf(c, c.p("ClassID")),
                x -> c.p("Status").isEmpty() || Ctx.matches(lessonStatus(x), c.p("Status"))), LESSON));
        r.on(M + "GetStudentListByClassID", c -> {
            JSONArray a = new JSONArray();
            for (JSONObject e : keep(c.st.where("enrol", "ClassID", c.p("ClassID")), ApiClass::joined)) {
                JSONObject u = c.st.find("users", "AccountID", e.get("_uid"));
                a.add(obj("StudentAccountID", u.get("AccountID"), "Name", u.get("Name"), "VoipAccount", u.get("AccountID")));
            }
            return ok("ClassStudentInfoDto", a);
        });
        r.on(M + "GetJoinApplyList", c -> {
            Map<String, JSONObject> by = new LinkedHashMap<>();
            for (JSONObject a : mine(c, "joinApplies")) {
                JSONObject cl = c.st.find("classes", "ClassID", a.get("ClassID"));
                JSONObject g = by.computeIfAbsent(s(a.get("ClassID")), k -> obj("AccountID", c.uid(), "ClassID", k, "ClassName", cl.get("Name"),
                        "TeacherName", name(c.st, "teachers", "AccountID", cl.get("TeacherAccountID")), "StudentClassDetailsInfoDto", new JSONArray()));
                g.getJSONArray("StudentClassDetailsInfoDto").add(obj("Status", a.get("Status"), "CreateDate", a.get("CreateDate"), "Reason", a.get("Reason")));
            }
            return c.page("StudentClassDto", new ArrayList<>(by.values()), null);
        });
    }

    // ---------------- enrolment, leave, exit, collect ----------------

    private static JSONObject cls(Ctx c) {
        return need(c.st.find("classes", "ClassID", c.p("ClassID")), "班级不存在");
    }

    private static JSONObject signInData(Ctx c, JSONObject cl) {
        List<JSONObject> buy = toBuy(c, cl);
        int held = keep(lessonsOf(c, cl.get("ClassID")), l -> "3".equals(lessonStatus(l))).size();
        return obj("AttendNumber", String.valueOf(held), "ClassAmount", money(priceOf(c, buy)),
                "DisCount", money(discount(cl)), "StudentBalance", money(num(c.user.get("Balance"))));
    }

    private static void classActions(StubServer r) {
        r.on(M + "V2/ClassSignIn", "Data={}", c -> {
            JSONObject cl = cls(c);
            JSONObject e = enrol(c, cl.get("ClassID"));
            JSONObject data = signInData(c, cl);
            String code = s(cl.get("RefererCode"));
            check(Ctx.ids("0,-3,-4").contains(myStatus(c, cl.get("ClassID"))), -1, "已经申请过了,请勿重复申请!");
            check(code.isEmpty() || c.p("RefererCode").isEmpty() || code.equalsIgnoreCase(c.p("RefererCode")), -1, "学习码不正确");
            boolean apply = "1".equals(s(cl.get("_apply")));
            if (e == null) {
                e = obj("_uid", c.uid(), "ClassID", cl.get("ClassID"));
                c.st.t("enrol").add(e);
            }
            e.put("MyStatus", apply ? "6" : "1");
            e.put("MyJoinDate", now());
            if (apply) {
                c.st.insert("joinApplies", obj("_uid", c.uid(), "ClassID", cl.get("ClassID"), "Status", "1", "CreateDate", now(), "Reason", ""));
            }
            return withKey(reply(apply ? 100 : 1, apply ? "申请通过" : "报名成功"), "Data", data);
        });
        r.on(M + "ClassLeave", c -> {
            JSONObject l = lesson(c);
            JSONObject cl = c.st.find("classes", "ClassID", l.get("ClassID"));
            check(joined(enrol(c, cl.get("ClassID"))), -1, "您不在该班级中");
            check(!"3".equals(lessonStatus(l)) && c.st.where("leaves", "_uid", c.uid(), "ClassLessonID", l.get("ClassLessonID")).isEmpty(),
                    -1, "该课时不能请假");
            JSONObject x = obj("_uid", c.uid(), "ID", c.st.newId(), "Name", cl.get("Name"), "LeaveDate", now(),
                    "LeaveReason", c.p("LeaveReason"), "Status", "1", "CheckDate", "", "CheckReason", "");
            Ctx.join(x, l, "ClassID,ClassLessonID,LessonTitle,Serial,BeginDate,EndDate,Duration");
            c.st.insert("leaves", x);
            return reply(1, "请假申请已提交");
        });
        r.on(M + "ClassExit", c -> {
            JSONObject e = enrol(c, c.p("ClassID"));
            check(joined(e) && !"4".equals(s(e.get("MyStatus"))), -1, "当前状态不能退班");
            e.put("MyStatus", "1".equals(c.p("IsForceExit")) ? "-1" : "4");
            e.put("MyExitDate", now());
            e.put("MyExitReason", c.p("ExitReason"));
            return reply(1, "退班成功");
        });
        r.on(M + "GetColletClass", c -> collect(c, "class", "classes|openClasses", "ClassID", c.p("ClassID"), true));
        r.on(M + "GetColletClassOff", c -> collect(c, "class", "classes|openClasses", "ClassID", c.p("ClassID"), false));
    }

    // ---------------- classroom session, trial listening, replays ----------------

    /** A class lesson, or the lesson of an open class. */
    private static JSONObject lesson(Ctx c) {
        JSONObject l = c.st.find("lessons", "ClassLessonID", c.p("ClassLessonID"));
        return need(l != null ? l : c.st.find("openClasses", "ClassLessonID", c.p("ClassLessonID")), "课时不存在");
    }

    private static void session(StubServer r) {
        r.on(M + "GetClassLessonStatus", c -> {
            String st = lessonStatus(lesson(c));
            check(!st.equals("3"), -1, "课时已结束");
            return reply(1, st.equals("2") ? "上课中" : "未开始");
        });
        r.on(M + "CheckClassLessonTeaching", "IsTeaching=0", c -> ok("IsTeaching", "1".equals(LESSON.v(c, lesson(c)).get("IsTeaching")) ? 1 : 0));
        r.on(M + "CheckCanStudyClassLesson", c -> hasLesson(c, lesson(c)) ? ok() : reply(-3, "请先购买该课时"));
        r.on(M + "GetTeachingClassLessonInfo", "Data={}", c -> {
            JSONObject d = obj();
            Ctx.join(d, lesson(c), "TeachingType,TeachingWay,Stream_Id,IsExistPushRTMP,DeviceCodes");
            return ok("Data", d);
        });
        r.on(M + "ClasslessonForReady", c -> {
            JSONObject l = lesson(c);
            check(hasLesson(c, l), -1, "请先购买该课时");
            c.st.t("ready").removeIf(x -> s(x.get("_uid")).equals(c.uid()) && s(x.get("ClassLessonID")).equals(s(l.get("ClassLessonID"))));
            c.st.t("ready").add(obj("_uid", c.uid(), "ClassLessonID", l.get("ClassLessonID")));
            return reply(1, "已准备");
        });
        r.on(M + "JoinMeetingRoom", c -> {
            JSONObject l = lesson(c);
            boolean trial = !c.st.where("auditions", "_uid", c.uid(), "ClassLessonID", l.get("ClassLessonID"), "Active", "1").isEmpty();
            check(hasLesson(c, l) || trial, -3, "请先购买该课时");
            c.st.t("presence").removeIf(p -> s(p.get("_uid")).equals(c.uid()));
            c.st.t("presence").add(obj("_uid", c.uid(), "ClassLessonID", l.get("ClassLessonID"), "MeetingRoomID", c.p("MeetingRoomID")));
            return hasLesson(c, l) ? reply(1, "进入成功") : reply(2, "试听中");
        });
        r.on(M + "ExitMeetingRoom", c -> {
            c.st.t("presence").removeIf(p -> s(p.get("_uid")).equals(c.uid()));
            return ok();
        });
        r.on(M + "GetClassAuditionLength", "AuditionLenght=0", c -> {
            long left = (long) num(c.user.get("AuditionLength"));
            check(left > 0, -1, "试听时间已用完");
            return ok("AuditionLenght", left);
        });
        r.on(M + "ClassAudition", "InfoID", c -> {
            JSONObject l = lesson(c);
            check("1".equals(s(c.st.find("classes", "ClassID", l.get("ClassID")).get("_audition"))), -1, "该班级不支持试听");
            check(num(c.user.get("AuditionLength")) > 0, -1, "试听时间已用完");
            String id = c.st.newId();
            c.st.insert("auditions", obj("_uid", c.uid(), "ClassAuditionID", id, "ClassLessonID", l.get("ClassLessonID"),
                    "Begin", System.currentTimeMillis(), "Active", "1"));
            return ok("InfoID", id);
        });
        r.on(M + "ClassExitAudition", c -> {
            JSONObject a = need(c.own("auditions", "ClassAuditionID", c.p("ClassAuditionID")), "试听记录不存在");
            check("1".equals(s(a.get("Active"))), -1, "试听已结束");
            a.put("Active", "0");
            long used = (System.currentTimeMillis() - a.getLongValue("Begin")) / 1000;
            c.user.put("AuditionLength", String.valueOf(Math.max(0, (long) num(c.user.get("AuditionLength")) - used)));
            return ok();
        });
        r.on(M + "GetAuditionDurationInfo", "Data={}", c -> {
            JSONObject code = c.st.find("studyCodes", "Code", c.p("RefererCode"));
            String result = "1";
            if (code == null || !(s(code.get("ClassID")).isEmpty() || s(code.get("ClassID")).equals(c.p("ClassID")))) {
                result = "3";
                code = new JSONObject();
            } else if (!c.st.where("codeUses", "_uid", c.uid(), "ClassID", c.p("ClassID")).isEmpty()) {
                result = "2";
            } else {
                c.st.t("codeUses").add(obj("_uid", c.uid(), "ClassID", c.p("ClassID"), "Code", code.get("Code")));
                c.user.put("AuditionLength", String.valueOf((long) (num(c.user.get("AuditionLength")) + num(code.get("AuditionDuration")))));
            }
            return ok("Data", obj("CodeReslut", result, "AuditionDuration", s(code.get("AuditionDuration")), "VideoUrl", s(code.get("VideoUrl"))));
        });
        r.on(M + "CanWatchClasslessonRecord", c -> canReplay(c, lesson(c)) ? ok() : reply(-1, "请先购买回放"));
        r.on(M + "ClassLessonRecordStudy", c -> {
            JSONObject l = lesson(c);
            check(canReplay(c, l), -3, "请先购买回放");
            c.st.insert("studies", obj("_uid", c.uid(), "ClassLessonID", l.get("ClassLessonID"), "BeginDate", now()));
            return ok();
        });
        r.on(M + "ExitClassLessonRecordStudy", c -> {
            mine(c, "studies").stream().filter(x -> s(x.get("ClassLessonID")).equals(c.p("ClassLessonID")))
                    .findFirst().ifPresent(x -> x.put("EndDate", now()));
            return ok();
        });
        r.on(M + "GetVideourlByClassLessonID", "ClassLessonRecordInfoDto=[]", c -> {
            // The app asks for the list first and then CanWatchClasslessonRecord, which decides.
            JSONObject l = lesson(c);
            return ok("ClassLessonRecordInfoDto", c.views(c.st.where("records", "ClassLessonID", l.get("ClassLessonID")), null));
        });
        r.on(M + "GetClassLessonResource_New", c -> {
            List<JSONObject> l = c.filter(c.st.where("resources", "ClassLessonID", c.p("ClassLessonID")), "Type");
            return withKey(l.isEmpty() ? reply(2, "暂无资料") : ok(), "ClassLessonResourceInfoDto", c.views(l, null));
        });
        Ctx.Op attention = c -> {
            JSONObject row = obj("_uid", c.uid(), "CreateDate", now());
            row.putAll(c.req);
            c.st.t("attention").add(row);
            return ok();
        };
        r.on(M + "AttentionFeedback", attention);
        r.on(M + "AttentionTestingQuestion", attention);
        r.on(M + "AttentionRollCall", attention);
    }

    // ---------------- purchases ----------------

    /** Pays for the lessons (callers have checked the balance) and updates Data's StudentBalance. */
    private static void buyLessons(Ctx c, List<JSONObject> lessons, String infoId, JSONObject data) {
        check(charge(c, priceOf(c, lessons), "2", "班课", infoId, lessons.isEmpty() ? "" : s(lessons.get(0).get("LessonTitle"))), -1, LOW);
        lessons.forEach(l -> own(c, "lesson", l.get("ClassLessonID")));
        data.put("StudentBalance", money(num(c.user.get("Balance"))));
    }

    private static void purchases(StubServer r) {
        r.on(M + "V2/GetSignInClassNeedPayAmount", "Data={}", c -> ok("Data", signInData(c, cls(c))));
        r.on(M + "V2/BuyClass", "Data={}", c -> {
            JSONObject cl = cls(c);
            List<JSONObject> buy = toBuy(c, cl);
            JSONObject data = obj("ClassAmount", money(priceOf(c, buy)), "StudentBalance", money(num(c.user.get("Balance"))));
            String st = myStatus(c, cl.get("ClassID"));
            if (!"1".equals(st) || num(data.get("ClassAmount")) > num(data.get("StudentBalance"))) {
                return withKey(paid(st) ? reply(-2, "已购买该班级") : "1".equals(st) ? reply(-1, LOW) : reply(-2, "请先报名"), "Data", data);
            }
            buyLessons(c, buy, s(cl.get("ClassID")), data);
            enrol(c, cl.get("ClassID")).put("MyStatus", "2");
            return withKey(reply(1, "购买成功"), "Data", data);
        });
        r.on(M + "V2/BuyClasslesson", "Data={}", c -> {
            JSONObject l = lesson(c);
            JSONObject data = obj("ClassLessonAmount", money(priceOf(c, Ctx.list(l))), "StudentBalance", money(num(c.user.get("Balance"))));
            if (hasLesson(c, l) || num(data.get("ClassLessonAmount")) > num(data.get("StudentBalance"))) {
                return withKey(hasLesson(c, l) ? reply(-2, "已购买该课时") : reply(-1, LOW), "Data", data);
            }
            buyLessons(c, Ctx.list(l), s(l.get("ClassLessonID")), data);
            return withKey(reply(1, "购买成功"), "Data", data);
        });
        r.on(M + "BuyClasslessonRecord", c -> {
            JSONObject l = lesson(c);
            check(!canReplay(c, l), -2, "已购买该回放");
            check(charge(c, num(l.get("LessonPrice")), "2", "课时回放", s(l.get("ClassLessonID")), s(l.get("LessonTitle"))), -1, LOW);
            own(c, "record", l.get("ClassLessonID"));
            return reply(1, "购买成功");
        });
        r.on(M + "SetClassLessonsBindGuid", "InfoID", c -> {
            check(!Ctx.ids(c.p("ClassLessonIDs")).isEmpty(), -1, "请选择课时");
            for (String id : Ctx.ids(c.p("ClassLessonIDs"))) {
                need(c.st.find("lessons", "ClassLessonID", id), "课时不存在");
            }
            String guid = UUID.randomUUID().toString();
            c.st.t("baskets").add(obj("_uid", c.uid(), "Guid", guid, "ClassLessonIDs", c.p("ClassLessonIDs")));
            return ok("InfoID", guid);
        });
        r.on(M + "V2/GetGuidClassLessonsNeedPayAmount", "Data={}", c -> ok("Data", basketData(c, basket(c))));
        r.on(M + "V2/BuyClasslessonsByGuid", "Data={}", c -> {
            List<JSONObject> l = basket(c);
            JSONObject data = basketData(c, l);
            if (l.isEmpty() || num(data.get("GuidLessonsAmount")) > num(data.get("StudentBalance"))) {
                return withKey(l.isEmpty() ? reply(-2, "所选课时已购买") : reply(-1, LOW), "Data", data);
            }
            buyLessons(c, l, c.p("Guid"), data);
            for (JSONObject x : l) {
                if (enrol(c, x.get("ClassID")) == null) {
                    c.st.t("enrol").add(obj("_uid", c.uid(), "ClassID", x.get("ClassID"), "MyStatus", "1", "MyJoinDate", now()));
                }
            }
            c.st.t("baskets").removeIf(b -> s(b.get("Guid")).equals(c.p("Guid")));
            return withKey(reply(1, "购买成功"), "Data", data);
        });
    }

    /** Lessons of the caller's basket (Guid) that it does not have yet. */
    private static List<JSONObject> basket(Ctx c) {
        JSONObject b = need(c.own("baskets", "Guid", c.p("Guid").isEmpty() ? c.p("InfoId") : c.p("Guid")), "订单不存在");
        List<JSONObject> l = new ArrayList<>();
        for (String id : Ctx.ids(s(b.get("ClassLessonIDs")))) {
            JSONObject x = c.st.find("lessons", "ClassLessonID", id);
            if (x != null && !hasLesson(c, x)) {
                l.add(x);
            }
        }
        return l;
    }

    private static JSONObject basketData(Ctx c, List<JSONObject> l) {
        return obj("StudentBalance", money(num(c.user.get("Balance"))), "GuidLessonsAmount", money(priceOf(c, l)), "AttendNumber", String.valueOf(l.size()));
    }

    // ---------------- open classes ----------------

    static final Ctx.View OPEN = (c, o) -> {
        JSONObject v = Store.out(o);
        places(c, v, o);
        Ctx.join(v, c.st.find("teachers", "AccountID", o.get("TeacherAccountID")), "Name>TeacherName,AccountID>VoipAccount,WorkAge,TeacherRankCode");
        String id = s(o.get("ClassID"));
        String st = lessonStatus(o);
        v.put("LessonStatus", st);
        v.put("IsTeaching", st.equals("2") ? "1" : "0");
        v.put("IsOrder", c.st.where("openOrders", "_uid", c.uid(), "ClassID", id).isEmpty() ? "0" : "1");
        v.put("OrderNumber", String.valueOf((int) num(o.get("OrderNumber")) + c.st.where("openOrders", "ClassID", id).size()));
        v.put("IsColletClass", collected(c, "class", id) ? "1" : "0");
        v.put("KnowledgeNames", name(c.st, "knowledge", "KnowledgePointID", o.get("KnowledgeID")));
        v.put("RestTime", restSeconds(o));
        return v;
    };

    private static void openClasses(StubServer r) {
        r.on(M + "GetOpenClassList", c -> {
            int days = c.pi("SearchDateType", 0);
            return c.page("OpenClassInfoDto", keep(c.filter(c.rows("openClasses"),
                    "StageID,GradeID,CourseInfoID,KnowledgeIDs=KnowledgeID,ProvinceID,CityID,DistrictID,QueryText=LessonTitle|LessonDescription"), o -> {
                        String st = lessonStatus(o);
                        long in = Store.date(s(o.get("BeginDate"))).getTime() - System.currentTimeMillis();
                        boolean when = days == 0 ? !st.equals("3") : days < 0 ? st.equals("2") : st.equals("1") && in <= days * 86400000L;
                        return when && (!"1".equals(c.p("IsSelectOrder")) || "1".equals(OPEN.v(c, o).get("IsOrder")));
                    }), OPEN);
        });
        r.on(M + "GetOpenClassHistoryList", c -> c.page("OpenClassInfoDto",
                keep(c.filter(c.rows("openClasses"), "StageID,CourseInfoID"), o -> lessonStatus(o).equals("3")), OPEN));
        r.on(M + "GetMyCollectOpenClassList", c -> c.page("MyCollectOpenClassInfoDto", Api.collectedRows(c, "class", "openClasses", "ClassID"), OPEN));
        r.on(M + "OpenClassListByTeacherID", c -> c.page("MyCollectOpenClassInfoDto", c.filter(c.rows("openClasses"), "!TeacherAccountID"), OPEN));
        r.on(M + "OrderOpenClass", c -> {
            JSONObject o = c.st.find("openClasses", "ClassID", c.p("ClassID"));
            check(o != null && !lessonStatus(o).equals("3"), -1, "该公开课已结束");
            check(c.st.where("openOrders", "_uid", c.uid(), "ClassID", c.p("ClassID")).isEmpty(), -1, "您已预约");
            c.st.t("openOrders").add(obj("_uid", c.uid(), "ClassID", c.p("ClassID"), "CreateDate", now()));
            return reply(1, "预约成功");
        });
        r.on(M + "CancleOrderOpenClass", c -> c.st.t("openOrders").removeIf(x -> s(x.get("_uid")).equals(c.uid())
                && s(x.get("ClassID")).equals(c.p("ClassID"))) ? reply(1, "已取消预约") : reply(-1, "您未预约"));
    }

    // ---------------- video courses ----------------

    static boolean boughtCourse(Ctx c, JSONObject x) {
        return owns(c, "course", x.get("CourseID")) || num(x.get("Price")) == 0;
    }

    static final Ctx.View TITLE = (c, t) -> {
        JSONObject v = Store.out(t);
        places(c, v, t);
        Ctx.join(v, c.st.find("teachers", "AccountID", t.get("TeacherAccountID")), "Name>TeacherName,HeadImage>TeacherHeadImg,TeacherRankCode,WorkAge>TeacherWorkAge");
        List<JSONObject> cs = c.st.where("courses", "CourseTitleID", t.get("CourseTitleID"));
        double total = 0;
        for (JSONObject x : cs) {
            total += num(x.get("Price"));
        }
        v.put("CourseCount", String.valueOf(cs.size()));
        v.put("MyBuyCount", String.valueOf(keep(cs, x -> owns(c, "course", x.get("CourseID"))).size()));
        v.put("TotalPrice", money(total));
        v.put("EvaluateAvgPrice", money(cs.isEmpty() ? 0 : total / cs.size()));
        evalStats(v, c.st.where("evaluations", "CourseTitleID", t.get("CourseTitleID")), "EvalCount", "EvaluateAvgCent");
        v.remove("GoodEvaluateCount");
        return v;
    };

    static final Ctx.View COURSE = (c, x) -> {
        JSONObject v = Store.out(x);
        String id = s(x.get("CourseID"));
        places(c, v, x);
        v.put("SubjectID", x.get("CourseInfoID"));
        Ctx.join(v, c.st.find("teachers", "AccountID", x.get("TeacherAccountID")), "Name>TeacherName,WorkAge");
        v.put("KnowledgeName", name(c.st, "knowledge", "KnowledgePointID", x.get("KnowledgeID")));
        v.put("StuStatus", boughtCourse(c, x) ? "1" : "0");
        v.put("MyStatus", v.get("StuStatus"));
        v.put("IsColletCourse", collected(c, "course", id) ? "1" : "0");
        v.put("IsComplained", c.st.where("complaints", "_uid", c.uid(), "PayType", "4", "InfoID", id).isEmpty() ? "0" : "1");
        v.put("IsAssignHomework", c.st.where("homework", "_uid", c.uid(), "CourseID", id).isEmpty() ? "0" : "1");
        v.put("IsHaveClass", s(x.get("ClassID")).isEmpty() ? "0" : "1");
        evalStats(v, c.st.where("evaluations", "PayType", "4", "InfoID", id), "EvaluateCount", "EvaluateAvgCent");
        v.put("StudyPersons", count(c.st, "purchases", "Kind", "course", "RefID", id));
        List<JSONObject> study = c.st.where("studies", "_uid", c.uid(), "CourseID", id);
        v.put("LastDate", study.isEmpty() ? "" : s(study.get(0).get("EndDate")));
        v.put("LastDuration", study.isEmpty() ? "0" : s(study.get(0).get("Duration")));
        Ctx.join(v, v, "EvaluateCount>EvaluateNums,StudyPersons>Persons,Name>CourseName,EvaluateCount>CourseEvaluateTimes,Describe>CourseDescribe,"
                + "Duration>CourseDuration,CoverPath>CourseCoverPath,EvaluateAvgCent>CourseAvgCent,PlayTimes>CoursePlayTimes,Price>CoursePrice,"
                + "GoodEvaluateCount>CourseGoodEvaluateTimes");
        return v;
    };

    private static JSONObject course(Ctx c) {
        return need(c.st.find("courses", "CourseID", c.p("CourseID")), "课程不存在");
    }

    private static void courses(StubServer r) {
        String tf = "OrganizationID,StageID,GradeID,CourseInfoID,KnowledgeIDs,ProvinceID,CityID,DistrictID,QueryText=Name|Describe";
        r.on(V + "Organization_CourseTitleList", c -> c.page("CourseTitleMyListInfoDto", c.rank(c.filter(c.rows("courseTitles"), tf)), TITLE));
        r.on(V + "CourseTitleListByTeacherID", c -> c.page("CourseTitleMyListInfoDto", c.filter(c.rows("courseTitles"), "!TeacherAccountID"), TITLE));
        r.on(V + "com_MyCourseTitleList", c -> c.page("MyCourseTitleListInfoDto", keep(c.filter(c.rows("courseTitles"), "StageID,CourseInfoID"),
                t -> !"0".equals(TITLE.v(c, t).get("MyBuyCount"))), TITLE));
        r.on(V + "GetCourselistByCourseTitleID", c -> c.page("CourseMyListInfoDto", c.filter(c.rows("courses"), "!CourseTitleID"), COURSE));
        r.on(V + "MyCourseDetail", "InfoDto={}", c -> ok("InfoDto", COURSE.v(c, course(c))));
        r.on(V + "GetAlikeCourseList", c -> {
            JSONObject x = course(c);
            return c.page("MyCourseListInfoDto", keep(c.st.where("courses", "CourseInfoID", x.get("CourseInfoID")), y -> y != x), COURSE);
        });
        r.on(V + "GetCourseRecommendListByTeacherID", c -> c.page("CourseListInfoDto",
                keep(c.filter(c.rows("courses"), "!TeacherAccountID"), x -> !boughtCourse(c, x)), COURSE));
        r.on(V + "GetMyCollectCourseList", c -> c.page("CourseListInfoDto", Api.collectedRows(c, "course", "courses", "CourseID"), COURSE));
        r.on(V + "GetColletCourse", c -> collect(c, "course", "courses", "CourseID", c.p("CourseID"), true));
        r.on(V + "GetColletCourseOff", c -> collect(c, "course", "courses", "CourseID", c.p("CourseID"), false));
        r.on(V + "StuBuyCourse", "Data={}", c -> {
            JSONObject x = course(c);
            JSONObject data = obj("Balance", money(num(c.user.get("Balance"))), "CoursePrice", money(num(x.get("Price"))));
            if (boughtCourse(c, x)) {
                return withKey(reply(-2, "已购买该课程"), "Data", data);
            }
            if (!charge(c, num(x.get("Price")), "4", "录播课", s(x.get("CourseID")), s(x.get("Name")))) {
                return withKey(reply(-1, LOW), "Data", data);
            }
            own(c, "course", x.get("CourseID"));
            data.put("Balance", money(num(c.user.get("Balance"))));
            return withKey(reply(1, "购买成功"), "Data", data);
        });
        r.on(V + "BuyCourseTitleNeedPrice", "Balance,CourseTitlePrice,NoBuyCount", c -> {
            List<JSONObject> l = keep(c.st.where("courses", "CourseTitleID", c.p("CourseTitleID")), x -> !boughtCourse(c, x));
            JSONObject o = ok("Balance", money(num(c.user.get("Balance"))));
            o.put("CourseTitlePrice", Api.sum(l, "Price"));
            return withKey(o, "NoBuyCount", String.valueOf(l.size()));
        });
        r.on(V + "StuBuyCourseTitle", c -> {
            JSONObject t = need(c.st.find("courseTitles", "CourseTitleID", c.p("CourseTitleID")), "课程不存在");
            List<JSONObject> l = keep(c.st.where("courses", "CourseTitleID", c.p("CourseTitleID")), x -> !boughtCourse(c, x));
            check(!l.isEmpty(), -2, "已全部购买");
            check(charge(c, num(Api.sum(l, "Price")), "4", "录播课", s(t.get("CourseTitleID")), s(t.get("Name"))), -1, LOW);
            l.forEach(x -> own(c, "course", x.get("CourseID")));
            return reply(1, "购买成功");
        });
        r.on(V + "GetCourseClassLessons", c -> {
            JSONObject x = course(c);
            return c.page("ClassLessonInfoDto", s(x.get("ClassID")).isEmpty() ? new ArrayList<>() : lessonsOf(c, x.get("ClassID")), LESSON);
        });
        r.on(V + "CourseStudy", c -> {
            JSONObject x = course(c);
            Date b = Store.date(c.p("BeginDate"));
            Date e = Store.date(c.p("EndDate"));
            long secs = b == null || e == null ? 0 : Math.max(0, (e.getTime() - b.getTime()) / 1000);
            c.st.insert("studies", obj("_uid", c.uid(), "CourseID", x.get("CourseID"), "BeginDate", c.p("BeginDate"),
                    "EndDate", c.p("EndDate"), "Duration", String.valueOf(secs)));
            x.put("PlayTimes", String.valueOf((int) num(x.get("PlayTimes")) + 1));
            return ok();
        });
    }

    // ---------------- calendar ----------------

    private static List<JSONObject> myLessons(Ctx c) {
        List<JSONObject> l = keep(c.rows("lessons"), x -> joined(enrol(c, x.get("ClassID"))) || owns(c, "lesson", x.get("ClassLessonID")));
        l.sort((a, b) -> s(a.get("BeginDate")).compareTo(s(b.get("BeginDate"))));
        return l;
    }

    private static void calendar(StubServer r) {
        r.on("PsychologicalService.svc/GetTodayClassLessons", c -> {
            Date day = Store.date(c.p("chooseDate"));
            String d = day == null ? "-" : Store.fmt(day).substring(0, 10);
            return c.page("ToadyClassLessonInfoDto", keep(myLessons(c), x -> s(x.get("BeginDate")).startsWith(d)), LESSON);
        });
        r.on("PsychologicalService.svc/GetHaveLessonDays", c -> {
            Date b = Store.date(c.p("dt_begin"));
            Date e = Store.date(c.p("dt_end"));
            JSONArray a = new JSONArray();
            for (JSONObject x : myLessons(c)) {
                Date d = Store.date(s(x.get("BeginDate")));
                if (d != null && (b == null || !d.before(b)) && (e == null || d.getTime() < e.getTime() + 86400000L)) {
                    a.add(obj("ShortDay", s(x.get("BeginDate")).substring(0, 10), "LessonStatus", lessonStatus(x), "LessonTitle", x.get("LessonTitle")));
                }
            }
            return ok("LessonDayInfoDto", a);
        });
    }
}
