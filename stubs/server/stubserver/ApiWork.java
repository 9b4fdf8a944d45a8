// Stands in for the app's own server: homework, classroom tests, custom homework, question
// collection (ClassWorkService) and the wrong-question notebook / self-study (WrongQuestionNote.svc).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Api.mine;
import static stubserver.Api.name;
import static stubserver.Api.obj;
import static stubserver.ApiClass.keep;
import static stubserver.Ctx.check;
import static stubserver.Ctx.need;
import static stubserver.Ctx.ok;
import static stubserver.Ctx.reply;
import static stubserver.Store.now;
import static stubserver.Store.num;
import static stubserver.Store.s;

final class ApiWork {
    private static final String K = "ClassWorkService.svc/";
    private static final String N = "WrongQuestionNote.svc/";
    private static final String GONE = "题目不存在";

    private ApiWork() {
    }

    static void register(StubServer r) {
        homework(r);
        answers(r);
        custom(r);
        collection(r);
        wrongLookups(r);
        wrongInside(r);
        wrongOutside(r);
        selfStudy(r);
    }

    // ---------------- marking ----------------

    static String norm(String answer) {
        List<String> l = new ArrayList<>(Ctx.ids(answer.replace('，', ',').toUpperCase()));
        l.sort(null);
        return String.join(",", l);
    }

    /** Marks an objective answer (single/multiple choice, true/false): 1 right, 0 wrong; -1 (unmarked) for other kinds. */
    static int mark(JSONObject q, String answer) {
        if (!Ctx.ids("1,2,5").contains(s(q.get("QuestionBasicTypeID")))) {
            return -1;
        }
        return norm(answer).equals(norm(s(q.get("Answer")))) ? 1 : 0;
    }

    /**
     * Homework status from its questions (1 answering, 2 waiting for marking, 4 to correct,
     * 5 correction waiting, 6 correction marked, 3 marked) and its counters.
     */
    static void restate(Ctx c, Object homeworkId) {
        JSONObject h = c.own("homework", "HomeworkInfoID", s(homeworkId));
        List<JSONObject> qs = hwqs(c, homeworkId);
        Set<Integer> states = new HashSet<>();
        int wrong = 0;
        double score = 0;
        for (JSONObject q : qs) {
            states.add(q.getIntValue("StatusInfo"));
            int ok = q.getIntValue("IsCorrect");
            wrong += ok == 0 || ok == 2 ? 1 : 0;
            score += num(q.get("StudentScore")) > 0 ? num(q.get("StudentScore")) : ok == 1 ? num(q.get("Score")) : 0;
        }
        int st = 3;
        for (int x : new int[]{1, 2, 4, 5, 6}) {
            if (states.contains(x)) {
                st = x;
                break;
            }
        }
        h.put("StatusInfo", st);
        h.put("AllQuestionCount", qs.size());
        h.put("DoneQuestionCount", keep(qs, q -> q.getIntValue("StatusInfo") >= 2).size());
        h.put("WrongQuestionCount", wrong);
        h.put("HomeworkScores", String.valueOf((int) score));
    }

    // ---------------- homework lists ----------------

    static final Ctx.View EXERCISE = (c, q) -> {
        JSONObject v = Store.out(q);
        v.put("IsCollection", ApiClass.collected(c, "question", s(q.get("HomeworkObjectQuestionID"))) ? 1 : 0);
        v.put("KnowledgePointNames", name(c.st, "knowledge", "KnowledgePointID", q.get("KnowledgePointID")));
        return v;
    };

    /** A page whose rows also carry RowsCount (lists the app pages by the first row's count). */
    private static JSONObject rowsPage(Ctx c, String key, List<JSONObject> l, Ctx.View view) {
        JSONObject o = c.page(key, l, view);
        o.getJSONArray(key).forEach(x -> ((JSONObject) x).put("RowsCount", l.size()));
        return o;
    }

    /**
     * The lists' state menu (Category, 0 all): homework 1 to do, 2 to check, 3 to correct,
     * 4 marked; custom homework 1 to do, 2 to mark, 3 marked.
     */
    private static List<JSONObject> byState(Ctx c, List<JSONObject> l, boolean custom) {
        int cat = c.pi("Category", 0);
        return cat == 0 ? l : keep(l, h -> {
            int st = h.getIntValue("StatusInfo");
            return custom ? st == cat : cat == 1 ? st == 1 : cat == 2 ? st == 2 || st == 5 : cat == 3 ? st == 4 : st == 3 || st == 6;
        });
    }

    /**
     * A homework row with the fastest and average times of the rows of the same homework handed in
     * (StatusInfo 2 on) and, once this one is handed in, its rank by score among them.
     */
    private static Ctx.View ranked(String table, String idKey, String scoreKey) {
        return (c, h) -> {
            List<JSONObject> in = keep(c.st.where(table, idKey, h.get(idKey)), x -> x.getIntValue("StatusInfo") >= 2);
            int[] times = in.stream().mapToInt(x -> x.getIntValue("SelfConsumptionTime")).filter(t -> t > 0).toArray();
            JSONObject v = Store.out(h);
            v.put("MinConsumptionTime", Arrays.stream(times).min().orElse(0));
            v.put("AvgConsumptionTime", (int) Arrays.stream(times).average().orElse(0));
            if (h.getIntValue("StatusInfo") >= 2) {
                v.put("HomeworkRanking", 1 + keep(in, x -> num(x.get(scoreKey)) > num(h.get(scoreKey))).size());
            }
            return v;
        };
    }

    private static final Ctx.View HOMEWORK = ranked("homework", "HomeworkInfoID", "HomeworkScores");

    private static JSONObject homeworkOf(Ctx c, String id) {
        return need(c.own("homework", "HomeworkInfoID", id), "作业不存在");
    }

    private static void homework(StubServer r) {
        r.on(K + "GetHomeworkInfoListByStudentID", c -> rowsPage(c, "HomeworkInfoDto", byState(c, c.filter(mine(c, "homework"), "TypeID,CourseInfoID"), false), HOMEWORK));
        r.on(K + "GetHomeworkInfoListByClassLessonID", c -> c.page("HomeworkInfoDto", c.filter(mine(c, "homework"), "!ClassLessonID,TypeID"), HOMEWORK));
        r.on(K + "GetHomeworkInfoListByCourseID", c -> c.page("HomeworkInfoDto", c.filter(mine(c, "homework"), "!CourseID"), HOMEWORK));
        r.on(K + "GetHomeworkQuestionListForPad", "HomeworkQuestionInfoDto=[]", c -> c.page("HomeworkQuestionInfoDto",
                hwqs(c, homeworkOf(c, c.p("HomeworkInfoID")).get("HomeworkInfoID")), EXERCISE));
        r.on(K + "GetHomeworkAverageCompletionTime", "HomeworkInfoDto=[]", c ->
                ok("HomeworkInfoDto", c.views(Arrays.asList(homeworkOf(c, c.p("HomeworkInfoID"))), HOMEWORK)));
        r.on(K + "GetListQuestionInfoByClassroomTeachingQuestion", c -> c.page("ClassLessonTeachingObjectQuestionJson",
                c.filter(mine(c, "classTests"), "!ClassroomTeachingID,TeachingQuestionType,SenderStatusInfo=StatusInfo"), null));
    }

    /** The caller's question rows of a homework. */
    static List<JSONObject> hwqs(Ctx c, Object homeworkId) {
        return keep(c.rows("hwQuestions"), q -> s(q.get("HomeworkInfoID")).equals(s(homeworkId)));
    }

    /** The caller's homework question by HomeworkObjectQuestionID, or null. */
    static JSONObject hwq(Ctx c, String id) {
        return c.own("hwQuestions", "HomeworkObjectQuestionID", id);
    }

    private static Ctx.Op setField(String table, String idKey, String field) {
        return c -> {
            need(c.own(table, idKey, c.p(idKey)), GONE).put(field, c.p(field));
            return ok();
        };
    }

    // ---------------- answering and marking ----------------

    private static void answers(StubServer r) {
        r.on(K + "SubmitOneQuestionAnswerForPad2", c -> {
            JSONObject q = hwq(c, c.p("HomeworkObjectQuestionID"));
            check(q != null && q.getIntValue("StatusInfo") == 1, -1, "题目不可作答");
            check(!c.p("StudentAnswer").isEmpty(), -1, "答案为空");
            // One question handed in: objective ones are marked (3), others wait for checking (2).
            int mk = mark(q, c.p("StudentAnswer"));
            q.put("StudentAnswer", c.p("StudentAnswer"));
            q.put("ConsumptionTime", c.pi("ConsumptionTime", 0));
            q.put("IsCorrect", mk);
            q.put("StatusInfo", mk == -1 ? 2 : 3);
            q.put("_submitDate", now());
            restate(c, q.get("HomeworkInfoID"));
            return ok();
        });
        r.on(K + "RevisedSubmitOneQuestionAnswerForPad", c -> {
            JSONObject q = hwq(c, c.p("HomeworkObjectQuestionID"));
            check(q != null && q.getIntValue("StatusInfo") == 4, -1, "题目不可订正");
            check(!c.p("RevisedAnswer").isEmpty(), -1, "答案为空");
            int mk = mark(q, c.p("RevisedAnswer"));
            q.put("RevisedAnswer", c.p("RevisedAnswer"));
            q.put("IsRevisedCorrect", mk);
            q.put("StatusInfo", mk == -1 ? 5 : 6);
            restate(c, q.get("HomeworkInfoID"));
            return ok();
        });
        r.on(K + "SubmitAllQuestionAnswerForPad2", c -> submit(c, "StudentAnswerJson", 1, "answer", "StudentAnswer", "IsCorrect"));
        r.on(K + "RevisedSubmitQuestionAnswer", c -> submit(c, "sHomeworkObjectQuestionJson", 4, "revisedanswer", "RevisedAnswer", "IsRevisedCorrect"));
        r.on(K + "CheckHomeworkObjectQuestion", c -> selfCheck(c, false));
        r.on(K + "CheckCorrectionHomeworkObjectQuestion", c -> selfCheck(c, true));
        r.on(K + "HomeworkObjectQuestionNotesEdit", setField("hwQuestions", "HomeworkObjectQuestionID", "ExerciseNotes"));
        r.on(K + "UpdateStudentNote", setField("hwQuestions", "HomeworkObjectQuestionID", "StudentNote"));
        r.on(K + "SubmitClassroomTeachingQuestionAnswer", c -> {
            int n = 0;
            for (JSONObject it : c.pArray("sHomeworkObjectQuestionJson")) {
                JSONObject q = c.own("classTests", "ClassroomTeachingObjectQuestionID", s(it.get("classroomteachingobjectquestionid")));
                if (q != null) {
                    q.put("StudentAnswer", s(it.get("answer")));
                    q.put("IsCorrect", mark(q, s(it.get("answer"))));
                    q.put("StatusInfo", 2);
                    n++;
                }
            }
            check(n > 0, -1, "没有可提交的题目");
            return reply(1, "提交成功");
        });
    }

    /**
     * Hands in answers (state 1) or corrections (state 4) given as a JSON array of
     * {homeworkObjectQuestionID, answerKey}; objective ones are marked at once.
     */
    private static JSONObject submit(Ctx c, String param, int state, String answerKey, String field, String correctField) {
        Set<Object> hws = new HashSet<>();
        for (JSONObject it : c.pArray(param)) {
            JSONObject q = hwq(c, s(it.get("homeworkobjectquestionid")));
            if (q == null || q.getIntValue("StatusInfo") != state) {
                continue;
            }
            String ans = it.containsKey(answerKey) ? s(it.get(answerKey)) : s(q.get(field));
            int mk = mark(q, ans);
            q.put(field, ans);
            q.put(correctField, mk);
            q.put("StatusInfo", state == 1 ? (mk == -1 ? 2 : mk == 1 ? 3 : 4) : (mk == -1 ? 5 : 6));
            if (state == 1) {
                q.put("_submitDate", now());
            }
            hws.add(q.get("HomeworkInfoID"));
        }
        check(!hws.isEmpty(), -1, "没有可提交的题目");
        for (Object h : hws) {
            if (state == 1) {
                homeworkOf(c, s(h)).put("SelfConsumptionTime", c.pi("ConsumptionTime", 0));
            }
            restate(c, h);
        }
        return reply(1, "提交成功");
    }

    /** The student marks a subjective answer (or its correction) itself. */
    private static JSONObject selfCheck(Ctx c, boolean correction) {
        JSONObject q = need(hwq(c, c.p("HomeworkObjectQuestionID")), GONE);
        int isCorrect = c.pi("IsCorrect", -1);
        int score = c.pi("StudentScore", -1);
        if (isCorrect == -1 && score >= 0) {
            isCorrect = score >= num(q.get("Score")) ? 1 : score > 0 ? 2 : 0;
        }
        check(isCorrect != -1, -1, "请先批改");
        q.put(correction ? "IsRevisedCorrect" : "IsCorrect", isCorrect);
        q.put(correction ? "RevisedScore" : "StudentScore", Math.max(0, score));
        q.put("StatusInfo", correction ? 6 : isCorrect == 1 ? 3 : 4);
        if (!correction) {
            q.put("Evaluation", c.p("Evaluation"));
        }
        restate(c, q.get("HomeworkInfoID"));
        return reply(1, "校对成功");
    }

    // ---------------- custom homework ----------------

    private static void custom(StubServer r) {
        r.on(K + "GetCustomHomeworkInfoListForStudent", c -> c.page("Data", byState(c, c.filter(mine(c, "customHw"), "TypeID,CourseInfoID"), true), ranked("customHw", "CustomHomeworkID", "StudentScore")));
        r.on(K + "GetCustomHomeworkAttachmentListForStudent", c -> {
            List<JSONObject> l = c.filter(mine(c, "customAtt"), "!CustomHomeworkID");
            return Api.withKey(l.isEmpty() ? reply(2, "暂无附件") : ok(), "Data", c.views(l, null));
        });
        r.on(K + "GetCustomHomeworkAnswer", c -> ok("Data", c.views(c.filter(mine(c, "customAtt"), "!CustomHomeworkID"), (cc, a) -> {
            JSONObject v = Store.out(a);
            v.put("AttachmentPath", a.get("_answer"));
            return v;
        })));
        r.on(K + "SubmitCustomHomeworkAnswer", c -> {
            JSONObject h = need(c.own("customHw", "CustomHomeworkID", c.p("CustomHomeworkID")), "作业不存在");
            List<JSONObject> items = c.pArray("StudentAnswerJson");
            check(h.getIntValue("StatusInfo") == 1 && !items.isEmpty(), -1, "当前状态不能提交");
            List<JSONObject> atts = c.st.where("customAtt", "CustomHomeworkID", h.get("CustomHomeworkID"));
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.get(i);
                // The answer names its attachment by ID, or by its place in the list (photo i).
                int at = it.containsKey("customhomeworkattachmentid") ? (int) num(it.get("customhomeworkattachmentid")) : i;
                JSONObject a = null;
                for (JSONObject x : atts) {
                    a = num(x.get("CustomHomeworkAttachmentID")) == at ? x : a;
                }
                a = a == null && at >= 0 && at < atts.size() ? atts.get(at) : a;
                if (a == null) {
                    a = c.st.insert("customAtt", obj("_uid", c.uid(), "CustomHomeworkID", h.get("CustomHomeworkID"),
                            "CustomHomeworkAttachmentID", Integer.parseInt(c.st.newId())));
                }
                a.put("StudentAnswer", s(it.get("studentanswer")));
                a.put("Duration", (int) num(it.get("duration")));
                a.put("SubmitDate", now());
                a.put("StatusInfo", 2);
            }
            h.put("StatusInfo", 2);
            h.put("SelfConsumptionTime", c.pi("ConsumptionTime", 0));
            return reply(1, "提交成功");
        });
        r.on(K + "CheckCustomHomeworkObjectQuestion", c -> {
            JSONObject h = need(c.own("customHw", "CustomHomeworkObjectID", c.p("CustomHomeworkObjectID")), "作业不存在");
            check(h.getIntValue("StatusInfo") >= 2, -1, "当前状态不能批改");
            h.put("StudentScore", c.pi("StudentScore", 0));
            h.put("StatusInfo", 3);
            return reply(1, "批改成功");
        });
    }

    // ---------------- question collection ----------------

    private static void collection(StubServer r) {
        r.on(K + "AddQuestionCollection", c -> qCollect(c, true));
        r.on(K + "DeleteQuestionCollection", c -> qCollect(c, false));
        r.on(K + "GetCollectionKnowledgePointByUserID", c -> {
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject k : c.filter(c.rows("knowledge"), "CourseInfoID")) {
                int n = collectedIn(c, s(k.get("KnowledgePointID"))).size();
                if (n > 0) {
                    l.add(obj("KnowledgePointID", k.get("KnowledgePointID"), "ParentID", k.get("ParentID"), "Name", k.get("Name"),
                            "Title", k.get("Name"), "CourseInfoID", k.get("CourseInfoID"), "QuestionSum", n, "CollectionDate", now()));
                }
            }
            return c.page("KnowledgePointInfoDto", l, null);
        });
        r.on(K + "GetCollectionQuestionByUserID", c -> c.page("HomeworkQuestionInfoDto", collectedIn(c, c.p("KnowledgePointID")), EXERCISE));
    }

    private static JSONObject qCollect(Ctx c, boolean on) {
        String id = need(hwq(c, c.p("HomeworkObjectQuestionID")), GONE).getString("HomeworkObjectQuestionID");
        return ApiClass.collect(c, "question", "hwQuestions", "HomeworkObjectQuestionID", id, on);
    }

    private static List<JSONObject> collectedIn(Ctx c, String knowledgeId) {
        return keep(Api.collectedRows(c, "question", "hwQuestions", "HomeworkObjectQuestionID"),
                q -> knowledgeId.isEmpty() || s(q.get("KnowledgePointID")).equals(knowledgeId));
    }

    // ---------------- wrong-question lookups ----------------

    /** A lookup list; countField (if any) gets QuestionCount = the caller's photographed questions using the item. */
    private static void lookup(StubServer r, String op, String kind, String key, String countField) {
        r.on(N + op, c -> {
            List<JSONObject> own = c.filter(mine(c, "wrongOut"), "CourseInfoID");
            return ok(key, c.views(c.rows("wrongLookups").stream().filter(x -> kind.equals(x.get("_kind"))).collect(java.util.stream.Collectors.toList()),
                    (cc, x) -> {
                        JSONObject v = Store.out(x);
                        if (countField != null) {
                            v.put("QuestionCount", keep(own, w -> s(w.get(countField)).equals(s(x.get(countField)))).size());
                        }
                        return v;
                    }));
        });
    }

    private static void wrongLookups(StubServer r) {
        lookup(r, "GetWrongQuestionCategory", "category", "WrongQuestionCategoryInfoDto", "WrongQuestionCategoryID");
        lookup(r, "GetWrongQuestionStatus", "status", "WrongQuestionStatusInfoDto", "WrongQuestionStatusID");
        lookup(r, "GetWrongQuestionType", "type", "WrongQuestionTypeInfoDto", "WrongQuestionTypeID");
        lookup(r, "GetWrongReason", "reason", "WrongReasonInfoDto", null);
        lookup(r, "GetDifficultyLevel", "difficulty", "GetDifficultyLevelInfoDto", "DifficultyLevelID");
        lookup(r, "GetQuestionExtendTypeListByCourseInfoID", "extendType", "QuestionExtendTypeInfoDto", null);
        r.on(N + "EditWrongQuestionCategory", c -> {
            JSONObject x = c.st.find("wrongLookups", "WrongQuestionCategoryID", c.p("WrongQuestionCategoryID"));
            check(x != null && !c.p("WrongQuestionCategoryName").isEmpty(), -1, "分类不存在");
            x.put("WrongQuestionCategoryName", c.p("WrongQuestionCategoryName"));
            return reply(1, "修改成功");
        });
    }

    static String lookupName(Ctx c, String idField, Object id, String nameField) {
        JSONObject x = c.st.find("wrongLookups", idField, id);
        return x == null ? "" : s(x.get(nameField));
    }

    // ---------------- in-system wrong questions (from homework) ----------------

    private static boolean inRange(Ctx c, String date) {
        Date d = Store.date(date);
        Date from = Store.date(c.p("StartDate"));
        Date to = Store.date(c.p("EndDate"));
        return (from == null || (d != null && !d.before(from))) && (to == null || (d != null && d.getTime() < to.getTime() + 86400000L));
    }

    /** The caller's marked homework questions answered wrong (or half right), inside StartDate..EndDate. */
    private static List<JSONObject> wrongIn(Ctx c) {
        return keep(c.filter(mine(c, "hwQuestions"), "CourseInfoID"), q -> q.getIntValue("StatusInfo") >= 3
                && (q.getIntValue("IsCorrect") == 0 || q.getIntValue("IsCorrect") == 2) && inRange(c, s(q.get("_submitDate"))));
    }

    /** Knowledge tree (WrongKnowledgePoint) of the subject with QuestionSum per node; all nodes, or those with questions. */
    private static JSONArray knowTree(Ctx c, List<JSONObject> questions, String idField, boolean all) {
        List<JSONObject> nodes = new ArrayList<>();
        for (JSONObject k : c.filter(c.rows("knowledge"), "CourseInfoID")) {
            JSONObject n = Store.out(k);
            n.put("QuestionSum", keep(questions, q -> Ctx.matches(s(q.get(idField)), s(k.get("KnowledgePointID")))).size());
            n.put("IsFinalNode", c.st.find("knowledge", "ParentID", k.get("KnowledgePointID")) == null ? "1" : "0");
            nodes.add(n);
        }
        return prune(Api.tree(nodes, "0", "ChildNodeJson"), all);
    }

    /** Widens the request's KnowledgePointID to the point and all points under it; returns the key. */
    private static String subtree(Ctx c) {
        Set<String> ids = new HashSet<>(Ctx.ids(c.p("KnowledgePointID")));
        if (!ids.isEmpty() && !ids.contains("0")) {
            for (int n = 0; n != ids.size(); ) {
                n = ids.size();
                for (JSONObject k : c.st.t("knowledge")) {
                    if (ids.contains(s(k.get("ParentID")))) {
                        ids.add(s(k.get("KnowledgePointID")));
                    }
                }
            }
            c.req.put("KnowledgePointID", String.join(",", ids));
        }
        return "KnowledgePointID";
    }

    /** Adds children's sums into parents and drops empty branches unless all. */
    private static JSONArray prune(JSONArray tree, boolean all) {
        JSONArray out = new JSONArray();
        for (Object o : tree) {
            JSONObject n = (JSONObject) o;
            JSONArray kids = prune(n.getJSONArray("ChildNodeJson"), all);
            n.put("ChildNodeJson", kids);
            int sum = n.getIntValue("QuestionSum");
            for (Object k : kids) {
                sum += ((JSONObject) k).getIntValue("QuestionSum");
            }
            n.put("QuestionSum", sum);
            if (all || sum > 0) {
                out.add(n);
            }
        }
        return out;
    }

    private static void wrongInside(StubServer r) {
        r.on(N + "GetInsystemWrongQuestionKnowledgePoint", c -> ok("KnowledgePointInfoDto", knowTree(c, wrongIn(c), "KnowledgePointID", false)));
        r.on(N + "GetInsystemWrongQuestion", c -> c.page("HomeworkQuestionInfoDto", c.filter(wrongIn(c), subtree(c)), (cc, q) -> {
            JSONObject v = EXERCISE.v(cc, q);
            v.put("WrongQuestionStatusName", lookupName(cc, "WrongQuestionStatusID", q.get("WrongQuestionStatusID"), "WrongQuestionStatusName"));
            v.put("IsCollection", q.getIntValue("_wrongCollect"));
            return v;
        }));
        r.on(N + "SetInsystemWrongQuestionStatus", c -> {
            JSONObject q = need(hwq(c, c.p("HomeworkObjectQuestionID")), GONE);
            need(c.st.find("wrongLookups", "WrongQuestionStatusID", c.p("WrongQuestionStatusID")), "状态不存在");
            q.put("WrongQuestionStatusID", c.pi("WrongQuestionStatusID", 0));
            return reply(1, "修改成功");
        });
        r.on(N + "UpdateStudentNote", setField("hwQuestions", "HomeworkObjectQuestionID", "StudentNote"));
        r.on(N + "CollectionWrongQuestion", c -> {
            boolean inside = !c.p("WrongInsideQuestionID").isEmpty();
            JSONObject q = need(inside ? hwq(c, c.p("WrongInsideQuestionID")) : c.own("wrongOut", "WrongOutsideQuestionID", c.p("WrongOutsideQuestionID")), GONE);
            boolean on = "0".equals(inside ? c.p("WrongnsideCollectTtpe") : c.p("WrongOutsideCollectTtpe"));
            q.put(inside ? "_wrongCollect" : "IsCollection", on ? 1 : 0);
            return reply(1, on ? "收藏成功" : "取消收藏成功");
        });
        r.on(N + "GetSameKnowledgePointQuestionByWrongQuestionInfoID", c -> {
            JSONObject src = "1".equals(c.p("Category")) ? hwq(c, c.p("InfoID")) : c.own("wrongOut", "WrongOutsideQuestionID", c.p("InfoID"));
            String knowledge = src == null ? "" : s(src.get("1".equals(c.p("Category")) ? "KnowledgePointID" : "KnowledgePointIDs"));
            return rowsPage(c, "com_QuestionInfoDto", keep(c.rows("bankQuestions"),
                    b -> !knowledge.isEmpty() && Ctx.matches(s(b.get("KnowledgePointID")), knowledge)), EXERCISE);
        });
    }

    // ---------------- out-of-system wrong questions (photographed) ----------------

    static final Ctx.View WRONG_OUT = (c, w) -> {
        JSONObject v = Store.out(w);
        v.put("CourseInfoName", name(c.st, "subjects", "CourseInfoID", w.get("CourseInfoID")));
        for (String k : new String[]{"WrongQuestionCategory", "WrongQuestionStatus", "WrongQuestionType", "WrongReason", "DifficultyLevel", "QuestionExtendType"}) {
            v.put(k + "Name", lookupName(c, k + "ID", w.get(k + "ID"), k + "Name"));
        }
        List<String> names = new ArrayList<>();
        Ctx.ids(s(w.get("KnowledgePointIDs"))).forEach(k -> names.add(name(c.st, "knowledge", "KnowledgePointID", k)));
        v.put("KnowledgePointName", String.join(",", names));
        return v;
    };

    /** The file store's key of a posted picture address ("https://host/<key>"); other values as they are. */
    private static String key(String address) {
        return address.replaceFirst("^https?://[^/]+/", "");
    }

    private static JSONObject wrongOut(Ctx c, String key) {
        return need(c.own("wrongOut", key, c.p(key)), GONE);
    }

    private static void wrongOutside(StubServer r) {
        r.on(N + "GetKnowledgePointTreeListByUserID", c -> ok("KnowledgePointInfoDto", knowTree(c, mine(c, "wrongOut"), "KnowledgePointIDs", true)));
        r.on(N + "AddOutsideWrongQuestion", "InfoID", c -> {
            check(!c.p("QuestionImage").isEmpty() && !c.p("CourseInfoID").isEmpty(), -1, "请上传题目并选择学科");
            String id = c.st.newId();
            JSONObject w = obj("_uid", c.uid(), "WrongOutsideQuestionID", Integer.parseInt(id), "WrongOutsideQuestionMarkID", Integer.parseInt(id),
                    "UserID", (int) num(c.uid()), "UserName", c.user.get("UserName"), "Name", c.user.get("Name"), "CreateUserID", (int) num(c.uid()),
                    "CreateDate", now(), "KnowledgePointIDs", c.p("KnowledgePointIDs"), "QuestionImage", key(c.p("QuestionImage")), "AnswerImage", key(c.p("AnswerImage")));
            for (String k : "CourseInfoID,QuestionExtendTypeID,WrongQuestionCategoryID,WrongQuestionStatusID,WrongQuestionTypeID,WrongReasonID,DifficultyLevelID,OptionCount".split(",")) {
                w.put(k, c.pi(k, 0));
            }
            JSONObject type = c.st.find("wrongLookups", "QuestionExtendTypeID", w.get("QuestionExtendTypeID"));
            if (type != null) {
                w.put("QuestionBasicTypeID", type.getIntValue("QuestionBasicTypeID"));
            }
            c.st.insert("wrongOut", w);
            return ok("InfoID", id);
        });
        // IsMark: "1" classified, "0" not yet, "2" all.
        r.on(N + "GetOutsideWrongQuestion", c -> c.page("WrongOutsideQuestionInfoDto", keep(c.filter(mine(c, "wrongOut"),
                "CourseInfoID," + subtree(c) + "=KnowledgePointIDs,WrongQuestionCategoryID,WrongQuestionStatusID,WrongQuestionTypeID,WrongReasonID,"
                        + "DifficultyLevelID" + ("2".equals(c.p("IsMark")) ? "" : ",!IsMark")), w -> inRange(c, s(w.get("CreateDate")))), WRONG_OUT));
        r.on(N + "UpdateOutsideWrongQuestionNote", setField("wrongOut", "WrongOutsideQuestionID", "StudentNote"));
        r.on(N + "WrongOutsideQuestionAnswerNotesEdit", setField("wrongOut", "WrongOutsideQuestionID", "AnswerNotes"));
        r.on(N + "WrongOutsideQuestionNotesEdit", setField("wrongOut", "WrongOutsideQuestionID", "ExerciseNotes"));
        r.on(N + "SetOutsideWrongQuestionStatus", c -> {
            wrongOut(c, "WrongOutsideQuestionID").put("WrongQuestionStatusID", c.pi("WrongQuestionStatusID", 0));
            return reply(1, "修改成功");
        });
        r.on(N + "DeleteOutsideWrongQuestion", c -> {
            c.st.t("wrongOut").remove(wrongOut(c, "WrongOutsideQuestionID"));
            return reply(1, "删除成功");
        });
        r.on(N + "WrongOutsideQuestionLockAndUnLock", c -> {
            JSONObject w = wrongOut(c, "WrongOutsideQuestionMarkID");
            boolean lock = "1".equals(c.p("Type"));
            check(!lock || !"1".equals(s(w.get("_locked"))), -1, "该题正在标注中");
            w.put("_locked", lock ? "1" : "0");
            return reply(1, lock ? "已锁定" : "已解锁");
        });
        r.on(N + "TaggingWrongOutsideQuestion2", c -> {
            JSONObject w = wrongOut(c, "WrongOutsideQuestionID");
            for (String k : "WrongReasonID,DifficultyLevelID,WrongQuestionCategoryID,WrongQuestionStatusID".split(",")) {
                if (!c.p(k).isEmpty()) {
                    w.put(k, c.pi(k, 0));
                }
            }
            if (!c.p("KnowledgeID").isEmpty()) {
                w.put("KnowledgePointIDs", c.p("KnowledgeID"));
            }
            w.put("IsMark", "1");
            w.put("_locked", "0");
            return reply(1, "标注成功");
        });
        r.on(N + "PostWrongOutsideQuestion", c -> {
            JSONObject w = wrongOut(c, "WrongOutsideQuestionID");
            check(!"1".equals(s(w.get("IsSubmission"))), -1, "该题已提交过");
            double cost = num(c.p("OfflineCost"));
            String id = c.st.newId();
            check(Api.charge(c, cost, "5", "错题标注", id, "错题标注"), -1, "余额不足,请先充值");
            w.put("IsSubmission", "1");
            // The my-bank row keeps the picture's key; the marking record's reader takes a full address.
            String image = "https://question-storage.example/" + w.get("QuestionImage");
            c.st.insert("wrongMarks", obj("_uid", c.uid(), "WrongQuestionID", id, "QuestionImage", image, "ContentImage", image,
                    "CourseInfoID", s(w.get("CourseInfoID")), "CourseInfoName", name(c.st, "subjects", "CourseInfoID", w.get("CourseInfoID")),
                    "TaggingCost", Store.money(cost), "Status", "1", "IsEvaluate", "0", "TeacherAccountID", c.p("TeacherAccountID"), "CreateDate", now()));
            return reply(1, "提交成功");
        });
        r.on(N + "MyWrongOutsideQuestionList", c -> c.page("YetTaggingWrongQuestionInfoDto", c.filter(mine(c, "wrongMarks"), "CourseInfoID,!IsEvaluate,IsMark"),
                (cc, m) -> {
                    JSONObject v = Store.out(m);
                    Ctx.join(v, cc.st.find("teachers", "AccountID", m.get("TeacherAccountID")), "Name>TeacherName,HeadImage>TeacherHeadImg,AccountID>TeacherVoipAccount,WorkAge");
                    return v;
                }));
        r.on("QuestionService.svc/DeleteWrongQuestion", c -> {
            c.st.t("wrongMarks").remove(need(c.own("wrongMarks", "WrongQuestionID", c.p("WrongQuestionID")), GONE));
            return reply(1, "删除成功");
        });
    }

    // ---------------- self-study sets ----------------

    private static JSONObject autoSet(Ctx c) {
        return need(c.own("autoSets", "AutoLearningID", c.p("AutoLearningID")), "自主学习不存在");
    }

    private static void selfStudy(StubServer r) {
        r.on(N + "AddAutoLearning", c -> {
            check(!c.p("AutoLearningName").isEmpty(), -1, "请填写名称");
            String setId = c.st.newId();
            int n = 0;
            for (JSONObject p : c.pArray("QuestionJson")) {
                JSONObject src = c.st.find("bankQuestions", "QuestionInfoID", p.get("questioninfoid"));
                src = src != null ? src : c.st.find("hwQuestions", "QuestionInfoID", p.get("questioninfoid"));
                if (src != null) {
                    JSONObject q = c.st.withDefaults("autoQuestions", Store.out(src));
                    q.putAll(obj("_uid", c.uid(), "AutoLearningID", Integer.parseInt(setId), "AutoLearnObjectQuestionID", Integer.parseInt(c.st.newId()),
                            "OrderNum", ++n, "StudentAnswer", "", "IsCorrect", -1, "StatusInfo", 1));
                    c.st.t("autoQuestions").add(q);
                }
            }
            check(n > 0, -1, "请选择题目");
            c.st.insert("autoSets", obj("_uid", c.uid(), "AutoLearningID", setId, "AutoLearningName", c.p("AutoLearningName"), "Name", c.p("AutoLearningName"),
                    "CourseInfoID", c.p("CourseInfoID"), "StatusInfo", "1", "CreateDate", now(), "UserID", c.uid(), "UserName", c.user.get("UserName"),
                    "QuestionInfo", String.valueOf(n)));
            return reply(1, "创建成功");
        });
        r.on(N + "EditAutoLearning", c -> {
            JSONObject a = autoSet(c);
            check(!c.p("AutoLearningName").isEmpty(), -1, "请填写名称");
            a.putAll(obj("AutoLearningName", c.p("AutoLearningName"), "Name", c.p("AutoLearningName"), "UpdateDate", now()));
            return reply(1, "修改成功");
        });
        r.on(N + "DeleteAutoLearning", c -> {
            c.st.t("autoSets").remove(autoSet(c));
            c.st.t("autoQuestions").removeIf(q -> s(q.get("AutoLearningID")).equals(c.p("AutoLearningID")));
            return reply(1, "删除成功");
        });
        r.on(N + "GetAutoLearningListForStudent", c -> rowsPage(c, "AutoLearningInfoDto", c.filter(mine(c, "autoSets"), "StatusInfo,CourseInfoID"), null));
        r.on(N + "GetAutoLearningQuestion", c -> c.page("AutoLearnObjectQuestionInfoDto", c.filter(mine(c, "autoQuestions"), "!AutoLearningID"), null));
        r.on(N + "SubmitAutoLearningQuestionAnswer", c -> {
            Set<String> sets = new HashSet<>();
            for (JSONObject it : c.pArray("Answers")) {
                JSONObject q = c.own("autoQuestions", "AutoLearnObjectQuestionID", s(it.get("autolearnobjectquestionid")));
                if (q != null) {
                    int mk = mark(q, s(it.get("answer")));
                    q.putAll(obj("StudentAnswer", s(it.get("answer")), "IsCorrect", mk, "StatusInfo", mk == -1 ? 2 : 3, "SubmitDate", now()));
                    sets.add(s(q.get("AutoLearningID")));
                }
            }
            check(!sets.isEmpty(), -1, "没有可提交的题目");
            sets.forEach(id -> c.own("autoSets", "AutoLearningID", id).putAll(obj("StatusInfo", "2", "SubmitDate", now())));
            return reply(1, "提交成功");
        });
        r.on(N + "AutoLearningQuestionSelfCheck", c -> {
            JSONObject q = need(c.own("autoQuestions", "AutoLearnObjectQuestionID", c.p("AutoLearnObjectQuestionID")), GONE);
            check(c.pi("IsCorrect", -1) != -1, -1, "请先批改");
            q.putAll(obj("IsCorrect", c.pi("IsCorrect", -1), "StudentScore", Math.max(0, c.pi("StudentScore", 0)), "StatusInfo", 3));
            return reply(1, "校对成功");
        });
    }
}
