/*
 * Robolectric tests that drive the app on a pad-sized screen through the inherited `host` helper
 * and then check the inherited `server`'s tables (users, purchases, collects, complaints, studies,
 * hwQuestions) to confirm what each user action changed. Each test logs in with `home`, reaches a
 * course either through the home page (`openCourseFromHome`) or through a recommended teacher
 * (`teachersVideoCourses`), acts on it, and checks both the screen text and the stored rows. `see`
 * and `host.until` are used wherever the app loads or writes asynchronously, so assertions run
 * only after the awaited condition holds. `balance`, `owns` and `ownsA` scan whole tables on each
 * call and compare values as strings.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.melsatix.remotetutor.activity.homework.activity.BookExercisesActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseClassActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoDetailActivity;
import com.melsatix.remotetutor.xmpp.utils.LivePlayerActivity1;
import com.melsatix.remotetutor.xmpp.utils.NewVodPlayerActivity;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ActivityMyVideoSelect;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseComplainActivity;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseDetailNewActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import com.pulltorefresh.MyPullToRefresh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Video courses (jobs 40-44), on a pad screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class VideoJobsTest extends JobTest {
    /** Logs in and closes the poster the home page shows. */
    private void home(String user) {
        // Every account in these tests shares the one password; only the phone number picks the
        // user.
        host.login(user, "123456");
        // A dialog must be showing once login finishes, since calling findViewById on a null
        // dialog throws a NullPointerException.
        host.dialog().findViewById(R.id.iv_close).performClick();
    }

    private void see(String text) {
        // The awaited text doubles as the wait's label, so the label names exactly what was
        // expected on screen.
        host.until(text, () -> host.describe().contains(text));
    }

    private VideoCourseDetailNewActivity openCourseFromHome() {
        // Waits for the course title rather than the label text, because the title appears only
        // once the home list has loaded.
        host.until("学习中心", () -> host.describe().contains("初二数学同步精讲"));
        host.tap("初二数学同步精讲");
        VideoCourseDetailNewActivity detail = host.until(VideoCourseDetailNewActivity.class);
        // Both the list's existence and a count of exactly two children are required, so a course
        // fixture with a different number of lessons would make this wait never succeed.
        host.until("lessons", () -> detail.findViewById(R.id.rcy_video_list) != null
                && ((RecyclerView) detail.findViewById(R.id.rcy_video_list)).getChildCount() == 2);
        return detail;
    }

    private String balance(String accountId) {
        // Returns the Balance of the first user row whose AccountID matches, or null if none does;
        // callers compare it to fixed strings such as "488.00", so the stored two-decimal format
        // matters.
        for (JSONObject u : server.table("users")) {
            if (accountId.equals(u.getString("AccountID"))) {
                return u.getString("Balance");
            }
        }
        return null;
    }

    private boolean ownsA(String kind, String id) {
        // Only purchases by account 10001 are matched, and Kind must match too, so the same RefID
        // bought as a lesson and as a record counts separately.
        for (JSONObject p : server.table("purchases")) {
            if ("10001".equals(p.getString("_uid")) && kind.equals(p.getString("Kind")) && id.equals(p.getString("RefID"))) {
                return true;
            }
        }
        return false;
    }

    private boolean owns(String accountId, String courseId) {
        // Unlike `ownsA`, any Kind matches, so a series purchase that stores a row for the lesson
        // also passes.
        for (JSONObject p : server.table("purchases")) {
            if (accountId.equals(p.getString("_uid")) && courseId.equals(p.getString("RefID"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void trialOfAnUnboughtLessonEndsInBuyingItFromTheBalance() {
        home("13800000001");
        VideoCourseDetailNewActivity detail = openCourseFromHome();
        see("购买(12鱼丸)");
        host.tap("第二讲 二元一次方程组");
        // The VideoView is taken as the first child of the player container, not found by id.
        VideoView video = (VideoView) ((ViewGroup) detail.findViewById(R.id.video_player_item_1)).getChildAt(0);
        host.until("the lesson plays", video::isPlaying);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/files/course7002.mp4"));

        // The lesson plays on past its five trial minutes.
        video.seekTo(5 * 60 * 1000);
        // Reaching the five-minute mark is what raises the prompt, and playback must already be
        // paused when it appears.
        host.until("the buy prompt", () -> host.dialog() != null);
        assertFalse(video.isPlaying());
        assertTrue(host.describe().contains("您已经试听5分钟，该视频为收费视频，总金额(12元)"));
        host.click("确认");
        // Confirming both charges the balance and resumes the same VideoView, so waiting on
        // isPlaying also waits for the purchase to finish.
        host.until("bought and playing on", video::isPlaying);
        assertEquals("488.00", balance("10001"));
        assertTrue(owns("10001", "7002"));
        see("购买成功");
        // The series' price follows: nothing of it is left to buy.
        host.until("the series price", () -> !host.describe().contains("购买 (12.00鱼丸)"));
        assertTrue(host.describe().contains("已购买"));
        // Switching lessons reports the span of the one left; leaving reports the other's.
        host.tap("第一讲 一元一次方程");
        host.until("the study reported", () -> !server.table("studies").isEmpty());
        // Later reports appear at index 0 (7002 here, then 7001 at index 0 after the next report),
        // so the table lists newest first; `study` keeps this first row for the date checks below.
        JSONObject study = server.table("studies").get(0);
        assertEquals("7002", study.getString("CourseID"));
        host.until("the first lesson plays", () -> shadowOf(video).getVideoPath().endsWith("/files/course7001.mp4"));
        // Closing with ✕ ends the span; playing again starts a new one that leaving reports.
        host.tap("✕");
        host.until("the close reported", () -> server.table("studies").size() == 2);
        assertEquals("7001", server.table("studies").get(0).getString("CourseID"));
        detail.findViewById(R.id.play_btn).performClick();
        host.until("played again", video::isPlaying);
        detail.onBackPressed();
        host.until("the replay reported", () -> server.table("studies").size() == 3);
        assertEquals("7001", server.table("studies").get(0).getString("CourseID"));
        // The zero-padded fixed-width date format makes the string comparison below agree with
        // time order, e.g. "2024-01-05 09:00:00" sorts before "2024-01-05 10:00:00".
        assertTrue(study.getString("BeginDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(study.getString("EndDate").compareTo(study.getString("BeginDate")) >= 0);
    }

    @Test
    public void courseIsCollectedComplainedAboutAndItsEvaluationsRead() {
        home("13800000001");
        openCourseFromHome();
        host.click("收藏");
        see("已收藏");
        boolean collected = false;
        for (JSONObject c : server.table("collects")) {
            // OR-ing over every row passes if any one collect row matches, whatever else the table
            // holds.
            collected |= "10001".equals(c.getString("_uid")) && "7001".equals(c.getString("RefID"));
        }
        assertTrue(collected);

        host.click("投诉");
        VideoCourseComplainActivity complain = host.until(VideoCourseComplainActivity.class);
        complain.findViewById(R.id.myclassroom_com_btn_submit).performClick();
        // Pending work is run first so the toast for the empty submission exists before it is
        // read.
        host.pump();
        assertEquals("您还未输入投诉内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.myclassroom_com_editcontent)).setText("声音太小");
        complain.findViewById(R.id.myclassroom_com_btn_submit).performClick();
        // A successful submit returns to the detail screen, which is the signal that the complaint
        // was stored.
        host.until(VideoCourseDetailNewActivity.class);
        List<JSONObject> complaints = server.table("complaints");
        assertEquals("7001", complaints.get(0).getString("InfoID"));
        // The stored type value is pinned as it stands.
        assertEquals("4", complaints.get(0).getString("PayType"));
        assertEquals("声音太小", complaints.get(0).getString("Content"));

        host.tap("评论");
        see("例题很典型");
    }

    @Test
    public void theWholeSeriesIsBoughtFromTheBalance() {
        home("13800000001");
        openCourseFromHome();
        see("购买 (12.00鱼丸)");
        host.click("购买 (12.00鱼丸)");
        assertTrue(host.describe().contains("该系列视频为收费视频，总金额(12.00鱼丸)"));
        host.click("确认");
        host.until("the series bought", () -> !host.describe().contains("购买 (12.00鱼丸)"));
        assertTrue(host.describe().contains("已购买"));
        // The charge is awaited separately because the button can change before the balance row is
        // written.
        host.until("the purchase charged", () -> "488.00".equals(balance("10001")));
        // Buying the whole series must leave the second lesson, 7002, owned.
        assertTrue(owns("10001", "7002"));
    }

    @Test
    public void tooLittleBalanceSendsTheBuyerToRecharge() {
        addPoorStudent();
        home("13800000008");
        openCourseFromHome();
        see("购买 (22.00鱼丸)");
        host.click("购买 (22.00鱼丸)");
        RechargeActivity recharge = host.until(RechargeActivity.class);
        // The passed price is the shortfall: 22.00 minus the 4.50 balance is 17.5, which the
        // amount field rounds up to 18.
        assertEquals("17.5", recharge.getIntent().getStringExtra("buyvideoprice"));
        // The recharge is of whole 鱼丸: the shortfall rounded up.
        assertEquals("18", ((EditText) recharge.findViewById(R.id.et_input_amount)).getText().toString());
        // Nothing is charged or bought when the buyer is sent to recharge.
        assertEquals("4.50", balance("10008"));
        assertFalse(owns("10008", "7002"));
    }

    @Test
    public void myVideosListTheBoughtCoursesAndOpenThem() {
        home("13800000001");
        host.top().findViewById(R.id.home_myvideo).performClick();
        host.until(ActivityMyVideoSelect.class);
        see("已购 1 课时（共 2 课时）");
        // Only courses with a bought lesson are listed.
        assertFalse(host.describe().contains("英语语法专题"));
        host.tap("初二数学同步精讲");
        host.until(VideoCourseDetailNewActivity.class);
        see("第二讲 二元一次方程组");
    }

    /** Home, a recommended teacher, his lessons page and its video tab. */
    private void teachersVideoCourses(String teacher) {
        RecyclerView teachers = host.top().findViewById(R.id.recycler_teacher);
        // One-element arrays hold the found card and the scroll position, because the lambda can
        // only capture effectively final locals.
        View[] card = new View[1];
        int[] at = {0};
        host.until(teacher, () -> {
            for (int i = 0; i < teachers.getChildCount(); i++) {
                // A card found in an earlier round is kept even when it is not among the visible
                // children this round.
                card[0] = Host.texts(teachers.getChildAt(i)).contains(teacher) ? teachers.getChildAt(i) : card[0];
            }
            if (card[0] == null && teachers.getAdapter().getItemCount() > 0) {
                // The position cycles through the adapter, e.g. with 3 items it scrolls to 1, 2,
                // 0, 1, and it moves only while no card is found; an empty adapter is never
                // scrolled.
                teachers.scrollToPosition(++at[0] % teachers.getAdapter().getItemCount()); // the user swipes on
            }
            return card[0] != null;
        });
        card[0].findViewById(R.id.clickLayout).performClick();
        // The teacher page is detected by its lesson button rather than by an activity class.
        host.until("teacher detail", () -> host.top().findViewById(R.id.btn_lesson_more) != null);
        host.top().findViewById(R.id.btn_lesson_more).performClick();
        see("视频课程");
        host.tap("视频课程");
    }

    @Test
    public void teachersVideoCourseIsBoughtAndUncollectedOnTheOlderScreens() {
        home("13800000001");
        teachersVideoCourses("王老师");
        see("初二数学同步精讲");
        host.tap("初二数学同步精讲");
        host.until(VideoCourseDetailActivity.class);
        see("第二讲 二元一次方程组");
        host.tap("第二讲 二元一次方程组");
        host.until(VideoDetailActivity.class);
        see("购买课程");
        host.click("购买课程");
        // These older screens format the price as "12.0元" rather than "12.00鱼丸".
        assertTrue(host.describe().contains("总金额(12.0元)确认购买该视频课程吗？"));
        host.click("确认");
        host.until("the lesson bought", () -> !host.describe().contains("购买课程"));
        assertTrue(host.describe().contains("已购买"));
        host.until("the purchase charged", () -> "488.00".equals(balance("10001")));
        assertTrue(owns("10001", "7002"));

        // Tapping the collected state removes the collect, and no row for this user and lesson may
        // remain.
        host.tap("已收藏");
        see("收藏课程");
        for (JSONObject c : server.table("collects")) {
            assertFalse("10001".equals(c.getString("_uid")) && "7002".equals(c.getString("RefID")));
        }
        host.tap("推荐");
        see("第一讲 一元一次方程");
    }

    @Test
    public void aLessonWhoseLengthIsNotKnownYetIsListedInTheCatalogue() {
        JSONObject lesson = new JSONObject();
        lesson.put("CourseID", "7009");
        lesson.put("CourseTitleID", "701");
        lesson.put("Name", "第三讲 一元一次不等式");
        lesson.put("TeacherAccountID", "20001");
        lesson.put("Duration", "");
        // The lesson is stored before login so the catalogue loads it with the rest.
        server.put("courses", lesson);
        home("13800000001");
        teachersVideoCourses("王老师");
        see("初二数学同步精讲");
        host.tap("初二数学同步精讲");
        host.until(VideoCourseDetailActivity.class);
        see("第三讲 一元一次不等式");
        // The existing lesson must still be listed next to the new one.
        see("第一讲 一元一次方程");
    }

    @Test
    public void videoTutoringClassSellsALessonAndARecording() {
        JSONObject bought = new JSONObject();
        bought.put("_uid", "10001");
        bought.put("Kind", "course");
        bought.put("RefID", "7003");
        // The account starts out already owning course 7003.
        server.put("purchases", bought);
        home("13800000001");
        teachersVideoCourses("刘老师");
        see("英语语法专题");
        host.tap("英语语法专题");
        host.until(VideoCourseDetailActivity.class);
        see("一般现在时");
        host.tap("一般现在时");
        host.until(VideoDetailActivity.class);
        see("辅导班");
        host.tap("辅导班");
        VideoCourseClassActivity lessons = host.until(VideoCourseClassActivity.class);
        see("Unit 2 现在进行时");
        // Buying the lesson running now, which is then entered: it is streamed live.
        host.tap("购买课程");
        assertTrue(host.describe().contains("(该课程将花费：15鱼丸),确定要购买吗？"));
        host.click("确认");
        see("购买成功");
        // Only the 15 for the live lesson has been charged at this point; the recording bought
        // later is not checked against the balance.
        assertEquals("485.00", balance("10001"));
        assertTrue(ownsA("lesson", "3021"));
        // After buying, the live player opens without another tap and carries the lesson id.
        LivePlayerActivity1 live = host.until(LivePlayerActivity1.class);
        assertEquals("3021", live.getIntent().getStringExtra(LivePlayerActivity1.ClassLessonId));
        // Closing the player returns to the class list so the recording can be bought next.
        live.finish();
        host.until(VideoCourseClassActivity.class);
        // The user scrolls down to the lesson that is over: its recording is sold too.
        ((MyPullToRefresh) lessons.findViewById(R.id.videocourse_classlessons_list)).getListView().setSelection(3);
        see("Unit 3 过去时");
        host.tap("购买视频");
        see("请先购买回放(该视频费用：15鱼丸),确定要购买吗？");
        host.click("确认");
        // Confirming opens the recording player directly; ownership is checked only after it has
        // opened.
        NewVodPlayerActivity player = host.until(NewVodPlayerActivity.class);
        assertTrue(ownsA("record", "3023"));
        assertEquals("3023", player.getIntent().getStringExtra("classLessonID"));
        see("正在播放:第0个视频");
    }

    @Test
    public void videoHomeworkOfABoughtLessonIsDoneAndHandedIn() {
        home("13800000001");
        openCourseFromHome();
        host.click("作业");
        host.until(VideoCourseHomeWorkActivity.class);
        see("一元一次方程视频课作业");
        host.tap("一元一次方程视频课作业");
        host.until(BookExercisesActivity.class);
        see("x=2是方程3x=6的解。(1对 0错)");
        host.click("对");
        host.click("提交");
        host.until(VideoCourseHomeWorkActivity.class);
        JSONObject answer = null;
        for (JSONObject q : server.table("hwQuestions")) {
            // The last matching question row wins; if none matches, `answer` stays null and the
            // next assertion throws a NullPointerException.
            answer = "90051".equals(q.getString("HomeworkObjectQuestionID")) ? q : answer;
        }
        assertEquals("1", answer.getString("StudentAnswer"));
        // The chosen answer "1" matches the question's key, so it is stored as correct.
        assertEquals(1, answer.getIntValue("IsCorrect"));
        // The stored status value is pinned as it stands.
        assertEquals(3, answer.getIntValue("StatusInfo"));
        see("本人用时：");
    }

    @Test
    public void videoHomeworkWithoutADeadlineShowsItsDescription() {
        JSONObject work = new JSONObject();
        work.put("_uid", "10001");
        work.put("HomeworkInfoID", 9009);
        work.put("Name", "方程复习");
        work.put("CourseID", "7001");
        work.put("StudentID", 10001);
        work.put("QuestionInfo", "复习第一讲的例题");
        // The homework has no deadline, and its description line must still appear.
        work.put("FinishTime", null);
        server.put("homework", work);
        home("13800000001");
        openCourseFromHome();
        host.click("作业");
        host.until(VideoCourseHomeWorkActivity.class);
        see("方程复习");
        see("描述：复习第一讲的例题");
    }
}
