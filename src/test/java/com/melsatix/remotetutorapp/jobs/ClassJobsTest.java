/*
 * Drives the tutoring app's class, lesson and live-classroom screens end to end under Robolectric,
 * with `host` working the UI and `server` holding the backend tables, both inherited from JobTest.
 * Each test logs in, moves through screens by visible text and view ids, and waits with host.until
 * for results that arrive later. It then checks both what the screen shows and which rows the
 * server tables hold. Small helpers find a list item by its text and climb the view tree to the
 * row or clickable view that owns it. Teacher actions come in as IM messages pushed through
 * TIMManager, and the screen-share case also hands the app a scripted media projection.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.onlinecourse.ActivityTrySelect;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseLesEvaDetActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseReadyActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToCom;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva.ClassToEva;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherLessonActivity_re;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.MultiplyOnlineTutorActivity;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ActivityClassSelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityMyClassSelect;
import com.melsatix.remotetutorapp.ui.activity.ActivityTrySelect_re;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutorapp.wxapi.SettlementPageActivity;
import com.pulltorefresh.MyPullToRefresh;
import com.tencent.imsdk.TIMManager;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24-28 and 35-37: classes, lessons and the live classroom. A tall pad screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class ClassJobsTest extends JobTest {
    /** Logs in and closes the home page's poster. */
    private Activity home(String user) {
        // Every login in this file uses the same password, 123456.
        Activity home = host.login(user, "123456");
        // Closing the poster dialog leaves the home page on top for the taps that follow, and pump
        // lets the click's queued work run before the home activity is handed back.
        host.dialog().findViewById(R.id.iv_close).performClick();
        host.pump();
        return home;
    }

    /** Opens a class from the home page's live-class list. */
    private ClassCourseDetailActivity openClass(String name) {
        // The live-class list fills in later, so the wait on the class name has to come before any
        // lookup in it.
        RecyclerView list = host.top().findViewById(R.id.recycler_class);
        host.until(name, () -> Host.find(list, name) != null);
        // findContainingItemView lifts the matched text view to its row, and the row's ll_root
        // child is the part that opens the class.
        View row = list.findContainingItemView(Host.find(list, name));
        row.findViewById(R.id.ll_root).performClick();
        return host.until(ClassCourseDetailActivity.class);
    }

    /** The item view (a child of a list) that shows the text, waiting for it. */
    private View row(ViewGroup list, String text) {
        // Host.find searches only inside the given list, so the climb below ends at a direct child
        // of that list, which is the item view whose buttons the tests press.
        host.until(text, () -> Host.find(list, text) != null);
        View v = Host.find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The list item (of a list on the top screen) that shows the text, waiting for it. */
    private View item(String text) {
        // Unlike row, this search covers the whole top window. The text must therefore lie inside
        // some RecyclerView or AbsListView, and the climb stops at the first such list's direct
        // child.
        host.until(text, () -> Host.find(host.top().getWindow().getDecorView(), text) != null);
        View v = Host.find(host.top().getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the text's nearest clickable view (a tab, a row) on the top screen. */
    private void tap(String text) {
        // There is no waiting here, so the text must already be on screen; a missing one fails
        // with the current screen described.
        View v = Host.find(host.top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + host.describe());
        }
        // Labels are often plain TextViews inside a clickable tab or row, so the climb goes up to
        // the first ancestor that takes clicks.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.pump();
    }

    /**
     * Joins every text under the window's decor view into one string, so tests can check content
     * with contains whatever layout holds it.
     */
    private static String texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView()).toString();
    }

    private ListView lessons(Activity a) {
        // The lesson list sits inside a pull-to-refresh view, and rows are searched in its inner
        // ListView.
        return ((MyPullToRefresh) a.findViewById(R.id.course_detail_common_listview)).getListView();
    }

    @Test
    public void classDetailsShowTheClassAndCollectToggles() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        // Waiting for the third lesson's row makes sure the lesson list has loaded before the
        // header text is checked.
        row(lessons(detail), "第3课时 二元一次方程组");
        assertTrue(texts(detail).contains("班级名称:初二数学提高班"));
        // Each tab loads its own content, so each switch is awaited on a phrase that only that tab
        // shows.
        host.click("班级说明");
        host.until("the description", () -> texts(detail).contains("系统梳理初二代数。"));
        host.click("班级评价");
        host.until("an evaluation", () -> texts(detail).contains("节奏稍快"));
        host.click("班级答疑");
        host.until("the class Q&A", () -> texts(detail).contains("移项为什么变号"));

        // Collecting asks for confirmation. The label turning to 已收藏 marks success, and the
        // collects table must then hold exactly one row for class 301.
        host.tap("收藏班级");
        host.click("确认");
        host.until("collected", () -> texts(detail).contains("已收藏"));
        assertEquals(1, server.table("collects").stream().filter(r -> "301".equals(r.getString("RefID"))).count());
        // Uncollecting removes that row rather than adding another, so the count falls back to 0.
        host.tap("已收藏");
        host.click("确认");
        host.until("uncollected", () -> texts(detail).contains("收藏班级"));
        assertEquals(0, server.table("collects").stream().filter(r -> "301".equals(r.getString("RefID"))).count());
    }

    @Test
    public void aClassThatCannotBeLoadedShowsTheErrorHint() {
        home("13800000001");
        // Opens the detail screen straight from an intent carrying ClassID 399 instead of going
        // through the home list; the screen is expected to show its network-error hint.
        android.content.Intent open = new android.content.Intent(host.app, ClassCourseDetailActivity.class);
        open.putExtra("ClassID", "399");
        ClassCourseDetailActivity detail = (ClassCourseDetailActivity) host.start(open);
        host.until("the error hint", () -> texts(detail).contains("网络错误"));
    }

    @Test
    public void buyTickedLessonsFromTheBalance() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        // Class 302 (初二英语同步班) already counts this account as enrolled but unpaid, which is why the
        // apply button asks for payment instead of sign-up.
        assertEquals("报名成功,请支付", ((TextView) detail.findViewById(R.id.all_mycourse_apply)).getText().toString());
        // Ticking a row's cB_buy box picks which lessons the apply button pays for.
        row(lessons(detail), "Unit 2 现在进行时").findViewById(R.id.cB_buy).performClick();
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        SettlementPageActivity settle = host.until(SettlementPageActivity.class);
        // The pay button carries the total of the ticked lessons, here the single Unit 2 lesson at
        // 15.00.
        assertEquals("确认支付   15.00鱼丸", ((TextView) settle.findViewById(R.id.tv_pay)).getText().toString());
        settle.findViewById(R.id.tv_pay).performClick();
        host.until(ClassCourseDetailActivity.class);
        // The balance is kept in two places: the app's preference as "485.0" and the server's user
        // row as "485.00", both being what is left after the 15.00 payment.
        host.until("the balance", () -> "485.0".equals(PreferencesUtils.getString(KeysPref.Balance)));
        assertEquals("485.00", user("10001").getString("Balance"));
        // RefID 3022 is the ticked Unit 2 lesson, and a count of one means it was bought exactly
        // once.
        assertEquals(1, server.table("purchases").stream().filter(r -> "3022".equals(r.getString("RefID"))).count());
    }

    @Test
    public void signUpWithTooLowABalanceLeadsToRecharge() {
        addPoorStudent();
        // The student added just above logs in as 13800000008 and shows up in server rows as uid
        // 10008.
        home("13800000008");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        // With nothing ticked, the first press only signs up. The button turns to the pay prompt,
        // a toast asks for lessons to be ticked, and the enrol row gets MyStatus "1".
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        host.until("signed up", () -> "报名成功,请支付".equals(((TextView) detail.findViewById(R.id.all_mycourse_apply)).getText().toString()));
        assertEquals("请先勾选需要购买的课时!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.table("enrol").stream().filter(r -> "10008".equals(r.getString("_uid")) && "302".equals(r.getString("ClassID")))
                .findFirst().get().getString("MyStatus"));
        row(lessons(detail), "Unit 2 现在进行时").findViewById(R.id.cB_buy).performClick();
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        SettlementPageActivity settle = host.until(SettlementPageActivity.class);
        // A balance of 4.50 against the 15.00 lesson is too little, so settlement marks it as
        // insufficient and offers the recharge link.
        assertEquals("余额4.50鱼丸(不足支付)", ((TextView) settle.findViewById(R.id.tv_balance)).getText().toString());
        settle.findViewById(R.id.tv_chongzhi).performClick();
        RechargeActivity recharge = host.until(RechargeActivity.class);
        // The shortfall of 10.5 鱼丸, rounded up to whole 鱼丸.
        assertEquals("11", ((EditText) recharge.findViewById(R.id.et_input_amount)).getText().toString());
        // Leaving for recharge buys nothing, so no purchase row exists for the lesson.
        assertTrue(server.table("purchases").stream().noneMatch(r -> "3022".equals(r.getString("RefID"))));
    }

    /** Picks the date's day in the lesson calendar, turning from the month it shows first. */
    private void pickDay(Activity a, String date) {
        // The header holds the year at index 0 to 4 and the month from index 5 up to the character
        // before the last. The date has the "yyyy-MM-dd HH:mm:ss" form that at() produces.
        String shown = ((TextView) a.findViewById(R.id.calendar_current_tv)).getText().toString();
        // Counting months as year*12+month keeps the difference right across a year end. January
        // of year Y+1 against December of Y gives (Y+1)*12+1 − (Y*12+12) = 1, so one step forward.
        int months = Integer.parseInt(date.substring(0, 4)) * 12 + Integer.parseInt(date.substring(5, 7))
                - Integer.parseInt(shown.substring(0, 4)) * 12 - Integer.parseInt(shown.substring(5, shown.length() - 1));
        // Only one turn is made, so the date must fall in the shown month or in one next to it.
        if (months != 0) {
            a.findViewById(months > 0 ? R.id.calendar_next_iv : R.id.calendar_last_iv).performClick();
        }
        ViewGroup calendar = a.findViewById(R.id.calendarView);
        // Calendar cells are tagged with their day as an Integer, so a day of "05" is parsed to 5
        // to match the tag.
        calendar.findViewWithTag(Integer.valueOf(date.substring(8, 10))).performClick();
        host.pump();
    }

    @Test
    public void myCoursesShowLessonsByDayAllClassesAndOpenClassHistory() {
        Activity home = home("13800000001");
        home.findViewById(R.id.home_mycourses).performClick();
        ActivityMyClassSelect mine = host.until(ActivityMyClassSelect.class);
        // The day of lesson 3012 is chosen; on that day it shares the list with a lesson of the
        // English class.
        pickDay(mine, lesson("3012").getString("BeginDate"));
        host.until("the day's lessons", () -> texts(mine).contains("初二数学提高班[第2课时 一元一次方程]")
                && texts(mine).contains("初二英语同步班[Unit 1 一般现在时]"));
        // On lesson 3013's day only the third math lesson appears. The second lesson's absence
        // shows the day list is replaced, not appended to.
        pickDay(mine, lesson("3013").getString("BeginDate"));
        host.until("that day's lesson", () -> texts(mine).contains("初二数学提高班[第3课时 二元一次方程组]"));
        assertFalse(texts(mine).contains("初二数学提高班[第2课时 一元一次方程]"));

        tap("全部课程");
        host.until("my classes", () -> texts(mine).contains("初二英语同步班") && texts(mine).contains("名师数学冲刺班"));
        // A class card summarises its lessons as a total and an attended count, here 4 and 1.
        assertTrue(texts(mine).contains("共4节,已上1节"));
        // The open-class history tab lists 几何入门公开课 but not 中考数学公开课.
        tap("公开课历史");
        host.until("open-class history", () -> texts(mine).contains("几何入门公开课"));
        assertFalse(texts(mine).contains("中考数学公开课"));
    }

    private JSONObject user(String id) {
        // Finds the server's user row by AccountID; Optional.get throws NoSuchElementException
        // when no row matches.
        return server.table("users").stream().filter(r -> id.equals(r.getString("AccountID"))).findFirst().get();
    }

    private JSONObject lesson(String id) {
        // Finds a lesson row by ClassLessonID, failing the same way when it is absent.
        return server.table("lessons").stream().filter(r -> id.equals(r.getString("ClassLessonID"))).findFirst().get();
    }

    private static String at(int minutes) {
        // Formats a time the given number of minutes from now in the server's date style. The L
        // suffix makes the product a long, and at(-5) with at(55) gives a lesson that started five
        // minutes ago and runs for another 55.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void lessonsByStatusAndSignInOnTheReadyScreen() {
        // A lesson of class 301 in its break: started, the teacher not in the room.
        server.put("lessons", json("{\"ClassLessonID\":\"3015\",\"ClassID\":\"301\",\"Serial\":\"5\","
                + "\"LessonTitle\":\"第5课时 答疑\",\"LessonPrice\":\"20\",\"_teacherIn\":\"0\",\"BeginDate\":\"" + at(-5) + "\",\"EndDate\":\"" + at(55) + "\"}"));
        // With BeginDate behind and EndDate ahead, lesson 3015 is in progress, and its _teacherIn
        // of "0" is what gives the row the break status checked below.
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        View row = row(lessons(detail), "第5课时 答疑");
        assertEquals("(课间休息中)", ((TextView) row.findViewById(R.id.course_classdetail_listitem_StatusName)).getText().toString());
        // The pending tab shows first and lists no finished lesson.
        assertFalse(texts(detail).contains("第1课时 代数式"));
        tap("历史课程");
        host.until("finished lessons", () -> texts(detail).contains("第1课时 代数式"));
        // Switching back to 待上课程 lists the pending lessons again before the ready button of the
        // 3015 row is pressed.
        tap("待上课程");

        row.findViewById(R.id.course_classdetail_listitem_readyclass).performClick();
        ClassCourseReadyActivity ready = host.until(ClassCourseReadyActivity.class);
        // The ready screen lists the classmates by name.
        host.until("the classmates", () -> texts(ready).contains("李小红") && texts(ready).contains("张小明"));
        // Signing in stores one ready row for lesson 3015, and the screen then reads 已签到.
        host.click("签到");
        host.until("signed in", () -> texts(ready).contains("已签到"));
        assertEquals(1, server.table("ready").stream().filter(r -> "3015".equals(r.getString("ClassLessonID"))).count());
        // The teacher starts the lesson: the button turns to 上课 and the screen offers to enter.
        teacherSays("301", 411, "{\"ClassID\":\"301\",\"ClassLessonID\":\"3015\"}");
        // The teacher's message raises a dialog whose text the test finds through the screen
        // description.
        host.until("the teacher's call", () -> host.describe().contains("老师已开始上课,确定进入吗?"));
        assertEquals("上课", ((TextView) ready.findViewById(R.id.ready_goclass)).getText().toString());
        host.click("进入");
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        // The room learns which lesson to join from the serializable GoToClassModel extra.
        assertEquals("3015", ((GoToClassModel) room.getIntent().getSerializableExtra("GoToClassModel")).getClassLessonID());
        // Leaving the room takes the exit button and then 退出 in the confirmation dialog.
        room.findViewById(R.id.mul_exsit_class).performClick();
        host.click("退出");
        host.until(ClassCourseReadyActivity.class);
        // The ready screen is closed by hand so the detail screen comes back on top.
        ready.finish();
        host.until(ClassCourseDetailActivity.class);
        // The row is looked up again instead of reusing the earlier view, and its ready button now
        // reads 已签到, showing that the sign-in lasts beyond the ready screen.
        host.until("the list shows it", () -> "已签到".equals(((TextView) row(lessons(detail), "第5课时 答疑")
                .findViewById(R.id.course_classdetail_listitem_readyclass)).getText().toString()));
    }

    /** The teacher's client sends a message to the class group (as the IM service would deliver it). */
    private void teacherSays(String classId, int type, String body) {
        // A class message is a JSON object with type, from, body and an empty txAccount, sent from
        // the teacher account 20001.
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("from", "20001");
        m.put("body", body);
        m.put("txAccount", "");
        // The group id is "Room" followed by the class id, so class 301's messages go to Room301.
        // The delivery call must report true before pump lets the app handle it.
        assertTrue(TIMManager.serverDeliverGroup("Room" + classId, "20001", m.toJSONString().getBytes(StandardCharsets.UTF_8)));
        host.pump();
    }

    private List<JSONObject> attention(String key) {
        // Roll-call answers, attention replies and test answers all land in one attention table,
        // and a row's kind is told by which key it carries.
        return server.table("attention").stream().filter(r -> r.containsKey(key)).collect(Collectors.toList());
    }

    @Test
    public void liveClassJoinRollCallAttentionTestAndQuit() throws Exception {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        // The go-to-class button on the second lesson opens the room directly.
        row(lessons(detail), "第2课时 一元一次方程").findViewById(R.id.course_classdetail_listitem_goclass).performClick();
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        host.until("the class running", () -> texts(room).contains("上课中..."));
        // Joining records presence for lesson 3012.
        assertEquals("3012", server.table("presence").get(0).getString("ClassLessonID"));

        // Type 463 carries a roll-call id. Answering the dialog it opens stores one attention row
        // with RollCallID RC1.
        teacherSays("301", 463, "{\"infoID\":\"RC1\"}");
        host.until("the roll call", () -> host.dialog() != null && host.dialog().findViewById(R.id.mul_roll_call_dialog_submit_tv) != null);
        host.dialog().findViewById(R.id.mul_roll_call_dialog_submit_tv).performClick();
        host.until("answered", () -> attention("RollCallID").size() == 1);
        assertEquals("RC1", attention("RollCallID").get(0).getString("RollCallID"));

        // Type 461 carries a title and a FeedBackSort. Answering 是 stores FeedBackKey "1".
        teacherSays("301", 461, "{\"Title\":\"你还在认真听讲吗?\",\"FeedBackSort\":\"F1\"}");
        host.until("the attention check", () -> host.dialog() != null && Host.find(host.dialog().getWindow().getDecorView(), "你还在认真听讲吗?") != null);
        host.click("是");
        host.until("answered", () -> attention("FeedBackKey").size() == 1);
        assertEquals("1", attention("FeedBackKey").get(0).getString("FeedBackKey"));

        // Type 462 carries the test's InfoID and TestType, and it opens the answer dialog.
        teacherSays("301", 462, "{\"InfoID\":\"95001\",\"TestType\":1}");
        host.until("the class test", () -> host.dialog() != null && host.dialog().findViewById(R.id.answer_test_submit_tv) != null);
        Dialog test = host.dialog();
        test.findViewById(R.id.answer_test_submit_tv).performClick();
        // Submitting with no choice is refused with a toast and adds no row. Choosing option B
        // then stores StudentAnswer "2".
        assertEquals("请先作答", ShadowToast.getTextOfLatestToast());
        ((RadioButton) test.findViewById(R.id.answer_rbt_b)).setChecked(true);
        test.findViewById(R.id.answer_test_submit_tv).performClick();
        host.until("answered", () -> attention("StudentAnswer").size() == 1);
        assertEquals("2", attention("StudentAnswer").get(0).getString("StudentAnswer"));

        // The teacher asks for the student's screen (470, C2C, the lesson as body): the app asks for
        // the screen-capture consent; the system grants a projection (recorded here), which mirrors
        // the screen into the push's virtual display until the teacher's 480; meanwhile the
        // student's screen picture goes up to the file store and its address to the teacher (471).
        java.util.List<JSONObject> shots = new java.util.ArrayList<>();
        // The listener reads the first element of the first message as custom JSON data and keeps
        // the parsed body of each type 471 message, the screen-picture report.
        TIMManager.getInstance().addMessageListener(msgs -> {
            JSONObject m = json(new String(((com.tencent.imsdk.TIMCustomElem) msgs.get(0).getElement(0)).getData(), StandardCharsets.UTF_8));
            if (m.getIntValue("type") == 471) {
                shots.add(json(m.getString("body")));
            }
            return false;
        });
        java.util.List<String> projection = new java.util.ArrayList<>();
        // attachInterface makes queryLocalInterface on this binder return the proxy, so code that
        // reads the projection out of the binder gets the scripted one.
        android.os.Binder token = new android.os.Binder();
        // The proxy records every method name called on it. asBinder returns the token, and
        // boolean and int methods get false and 0, because a proxy that returns null for a
        // primitive return type throws NullPointerException; all other methods return null.
        token.attachInterface((android.media.projection.IMediaProjection) java.lang.reflect.Proxy.newProxyInstance(
                android.media.projection.IMediaProjection.class.getClassLoader(),
                new Class<?>[] {android.media.projection.IMediaProjection.class}, (p, m, a) -> {
                    projection.add(m.getName());
                    return m.getName().equals("asBinder") ? token : m.getReturnType() == boolean.class ? Boolean.FALSE
                            : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
                }), android.media.projection.IMediaProjection.class.getName());
        android.hardware.display.DisplayManager displays = room.getSystemService(android.hardware.display.DisplayManager.class);
        // The push counts as running while the DisplayManager lists a display named
        // CaptureService.
        java.util.function.BooleanSupplier pushed = () -> java.util.Arrays.stream(displays.getDisplays()).anyMatch(d -> "CaptureService".equals(d.getName()));
        // Type 470 arrives as a one-to-one message from 20001 with lesson 3012 as its body.
        assertTrue(TIMManager.serverDeliverC2C("20001", "{\"type\":470,\"from\":\"20001\",\"body\":\"3012\"}".getBytes(StandardCharsets.UTF_8)));
        // The expected consent intent comes from the same manager. filterEquals compares action,
        // data, type, class and categories but not extras.
        android.content.Intent consent = room.getSystemService(android.media.projection.MediaProjectionManager.class).createScreenCaptureIntent();
        // host.outside collects the intents the app sends out of itself, and the latest one must
        // be the consent request.
        host.until("the screen-capture consent", () -> !host.outside.isEmpty() && host.outside.get(host.outside.size() - 1).filterEquals(consent));
        android.os.Bundle grant = new android.os.Bundle();
        grant.putBinder(android.media.projection.MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        // Answering RESULT_OK with the token under EXTRA_MEDIA_PROJECTION grants the consent,
        // after which the app must call start on the projection.
        host.returnFromOutside(Activity.RESULT_OK, new android.content.Intent().putExtras(grant));
        host.until("the screen pushed", pushed);
        assertTrue(projection.contains("start"));
        host.until("the screen picture sent", () -> !shots.isEmpty());
        String picture = shots.get(0).getString("ImagePath");
        // The 471 body names the lesson and the student, joined here as 3012|10001.
        assertEquals("3012|10001", shots.get(0).getString("ClassLessonID") + "|" + shots.get(0).getString("StuAccountID"));
        // The picture address is fetched, and its first two bytes must be 0xFF 0xD8, the JPEG
        // start-of-image marker.
        try (java.io.InputStream in = new java.net.URL(picture).openStream()) {
            assertTrue(picture, in.read() == 0xff && in.read() == 0xd8);
        }
        assertTrue(TIMManager.serverDeliverC2C("20001", "{\"type\":480,\"from\":\"20001\",\"body\":\"3012\"}".getBytes(StandardCharsets.UTF_8)));
        // Type 480 ends the push: the CaptureService display goes away and stop is called on the
        // projection.
        host.until("the push ended", () -> !pushed.getAsBoolean() && projection.contains("stop"));

        room.findViewById(R.id.mul_exsit_class).performClick();
        host.click("退出");
        host.until(ClassCourseDetailActivity.class);
        // Leaving the class clears the presence table and resets MyApplication.ISClassing.
        assertTrue(server.table("presence").isEmpty());
        assertFalse(MyApplication.ISClassing);
    }

    private static JSONObject json(String json) {
        // Parses a JSON literal with fastjson, used both for table rows and for message bodies.
        return JSONObject.parseObject(json);
    }

    /** The user has signed up for (not paid) class 3301, whose second lesson is running now. */
    private void signedUpForALessonRunningNow(String uid) {
        // MyStatus "1" is the status that the sign-up in signUpWithTooLowABalanceLeadsToRecharge
        // leaves, signed up but unpaid.
        server.put("enrol", json("{\"_uid\":\"" + uid + "\",\"ClassID\":\"3301\",\"MyStatus\":\"1\"}"));
        // The lesson costs 10 and runs from five minutes ago to 55 minutes ahead; its
        // MeetingRoomID equals the lesson id.
        server.put("lessons", json("{\"ClassLessonID\":\"33012\",\"ClassID\":\"3301\",\"Serial\":\"2\",\"LessonTitle\":\"拓展第2讲\","
                + "\"LessonPrice\":\"10\",\"MeetingRoomID\":\"33012\",\"BeginDate\":\"" + at(-5) + "\",\"EndDate\":\"" + at(55) + "\"}"));
    }

    private ActivityMyClassSelect myCourses(Activity home) {
        // The home page's my-courses entry opens the calendar of the user's lessons.
        home.findViewById(R.id.home_mycourses).performClick();
        return host.until(ActivityMyClassSelect.class);
    }

    @Test
    public void enteringALessonAsksToBuyItFirstAndRefusesAFinishedOne() {
        signedUpForALessonRunningNow("10001");
        ActivityMyClassSelect mine = myCourses(home("13800000001"));
        // at(-5) gives the running lesson's day for the calendar.
        pickDay(mine, at(-5));
        row(mine.findViewById(R.id.recyclerview), "数学拓展班01[拓展第2讲]").performClick();
        // Entering an unpaid lesson first asks to buy it and states the price of 10 鱼丸.
        host.until("the buy prompt", () -> host.dialog() != null && Host.texts(host.dialog().getWindow().getDecorView()).toString().contains("该课程费用：10鱼丸"));
        host.click("确认");
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        host.until("the class running", () -> texts(room).contains("上课中..."));
        assertEquals(1, server.table("purchases").stream().filter(r -> "33012".equals(r.getString("RefID"))).count());
        // Confirming pays from the balance, so the 10 鱼丸 price comes off the user row before the
        // room opens.
        assertEquals("490.00", user("10001").getString("Balance"));
        room.findViewById(R.id.mul_exsit_class).performClick();
        host.click("退出");
        host.until(ActivityMyClassSelect.class);

        // Clearing the toast record keeps an older toast from satisfying the wait below.
        ShadowToast.reset();
        // Lesson 3011, the first math lesson, has already finished.
        pickDay(mine, lesson("3011").getString("BeginDate"));
        row(mine.findViewById(R.id.recyclerview), "初二数学提高班[第1课时 代数式]").performClick();
        host.until("the refusal", () -> "课时已结束".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the user on the my-courses screen.
        assertTrue(host.top() instanceof ActivityMyClassSelect);
    }

    @Test
    public void aLessonDearerThanTheBalanceLeadsToPayment() {
        signedUpForALessonRunningNow("10003");
        // Account 13800000003 cannot cover the 10 鱼丸 lesson from its balance.
        ActivityMyClassSelect mine = myCourses(home("13800000003"));
        pickDay(mine, at(-5));
        row(mine.findViewById(R.id.recyclerview), "数学拓展班01[拓展第2讲]").performClick();
        host.until("the buy prompt", () -> host.dialog() != null && Host.find(host.dialog().getWindow().getDecorView(), "确认") != null);
        host.click("确认");
        // Confirming leads to recharge instead of the room, with a buyvideoprice extra of "5".
        RechargeActivity pay = host.until(RechargeActivity.class);
        assertEquals("5", pay.getIntent().getStringExtra("buyvideoprice"));
        // No purchase is made while the payment is pending.
        assertTrue(server.table("purchases").stream().noneMatch(r -> "33012".equals(r.getString("RefID"))));
    }

    /** Class 3301's second lesson is running now; the user has not signed up. */
    private void aTrialLessonRunningNow() {
        // The same running lesson as above, but with no enrol row, so the user can only reach it
        // as a trial.
        server.put("lessons", json("{\"ClassLessonID\":\"33012\",\"ClassID\":\"3301\",\"Serial\":\"2\",\"LessonTitle\":\"拓展第2讲\","
                + "\"LessonPrice\":\"10\",\"MeetingRoomID\":\"33012\",\"BeginDate\":\"" + at(-5) + "\",\"EndDate\":\"" + at(55) + "\"}"));
    }

    @Test
    public void trialClassRunsUntilTheTrialMinutesRunOut() {
        aTrialLessonRunningNow();
        home("13800000001").findViewById(R.id.img_free_trial).performClick();
        ActivityTrySelect_re square = host.until(ActivityTrySelect_re.class);
        // The trial square shows the full allowance left, 00:30:00.
        host.until("the trial minutes", () -> texts(square).contains("(剩余00:30:00)"));
        item("拓展第2讲").findViewById(R.id.trying_class_apply).performClick();
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        // Inside the room a countdown starts from that allowance; "00:2" matches once a second or
        // more has passed, for example 00:29:59.
        host.until("the trial countdown", () -> texts(room).contains("剩余试听时长:00:2"));
        // Entering starts one audition row marked Active "1".
        assertEquals("1", server.table("auditions").get(0).getString("Active"));

        // Idling the main looper for 1801 seconds, one second more than the 30 minutes, runs the
        // countdown past zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1801));
        host.until("the end of the trial", () -> host.dialog() != null
                && Host.find(host.dialog().getWindow().getDecorView(), "对不起，您的试听时长已使用完,请先报班后上课") != null);
        assertTrue(texts(room).contains("试听时长已用完"));
        host.click("退出");
        host.until(ActivityTrySelect_re.class);
        // Leaving after the trial ends marks the audition row inactive.
        assertEquals("0", server.table("auditions").get(0).getString("Active"));
    }

    @Test
    public void noTrialWithoutTrialMinutes() {
        aTrialLessonRunningNow();
        home("13800000003").findViewById(R.id.img_free_trial).performClick();
        ActivityTrySelect_re square = host.until(ActivityTrySelect_re.class);
        // For this account the trial square reports on opening that the allowance is used up.
        host.until("the notice", () -> "(已用完)".equals(ShadowToast.getTextOfLatestToast()));
        item("拓展第2讲").findViewById(R.id.trying_class_apply).performClick();
        host.until("the refusal", () -> "你的试听时长已用完".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof ActivityTrySelect_re);
        // The refused entry creates no audition row.
        assertTrue(server.table("auditions").isEmpty());
    }

    @Test
    public void openClassIsBookedThenAttended() {
        home("13800000001").findViewById(R.id.tv_more_classes).performClick();
        host.until(ActivityClassSelect_re.class);
        tap("公开课");
        // 中考数学公开课 is already booked and offers entry, while 英语口语公开课 still offers booking.
        assertEquals("进入课堂", ((TextView) item("中考数学公开课").findViewById(R.id.open_cls_item_tea_apply)).getText().toString());
        assertEquals("报名", ((TextView) item("英语口语公开课").findViewById(R.id.open_cls_item_tea_apply)).getText().toString());
        item("英语口语公开课").findViewById(R.id.open_cls_item_tea_apply).performClick();
        // Booking turns the button to 进入课堂 and stores one openOrders row for class 602.
        host.until("booked", () -> "进入课堂".equals(((TextView) item("英语口语公开课").findViewById(R.id.open_cls_item_tea_apply)).getText().toString()));
        assertEquals(1, server.table("openOrders").stream().filter(r -> "602".equals(r.getString("ClassID"))).count());

        // Pressing the same button again now enters the class, whose lesson is 6021.
        item("英语口语公开课").findViewById(R.id.open_cls_item_tea_apply).performClick();
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        host.until("the class running", () -> texts(room).contains("上课中..."));
        assertEquals("6021", server.table("presence").get(0).getString("ClassLessonID"));
        room.findViewById(R.id.mul_exsit_class).performClick();
        host.click("退出");
        host.until(ActivityClassSelect_re.class);
        // Leaving removes the presence row again.
        assertTrue(server.table("presence").isEmpty());
    }

    private String textOf(String title, int id) {
        // Reads the text of one view inside the list item that shows the title, waiting for that
        // item.
        return ((TextView) item(title).findViewById(id)).getText().toString();
    }

    @Test
    public void teachersOpenClassesAreCancelledBookedAndCollected() {
        home("13800000001").findViewById(R.id.tv_more_classes).performClick();
        host.until(ActivityClassSelect_re.class);
        tap("公开课");
        // The teacher's picture in an open-class row leads to the teacher's page, and from there
        // to the teacher's lesson list.
        item("中考数学公开课").findViewById(R.id.open_cls_item_tea_img).performClick();
        host.until(QHTeacherDetailActivity_re.class).findViewById(R.id.btn_lesson_more).performClick();
        host.until(QHTeacherLessonActivity_re.class);
        tap("公开课");

        // A booked open class offers 取消预约, and cancelling needs confirmation.
        assertEquals("取消预约", textOf("中考数学公开课", R.id.openclass_list_goOrder));
        item("中考数学公开课").findViewById(R.id.openclass_list_goOrder).performClick();
        host.click("确认");
        host.until("cancelled", () -> "预约上课".equals(textOf("中考数学公开课", R.id.openclass_list_goOrder)));
        item("数学专题公开课01").findViewById(R.id.openclass_list_goOrder).performClick();
        host.click("确认");
        host.until("booked", () -> "取消预约".equals(textOf("数学专题公开课01", R.id.openclass_list_goOrder)));
        // After the cancellation and the new booking, the orders table lists only 6101, so
        // cancelling removed the order rather than marking it.
        assertEquals("[6101]", server.table("openOrders").stream().map(r -> r.getString("ClassID")).collect(Collectors.toList()).toString());

        // Collecting and uncollecting an open class toggles a collects row for 601, each step
        // confirmed.
        item("中考数学公开课").findViewById(R.id.openclass_list_collect_class).performClick();
        host.click("确认");
        host.until("collected", () -> "已收藏".equals(textOf("中考数学公开课", R.id.openclass_list_collect_class)));
        assertEquals(1, server.table("collects").stream().filter(r -> "601".equals(r.getString("RefID"))).count());
        item("中考数学公开课").findViewById(R.id.openclass_list_collect_class).performClick();
        host.click("确认");
        host.until("uncollected", () -> "收藏".equals(textOf("中考数学公开课", R.id.openclass_list_collect_class)));
        assertEquals(0, server.table("collects").stream().filter(r -> "601".equals(r.getString("RefID"))).count());
    }

    // A comment sent while the picture panel is open closes it; the next tap opens it again.
    @Test
    public void thePicturePanelOpensAgainAfterSending() {
        home("13800000001");
        openClass("初二数学提高班");
        tap("历史课程");
        item("第1课时 代数式").findViewById(R.id.course_classdetail_listitem_evaluation).performClick();
        ClassToEva eva = host.until(ClassToEva.class);
        host.until("the lesson's evaluations", () -> texts(eva).contains("节奏稍快"));
        // The panel view is taken once, and its visibility is read after each click.
        View panel = eva.findViewById(R.id.add_pictool);
        eva.findViewById(R.id.btn_to_pic).performClick();
        ((EditText) eva.findViewById(R.id.txtMessage)).setText("讲得很清楚");
        // Sending while the picture panel is open hides the panel.
        eva.findViewById(R.id.btnSend).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        // The next picture button press shows it again.
        eva.findViewById(R.id.btn_to_pic).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void aFinishedLessonIsEvaluatedAndComplainedAbout() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        tap("历史课程");
        item("第1课时 代数式").findViewById(R.id.course_classdetail_listitem_evaluation).performClick();
        ClassToEva eva = host.until(ClassToEva.class);
        host.until("the lesson's evaluations", () -> texts(eva).contains("节奏稍快"));
        ((EditText) eva.findViewById(R.id.txtMessage)).setText("讲得很清楚");
        // A first comment without an overall rating is refused with a toast.
        eva.findViewById(R.id.btnSend).performClick();
        assertEquals("首次评论,请输入教学质量总评", ShadowToast.getTextOfLatestToast());
        ((RatingBar) eva.findViewById(R.id.qh_teadet_compl_common_listview_AverageEvaluateRat)).setRating(5f);
        eva.findViewById(R.id.btnSend).performClick();
        // The list counts two evaluations once this one is added beside the one already shown
        // (节奏稍快).
        host.until("my evaluation listed", () -> texts(eva).contains("讲得很清楚") && texts(eva).contains("2条评价"));
        JSONObject mine = server.table("evaluations").stream().filter(r -> "10001".equals(r.getString("StuAccountID"))
                && "3011".equals(r.getString("InfoID"))).findFirst().get();
        // The rating of 5f is stored as "5.0".
        assertEquals("5.0", mine.getString("EvalCent"));
        eva.finish();

        host.until(ClassCourseDetailActivity.class);
        // The complaint button on the finished lesson opens the complaint form.
        item("第1课时 代数式").findViewById(R.id.course_classdetail_listitem_to_complain).performClick();
        ClassToCom com = host.until(ClassToCom.class);
        com.findViewById(R.id.myclassroom_com_btn_submit).performClick();
        // An empty complaint is refused with a toast.
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        ((EditText) com.findViewById(R.id.myclassroom_com_editcontent)).setText("下课拖堂二十分钟");
        com.findViewById(R.id.myclassroom_com_btn_submit).performClick();
        // Submitting closes the form, and one complaint row holds the lesson and the text.
        host.until(ClassCourseDetailActivity.class);
        assertEquals(1, server.table("complaints").stream().filter(r -> "3011".equals(r.getString("InfoID"))
                && "下课拖堂二十分钟".equals(r.getString("Content"))).count());
    }

    @Test
    public void anotherStudentReadsALessonsEvaluations() {
        // An evaluation by student 10001 on lesson 3023, written an hour ago.
        server.put("evaluations", json("{\"EvaluateID\":\"9\",\"PayType\":\"2\",\"InfoID\":\"3023\",\"ClassID\":\"302\",\"TeacherAccountID\":\"20002\","
                + "\"StuAccountID\":\"10001\",\"StuName\":\"张小明\",\"EvalCent\":\"5\",\"EvalContent\":\"发音讲解细致\",\"EvalCreateDate\":\"" + at(-60) + "\"}"));
        home("13800000003");
        openClass("初二英语同步班");
        tap("历史课程");
        TextView see = item("Unit 3 过去时").findViewById(R.id.course_classdetail_listitem_evaluation);
        // Logged in as a student other than its author, the row's button reads 查看评价 and opens the
        // reading screen instead of ClassToEva.
        assertEquals("查看评价", see.getText().toString());
        see.performClick();
        ClassCourseLesEvaDetActivity read = host.until(ClassCourseLesEvaDetActivity.class);
        host.until("the evaluation", () -> texts(read).contains("发音讲解细致") && texts(read).contains("张小明"));
    }

    @Test
    public void olderTrialListCollectsAClassAndOpensItsDetails() {
        aTrialLessonRunningNow();
        // With JarApplication.IsNew false, the home page reached by login offers id_main_mytry,
        // which opens the older ActivityTrySelect list.
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_mytry).performClick();
        host.until(ActivityTrySelect.class);
        // Collecting from the trial list, confirmed, stores a collects row for class 3301.
        item("数学拓展班01[拓展第2讲]").findViewById(R.id.tryclass_list_collect_class).performClick();
        host.click("确认");
        host.until("collected", () -> "已收藏".equals(textOf("数学拓展班01[拓展第2讲]", R.id.tryclass_list_collect_class)));
        assertEquals(1, server.table("collects").stream().filter(r -> "3301".equals(r.getString("RefID"))).count());

        // Tapping the row opens the class, which shows it as collected and offers 申请报班, since the
        // user has no enrol row.
        item("数学拓展班01[拓展第2讲]").performClick();
        ClassCourseDetailActivity detail = host.until(ClassCourseDetailActivity.class);
        host.until("the class", () -> texts(detail).contains("班级名称:数学拓展班01") && texts(detail).contains("已收藏"));
        assertEquals("申请报班", ((TextView) detail.findViewById(R.id.all_mycourse_apply)).getText().toString());

        detail.finish();
        host.until(ActivityTrySelect.class);
        // The row's trial button enters the room and starts an audition for lesson 33012.
        item("数学拓展班01[拓展第2讲]").findViewById(R.id.tryclass_list_tryclass).performClick();
        MultiplyOnlineTutorActivity room = host.until(MultiplyOnlineTutorActivity.class);
        host.until("the trial countdown", () -> texts(room).contains("剩余试听时长:00:2"));
        assertEquals("33012", server.table("auditions").get(0).getString("ClassLessonID"));
    }
}
