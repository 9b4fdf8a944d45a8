/*
 * Drives the teacher and question-help screens end to end under Robolectric: each test logs in
 * through host, taps real views, waits on conditions with host.until, and then checks both the
 * screen and the rows the fake server holds (questions, users, collects, evaluations, complaints,
 * questionMore). The server is changed before login where a test needs other seed data, and
 * teacher pushes are injected through the IM manager's server delivery call, followed by a pump.
 * Tests named olderUi set JarApplication.IsNew to false before logging in, which makes login open
 * the older screens. The private helpers at the end find rows, dialog buttons, menu entries,
 * fragments and views by their shown text.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.person.PersonMyTeacherActivity_re;
import com.melsatix.remotetutor.activity.person.fragment.PersonMyTeacherFragment_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.xmpp.QHDetailActivity;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutor.xmpp.SingleOnlineTutorActivity;
import com.melsatix.remotetutor.xmpp.utils.NewVodPlayerActivity;
import com.melsatix.remotetutorapp.ui.activity.TeacherListActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelp;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelp_re;
import com.melsatix.remotetutor.activity.questionhelp.FragmentQHQuestionList_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQHQuestionList;
import com.melsatix.remotetutor.activity.questionhelp.qh.QHComplaintActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QHEvaluateActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherCommentActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherLessonActivity_re;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.mediaplayer.full.MediaHelp;
import com.pulltorefresh.MyPullToRefresh;
import com.tencent.imsdk.TIMManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

/**
 * Jobs 45-51: teachers, question help, calls, my questions, evaluations and complaints. The
 * screen is the school pad's (portrait), which the stacked pages need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class TeacherJobsTest extends JobTest {
    /**
     * Follow state is read twice: from the row's icon resource and from the collects table through
     * followed. The offline push uses type 110 with a Status of -1. The filter is opened only
     * after its entries have loaded.
     */
    @Test
    public void helpTabSearchesFollowsAndShowsOnlineStatus() {
        Activity home = host.login("13800000001", "123456");
        RecyclerView list = helpTab(home);
        View page = fragment(home, PersonMyTeacherFragment_re.class).getView();
        // Both teachers must be bound before any tap, because the English filter later expects the
        // list to shrink to exactly one row.
        host.until("teachers", () -> row(list, "王老师") != null && row(list, "刘老师") != null);

        // Follow: 王老师 is followed in the seed, so the first tap unfollows and the second follows.
        row(list, "王老师").findViewById(R.id.iv_collect).performClick();
        // The icon check and the followed check confirm the same change: the drawable the row
        // shows and the collects row on the server for user 10001 and teacher 20001.
        host.until("unfollowed", () -> icon(row(list, "王老师")) == R.drawable.re_person_mycollect_teachet_uncollect);
        assertFalse(followed("10001", "20001"));
        row(list, "王老师").findViewById(R.id.iv_collect).performClick();
        host.until("followed", () -> icon(row(list, "王老师")) == R.drawable.re_person_mycollect_teachet_collected);
        assertTrue(followed("10001", "20001"));

        // The teacher goes offline: the push turns the row to 离线 and disables the call.
        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"-1\"}");
        host.until("offline", () -> Host.texts(row(list, "王老师")).contains("离线"));
        // The call button's enabled flag follows the pushed status, not just the label text.
        assertFalse(row(list, "王老师").findViewById(R.id.btn_call).isEnabled());

        // The subject filter keeps the English teacher only.
        openFilter(page.findViewById(R.id.btn_subject));
        pick("英语");
        // Checking the count as well as the row proves the other teachers were removed, not merely
        // scrolled out of view.
        host.until("English teachers", () -> list.getAdapter().getItemCount() == 1 && row(list, "刘老师") != null);
    }

    /**
     * The detail page is reached by tapping the row itself rather than one of its buttons, and the
     * page's follow, courses and comments entries are then walked in turn.
     */
    @Test
    public void teacherDetailShowsIntroCoursesCommentsAndVideo() {
        Activity home = host.login("13800000001", "123456");
        RecyclerView list = helpTab(home);
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").performClick();
        QHTeacherDetailActivity_re detail = host.until(QHTeacherDetailActivity_re.class);
        // The introduction comes in before the tags and course list, so it is waited on separately
        // before the combined check.
        host.until("introduction", () -> Host.texts(detail.getWindow().getDecorView()).contains("十年初中数学教学经验。"));
        host.until("intro and courses", () -> Host.texts(detail.getWindow().getDecorView()).contains("循循善诱")
                && Host.texts(detail.getWindow().getDecorView()).contains("数学拓展班01"));
        // The honors grid sits somewhere inside fiv_honors, so first searches that subtree for the
        // GridView; one adapter entry is expected from the seed.
        assertEquals(1, first(detail.findViewById(R.id.fiv_honors), GridView.class).getAdapter().getCount());

        // The intro video plays in the page.
        detail.findViewById(R.id.play_btn).performClick();
        // One pump lets the play click reach the VideoView before its path is read.
        host.pump();
        VideoView video = first(detail.findViewById(R.id.video_player_item_1), VideoView.class);
        // Only the file-name ending of the path is compared, so the host part of the URL does not
        // matter.
        assertTrue(shadowOf(video).getVideoPath().endsWith("/files/course7001.mp4"));

        detail.findViewById(R.id.btn_teacher_collect).performClick();
        host.until("unfollowed", () -> "收藏".equals(((TextView) detail.findViewById(R.id.tv_teacher_collect)).getText().toString()));
        // The seed has 20001 followed, so this single tap must leave no collects row for the pair.
        assertFalse(followed("10001", "20001"));

        detail.findViewById(R.id.btn_lesson_more).performClick();
        host.until(QHTeacherLessonActivity_re.class);
        host.until("courses", () -> Host.texts(host.top().getWindow().getDecorView()).contains("初二数学提高班"));
        // The course list is finished and pumped so that detail is back on top before its comments
        // button is pressed.
        host.top().finish();
        host.pump();

        detail.findViewById(R.id.btn_comment_more).performClick();
        host.until(QHTeacherCommentActivity_re.class);
        host.until("comments", () -> Host.texts(host.top().getWindow().getDecorView()).contains("节奏稍快"));
    }

    /**
     * Sets IsNew to false before login to get the older main screen, whose teacher list is a
     * ListView inside MyPullToRefresh; rows there are matched by their 姓名-prefixed name text.
     */
    @Test
    public void olderUiTeacherListSearchesShowsStatusAndOpensDetail() {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_qingjiaolaoshi).performClick();
        ActivityQuestionHelp help = host.until(ActivityQuestionHelp.class);
        ListView list = ((MyPullToRefresh) help.findViewById(R.id.qh_teacherlist_mptrlv)).getListView();
        host.until("teachers", () -> listRow(list, "姓名: 王老师") != null && listRow(list, "姓名: 刘老师") != null);

        // Same offline push as the new UI test, checked here against the older list's row.
        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"-1\"}");
        host.until("offline", () -> Host.texts(listRow(list, "姓名: 王老师")).contains("离线"));

        ((EditText) help.findViewById(R.id.et_search)).setText("王");
        help.findViewById(R.id.tv_search).performClick();
        // A search for one character must drop the other teacher's row and keep the match.
        host.until("search result", () -> listRow(list, "姓名: 刘老师") == null && listRow(list, "姓名: 王老师") != null);

        listRow(list, "姓名: 王老师").performClick();
        QHTeacherDetailActivity detail = host.until(QHTeacherDetailActivity.class);
        host.until("introduction", () -> Host.texts(detail.getWindow().getDecorView()).contains("十年初中数学教学经验。"));
        detail.findViewById(R.id.qh_teadet_collect_teacher).performClick();
        // The older detail page asks for confirmation before unfollowing; the server is then
        // checked directly rather than the button label.
        answer("确认");
        host.until("unfollowed", () -> !followed("10001", "20001"));
        host.click("学生评价");
        host.until("comments", () -> Host.texts(detail.getWindow().getDecorView()).contains("节奏稍快"));
    }

    /**
     * Adds teacher 20009 with CourseInfoID 3 to the server before login, then asks from that
     * teacher's older-UI row.
     */
    @Test
    public void olderUiAskFromANewTeacherKeepsTheTeachersSubject() {
        // A teacher with no evaluations yet has no average score.
        JSONObject t = teacher("20009", "周老师", "1.00");
        t.put("EvaluateAvgCent", "");
        t.put("CourseInfoID", "3");
        t.put("CourseInfoName", "英语");
        server.put("teachers", t);
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_qingjiaolaoshi).performClick();
        ActivityQuestionHelp help = host.until(ActivityQuestionHelp.class);
        ListView list = ((MyPullToRefresh) help.findViewById(R.id.qh_teacherlist_mptrlv)).getListView();
        host.until("teachers", () -> listRow(list, "姓名: 周老师") != null);

        listRow(list, "姓名: 周老师").findViewById(R.id.ftl_ask).performClick();
        ActivityQuestionHelpAsk_re ask = host.until(ActivityQuestionHelpAsk_re.class);
        TabLayout subjects = ask.findViewById(R.id.tab_indicator);
        // Five tabs means the subject list has loaded; the test does not pick a tab, so the
        // subject saved must come from the teacher's record.
        host.until("subjects", () -> subjects.getTabCount() == 5);
        ((EditText) ask.findViewById(R.id.et_title)).setText("完形填空");
        ((EditText) ask.findViewById(R.id.et_bounty)).setText("5");
        ask.findViewById(R.id.btn_submit).performClick();
        answer("确定");
        // The ask screen being destroyed is taken as the sign the post went through; questions
        // index 0 is then read as the one just posted.
        host.until("posted", () -> ask.isDestroyed());
        JSONObject q = server.table("questions").get(0);
        assertEquals("20009", q.getString("TeacherAccountID"));
        // CourseInfoID 3 is the value put on the teacher above, proving the subject followed the
        // chosen teacher.
        assertEquals("3", q.getString("CourseInfoID"));
    }

    /**
     * The pause comes right after the play tap and before the video is prepared; play must then
     * resume once the page is resumed.
     */
    @Test
    public void olderUiTeacherVideoPausedWhileLoadingWaitsForTheReturn() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_qingjiaolaoshi).performClick();
        ListView list = ((MyPullToRefresh) host.until(ActivityQuestionHelp.class).findViewById(R.id.qh_teacherlist_mptrlv)).getListView();
        host.until("teachers", () -> listRow(list, "姓名: 王老师") != null);
        listRow(list, "姓名: 王老师").performClick();
        QHTeacherDetailActivity detail = host.until(QHTeacherDetailActivity.class);
        host.until("introduction", () -> Host.texts(detail.getWindow().getDecorView()).contains("十年初中数学教学经验。"));
        // The play button is tapped, then the home key comes before the video is prepared.
        detail.findViewById(R.id.video_player_pause).performClick();
        // callActivityOnPause and callActivityOnResume run the activity's own lifecycle callbacks
        // directly, with the video still not prepared at pause time.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        host.pump();
        // The player is read through reflection from the MediaHelp singleton's player field, since
        // the test needs its isPlaying state.
        MediaPlayer player = ReflectionHelpers.getField(MediaHelp.getInstance(), "player");
        assertFalse(player.isPlaying());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        host.pump();
        assertTrue(player.isPlaying());
    }

    /**
     * My tutors is opened from the home screen's button; the list has exactly two rows until the
     * English filter leaves one.
     */
    @Test
    public void myTutorsFilterBySubjectAndUnfollow() {
        Activity home = host.login("13800000001", "123456");
        home.findViewById(R.id.home_myteacher).performClick();
        PersonMyTeacherActivity_re tutors = host.until(PersonMyTeacherActivity_re.class);
        RecyclerView list = list(tutors.getWindow().getDecorView());
        // The class teacher and the teacher asked before; no one else.
        host.until("tutors", () -> row(list, "王老师") != null && row(list, "刘老师") != null);
        assertEquals(2, list.getAdapter().getItemCount());

        openFilter(tutors.findViewById(R.id.btn_subject));
        pick("英语");
        host.until("English tutor", () -> list.getAdapter().getItemCount() == 1 && row(list, "刘老师") != null);
        row(list, "刘老师").findViewById(R.id.iv_collect).performClick();
        // Under the English filter the unfollowed tutor drops out of the list, so both a count of
        // zero and the missing collects row are waited for.
        host.until("unfollowed", () -> list.getAdapter().getItemCount() == 0 && !followed("10001", "20002"));

        // 刘老师 is still a tutor, now not followed: his tap follows him again and keeps his row.
        tutors.findViewById(R.id.btn_subject).performClick();
        // The 全部 entry is found by its text in the latest popup and clicked, not through
        // openFilter, whose wait needs the button to read 全部.
        Host.find(shadowOf(host.app).getLatestPopupWindow().getContentView(), "全部").performClick();
        host.until("all tutors", () -> row(list, "刘老师") != null);
        row(list, "刘老师").findViewById(R.id.iv_collect).performClick();
        host.until("followed", () -> followed("10001", "20002"));
        host.until("followed icon", () -> icon(row(list, "刘老师")) == R.drawable.re_person_mycollect_teachet_collected);
        // Following again must keep the list at two rows rather than adding a duplicate.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * Two photos, a title, a description and the 20 bounty are sent to teacher 20001, and the fee
     * is taken from the user's balance.
     */
    @Test
    public void offlineQuestionWithPhotosIsPaidFromTheBalance() throws Exception {
        Activity home = host.login("13800000001", "123456");
        RecyclerView list = helpTab(home);
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_ask).performClick();
        ActivityQuestionHelpAskFromTeacher_re ask = host.until(ActivityQuestionHelpAskFromTeacher_re.class);

        ViewGroup pictures = ask.findViewById(R.id.layout_picture);
        // The picture strip's child count is passed as the supplier so photo can wait until the
        // strip has grown by one; calling it twice expects two uploads.
        photo(ask, pictures::getChildCount);
        photo(ask, pictures::getChildCount);
        ((EditText) ask.findViewById(R.id.et_title)).setText("二次函数求最值");
        ((EditText) ask.findViewById(R.id.et_desc)).setText("第5题");
        ask.findViewById(R.id.rb_bounty_20).performClick();
        ask.findViewById(R.id.btn_submit).performClick();
        answer("确定");
        host.until("posted", () -> ask.isDestroyed());

        JSONObject q = server.table("questions").get(0);
        assertEquals("二次函数求最值", q.getString("TutorTitle"));
        assertEquals("20001", q.getString("TeacherAccountID"));
        // ContentImage holds the uploaded images joined by commas; two photos give two parts.
        assertEquals(2, q.getString("ContentImage").split(",").length);
        // With a bounty of 20 the balance must read 480.00; the open-question test expects 475.00
        // after 25, so both start user 10001 at 500.
        assertEquals("480.00", user("10001").getString("Balance"));
    }

    /**
     * Uses account 13800000003, whose balance is smaller than the 10 asked; the question count is
     * recorded first so the end can prove nothing was posted.
     */
    @Test
    public void offlineQuestionNeedsATitleAndEnoughBalance() {
        // The home page's "more teachers" opens the same teacher list.
        host.login("13800000003", "123456").findViewById(R.id.tv_change_teachers).performClick();
        RecyclerView list = list(host.until(TeacherListActivity.class).getWindow().getDecorView());
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_ask).performClick();
        ActivityQuestionHelpAskFromTeacher_re ask = host.until(ActivityQuestionHelpAskFromTeacher_re.class);
        int questions = server.table("questions").size();

        ask.findViewById(R.id.rb_bounty_10).performClick();
        ask.findViewById(R.id.btn_submit).performClick();
        // Submitting with an empty title gives only the toast; no dialog is answered here.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // 5 left, 10 asked: the user is sent to recharge the difference.
        ((EditText) ask.findViewById(R.id.et_title)).setText("古诗默写");
        ask.findViewById(R.id.btn_submit).performClick();
        answer("确定");
        RechargeActivity recharge = host.until(RechargeActivity.class);
        // The recharge screen is given the missing amount as the buyvideoprice extra: 10 asked
        // minus 5 held gives "5".
        assertEquals("5", recharge.getIntent().getStringExtra("buyvideoprice"));
        assertEquals(questions, server.table("questions").size());
    }

    /**
     * An open question is posted from the older help screen with no teacher chosen, then found
     * under 我的提问.
     */
    @Test
    public void olderUiOpenQuestionGoesToTheSubjectAndShowsInMyQuestions() {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_qingjiaolaoshi).performClick();
        ActivityQuestionHelp help = host.until(ActivityQuestionHelp.class);
        host.click("发布问题");
        ActivityQuestionHelpAsk_re ask = host.until(ActivityQuestionHelpAsk_re.class);
        TabLayout subjects = ask.findViewById(R.id.tab_indicator);
        host.until("subjects", () -> subjects.getTabCount() == 5);
        ((View) subjects.getTabAt(2).view).performClick();
        ((EditText) ask.findViewById(R.id.et_title)).setText("被动语态");
        ((EditText) ask.findViewById(R.id.et_bounty)).setText("25");
        ask.findViewById(R.id.btn_submit).performClick();
        answer("确定");
        host.until("posted", () -> ask.isDestroyed());

        JSONObject q = server.table("questions").get(0);
        assertEquals("被动语态", q.getString("TutorTitle"));
        // An open question keeps an empty TeacherAccountID rather than omitting it.
        assertEquals("", q.getString("TeacherAccountID"));
        assertEquals("3", q.getString("CourseInfoID"));
        // The bounty typed as 25 is stored with two decimals, as 25.00.
        assertEquals("25.00", q.getString("TutorCost"));
        assertEquals("475.00", user("10001").getString("Balance"));

        host.click("我的提问");
        // 我的提问 shows its list inside the same help activity, so the ListView is looked up on help
        // itself.
        ListView mine = ((MyPullToRefresh) help.findViewById(R.id.mptrlv_fragment_question_help_question_list)).getListView();
        host.until("my questions", () -> listRow(mine, "被动语态") != null);
    }

    /**
     * The question typed on the send form is posted as a call question before the call screen
     * rings, and pushes 191, 196 and 197 then bring the call to a running timer.
     */
    @Test
    public void callTeacherConnectsCountsAndHangsUp() {
        Activity home = host.login("13800000001", "123456");
        RecyclerView list = helpTab(home);
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_call).performClick();
        QHSendActivity send = host.until(QHSendActivity.class);
        ((EditText) send.findViewById(R.id.online_question_editext)).setText("第3题怎么做");
        send.findViewById(R.id.online_question_btn_next1).performClick();
        SingleOnlineTutorActivity call = host.until(SingleOnlineTutorActivity.class);
        JSONObject q = server.table("questions").get(0);
        // TutorCategory "1" marks a call question; the written description is stored with it.
        assertEquals("1", q.getString("TutorCategory"));
        assertEquals("第3题怎么做", q.getString("TutorDescription"));
        // While the teacher's end rings, the call plays its ring tone.
        View board = call.findViewById(R.id.hvDraw);
        // The ring tone's MediaPlayer is held in a field of the drawing board view, read by
        // reflection; it may still be null when first checked, so null is not treated as a
        // failure.
        host.until("ringing", () -> {
            MediaPlayer ring = ReflectionHelpers.getField(board, "mediaPlayer");
            return ring != null && ring.isPlaying();
        });

        // The teacher is online, accepts, and opens the room.
        push("20001", 191, "1");
        push("20001", 196, "1");
        push("20001", 197, "4321");
        // The timer text 00:01 means at least one second was counted after the room opened.
        host.until("talking", () -> Host.texts(call.getWindow().getDecorView()).contains("00:01"));
        call.findViewById(R.id.audio_call_release).performClick();
        answer("确定");
        // Confirming the hang-up must close both the call screen and the send form beneath it.
        host.until("hung up", () -> call.isDestroyed() && send.isDestroyed());
    }

    // The user opens the camera from the question form and cancels it: no crop screen comes.
    @Test
    public void cancelledCameraOnTheCallFormOpensNoCropScreen() {
        // Cancelling the camera must leave the send form on top; the id of the image cell comes
        // from the com.miratra R class.
        RecyclerView list = helpTab(host.login("13800000001", "123456"));
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_call).performClick();
        QHSendActivity send = host.until(QHSendActivity.class);
        send.findViewById(com.miratra.R.id.item_grid_image).performClick();
        host.pump();
        // The photo menu is a popup window, so its take-picture entry is found in the latest
        // popup's content view.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_select_take_picture).performClick();
        host.pump();
        host.returnFromOutside(Activity.RESULT_CANCELED, null);
        // host.describe() is the failure message, so a wrong top screen shows what is on the
        // stack.
        assertTrue(host.describe(), host.top() == send);
    }

    /**
     * Account 13800000003 holds 5; the added teacher 20009 charges 8 a minute, while teacher 20001
     * charges the lower rate the code comment calls 2.
     */
    @Test
    public void callBelowTheMinimumIsRefusedAndNearItAsksThenReminds() {
        server.put("teachers", teacher("20009", "周老师", "8.00"));
        RecyclerView list = helpTab(host.login("13800000003", "123456"));
        host.until("teachers", () -> row(list, "周老师") != null && row(list, "王老师") != null);
        int questions = server.table("questions").size();

        // 5 鱼丸 at 8 a minute buys no minute: refused.
        QHSendActivity send = callFrom(list, "周老师");
        // 5 divided by 8 gives zero whole minutes, so the call is refused with a toast and no
        // question is posted.
        host.until("refusal", () -> "你的鱼丸不足支付此次呼叫,请充值后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(questions, server.table("questions").size());
        // The refused send form is finished and pumped so the next call starts from the list.
        send.finish();
        host.pump();

        // At 2 a minute it buys 2 minutes: the user is asked, goes on, and is reminded to recharge.
        callFrom(list, "王老师");
        // 5 divided by 2 gives two whole minutes, which is above zero but near the minimum, so a
        // dialog asks whether to go on.
        answer("继续呼叫");
        SingleOnlineTutorActivity call = host.until(SingleOnlineTutorActivity.class);
        connect(call, "20001");
        host.until("reminder", () -> call.findViewById(R.id.single_remand_line).getVisibility() == View.VISIBLE);
        // The decor view's texts are passed as the failure message to show what the reminder line
        // read.
        assertTrue(Host.texts(call.getWindow().getDecorView()).toString(),
                Host.texts(call.getWindow().getDecorView()).contains("充值"));
        call.findViewById(R.id.audio_call_release).performClick();
        answer("确定");
        host.until("hung up", call::isDestroyed);
    }

    /**
     * The wallet rules are replaced before login, and the caller with 5 phones the teacher
     * charging 8, so the running call ends itself and hands back to the send form.
     */
    @Test
    public void callEndsWhenTheMoneyRunsOut() {
        server.put("walletRules", JSONObject.parseObject("{\"remindNotaccessible\":0,\"remindAccessible\":600}"));
        server.put("teachers", teacher("20009", "周老师", "8.00"));
        RecyclerView list = helpTab(host.login("13800000003", "123456"));
        host.until("teachers", () -> row(list, "周老师") != null);
        QHSendActivity send = callFrom(list, "周老师");
        answer("继续呼叫");
        SingleOnlineTutorActivity call = host.until(SingleOnlineTutorActivity.class);
        connect(call, "20009");
        // Both conditions are needed: the call screen gone and the send form back on top.
        host.until("call ended", () -> call.isDestroyed() && host.top() == send);
        // The end-of-money prompt is checked through host.describe() because it shows as a dialog
        // over the send form.
        assertTrue(host.describe().contains("你的的鱼丸已用完,是否需要去充值尼?"));
        answer("充值");
        host.until(RechargeActivity.class);
    }

    /**
     * Open questions are the page whose state argument is "0"; adopting sets Status "3" and
     * IsResolved "1" on question 8001.
     */
    @Test
    public void myQuestionDetailAdoptsTheAnswerAndTakesAFollowUp() {
        Activity home = host.login("13800000001", "123456");
        home.findViewById(R.id.home_myquestion).performClick();
        ActivityQuestionHelp_re mine = host.until(ActivityQuestionHelp_re.class);
        RecyclerView open = list(questionPage(mine, "0").getView());
        host.until("open questions", () -> row(open, "一元一次方程怎么移项?") != null);
        // The click goes to item_card inside the row, not to the row view itself.
        row(open, "一元一次方程怎么移项?").findViewById(R.id.item_card).performClick();
        QuestionDetail detail = host.until(QuestionDetail.class);
        ListView talk = detail.findViewById(R.id.lv_activity_question_detail_list);
        host.until("the answer", () -> listRow(talk, "移项要变号,见图。") != null);

        detail.findViewById(R.id.tv_question_detail_accept).performClick();
        answer("确认");
        host.until("adopted", () -> "已采纳".equals(((TextView) detail.findViewById(R.id.tv_question_detail_accept)).getText().toString()));
        assertEquals("3", question("8001").getString("Status"));
        assertEquals("1", question("8001").getString("IsResolved"));

        detail.findViewById(R.id.line_question_detail_add_question).performClick();
        ((EditText) detail.findViewById(R.id.et_activity_question_detail_add_question_text)).setText("第4题也不会");
        detail.findViewById(R.id.tv_activity_question_detail_add_question_submit).performClick();
        // The ListView is fetched again by id inside the condition, so the wait reads whatever
        // list the detail page shows at that moment.
        host.until("follow-up shown", () -> listRow((ListView) detail.findViewById(R.id.lv_activity_question_detail_list), "第4题也不会") != null);
        // The follow-up form is closed again and the bottom bar is back.
        assertFalse(detail.findViewById(R.id.et_activity_question_detail_add_question_text).isShown());
        assertTrue(detail.findViewById(R.id.line_question_detail_add_question).isShown());
        // The questionMore table must hold three rows once the follow-up is sent.
        assertEquals(3, server.table("questionMore").size());
    }

    /**
     * A long click opens a menu whose 删除 entry removes the row and the server's question 8101; the
     * solved page's play icon then replays a recording.
     */
    @Test
    public void myQuestionsDeleteAndReplayACall() {
        Activity home = host.login("13800000001", "123456");
        home.findViewById(R.id.home_myquestion).performClick();
        ActivityQuestionHelp_re mine = host.until(ActivityQuestionHelp_re.class);
        RecyclerView open = list(questionPage(mine, "0").getView());
        host.until("open questions", () -> row(open, "练习题01") != null);
        // The count is taken before the delete so the wait can expect exactly one row less.
        int count = open.getAdapter().getItemCount();
        row(open, "练习题01").findViewById(R.id.item_card).performLongClick();
        host.pump();
        choose("删除");
        host.until("deleted", () -> open.getAdapter().getItemCount() == count - 1 && question("8101") == null);

        // The solved tab is pressed first so that the fragment whose state argument is "1" is
        // present.
        mine.findViewById(R.id.tab_indicator_solved).performClick();
        RecyclerView solved = list(questionPage(mine, "1").getView());
        host.until("solved questions", () -> row(solved, "现在完成时的用法") != null);
        row(solved, "现在完成时的用法").findViewById(R.id.iv_play).performClick();
        NewVodPlayerActivity player = host.until(NewVodPlayerActivity.class);
        VideoView video = first(player.getWindow().getDecorView(), VideoView.class);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/files/record8002.mp4"));
    }

    /**
     * The older records list holds question 8001; the evaluation needs overall stars on the first
     * try, and the complaint needs content.
     */
    @Test
    public void olderUiQuestionListEvaluatesAndComplains() {
        ListView list = olderUiRecords("一元一次方程怎么移项...");

        // Evaluate the answer: the overall stars are needed the first time.
        listRow(list, "一元一次方程怎么移项...").findViewById(R.id.offline_fql_is_evaluate).performClick();
        QHEvaluateActivity evaluate = host.until(QHEvaluateActivity.class);
        host.until("evaluations", () -> Host.texts(evaluate.getWindow().getDecorView()).contains("0条评价"));
        ((EditText) evaluate.findViewById(R.id.txtMessage)).setText("讲得很清楚");
        evaluate.findViewById(R.id.btnSend).performClick();
        // The first send has text but no overall rating, so it stops at the toast.
        assertEquals("首次评论,请输入教学质量总评", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluate.findViewById(R.id.qh_teadet_compl_common_listview_AverageEvaluateRat)).setRating(4);
        evaluate.findViewById(R.id.btnSend).performClick();
        host.until("evaluated", () -> "1".equals(question("8001").getString("IsEvaluate")));
        JSONObject e = server.table("evaluations").get(0);
        assertEquals("8001", e.getString("InfoID"));
        assertEquals("讲得很清楚", e.getString("EvalContent"));
        // The rating of 4 stars is stored as EvalCent; the 0.01 allows for float rounding.
        assertEquals(4.0, e.getDoubleValue("EvalCent"), 0.01);
        // The evaluate screen is closed and pumped so the complaint button is pressed on the
        // records list again.
        evaluate.finish();
        host.pump();

        // Complain about it: the content is needed.
        listRow(list, "一元一次方程怎么移项...").findViewById(R.id.offline_fql_is_complain).performClick();
        QHComplaintActivity complain = host.until(QHComplaintActivity.class);
        complain.findViewById(R.id.bt_question_help_complaint_submit).performClick();
        assertEquals("投诉内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) complain.findViewById(R.id.et_question_help_complaint_input_evaluate)).setText("答案有错");
        complain.findViewById(R.id.bt_question_help_complaint_submit).performClick();
        host.until("complained", () -> complain.isDestroyed() && "1".equals(question("8001").getString("IsComplain")));
        assertEquals("答案有错", server.table("complaints").get(0).getString("Content"));
    }

    /**
     * Two clicks in a row on the same record must open only one detail page.
     */
    @Test
    public void olderUiRecordOpensOnceOnADoubleTap() {
        ListView list = olderUiRecords("一元一次方程怎么移项...");
        Activity records = host.top();
        View row = listRow(list, "一元一次方程怎么移项...");
        // No pump sits between the two clicks, so both arrive before the first detail page starts.
        row.performClick();
        row.performClick();
        host.until(QuestionDetail.class).finish();
        host.pump();
        // After closing the single detail page the records list must be on top, proving no second
        // detail page was stacked.
        assertTrue(host.describe(), host.top() == records);
        // Back on the list, a tap opens the question again.
        listRow(list, "一元一次方程怎么移项...").performClick();
        host.until(QuestionDetail.class);
    }

    /**
     * A call record hides the offline evaluate button, replays the call's recording, and can start
     * a new call to the same teacher, 20002.
     */
    @Test
    public void olderUiOnlineRecordReplaysAndCallsTheTeacherAgain() {
        ListView list = olderUiRecords("英语-刘老师");
        // A call's record shows only the call's part of the row.
        assertFalse(listRow(list, "英语-刘老师").findViewById(R.id.offline_fql_is_evaluate).isShown());

        listRow(list, "英语-刘老师").findViewById(R.id.online_fql_player).performClick();
        NewVodPlayerActivity player = host.until(NewVodPlayerActivity.class);
        assertTrue(shadowOf(first(player.getWindow().getDecorView(), VideoView.class)).getVideoPath().endsWith("/files/record8002.mp4"));
        player.finish();
        host.pump();

        // Calling again from the record; the teacher is busy this time.
        listRow(list, "英语-刘老师").performClick();
        QHDetailActivity again = host.until(QHDetailActivity.class);
        again.findViewById(R.id.online_question_btn_next1).performClick();
        SingleOnlineTutorActivity call = host.until(SingleOnlineTutorActivity.class);
        JSONObject q = server.table("questions").get(0);
        assertEquals("20002", q.getString("TeacherAccountID"));
        assertEquals("1", q.getString("TutorCategory"));
        // Push type 191 with body "2" is the teacher's answer for this case; it must close both
        // screens and show the busy toast.
        push("20002", 191, "2");
        host.until("busy", () -> call.isDestroyed() && again.isDestroyed());
        assertEquals("老师处于忙碌状态", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** The follow icon that a teacher row shows. */
    private static int icon(View row) {
        // Reads the resource id the icon's drawable was made from, so the test can compare it with
        // the collected and uncollected drawables.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Linear scan of the questions table by QuestionID; returns null when the id is absent, which
     * the delete test uses to confirm removal.
     */
    private JSONObject question(String id) {
        for (JSONObject q : server.table("questions")) {
            if (id.equals(q.getString("QuestionID"))) {
                return q;
            }
        }
        return null;
    }

    /** The page of my questions with the state (0 open, 1 solved). */
    private static Fragment questionPage(Activity a, String state) {
        // Matches a FragmentQHQuestionList_re whose state argument equals the string given; an
        // AssertionError is thrown when none is attached yet.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentQHQuestionList_re && state.equals(f.getArguments().getString("state"))) {
                return f;
            }
        }
        throw new AssertionError("no page " + state);
    }

    /** Clicks the button of the dialog once the dialog shows it. */
    private void answer(String button) {
        // Waits until a dialog is showing and holds a view with that text, then clicks by text, so
        // a dialog that opens late is not missed.
        host.until(button, () -> host.dialog() != null && Host.find(host.dialog().getWindow().getDecorView(), button) != null);
        host.click(button);
    }

    /**
     * Builds a minimal teacher record with OnlineStatus "1", so tests that add it see the teacher
     * online; callers add further fields before server.put.
     */
    private static JSONObject teacher(String id, String name, String fee) {
        JSONObject t = new JSONObject();
        t.put("AccountID", id);
        t.put("Name", name);
        t.put("TutorFee", fee);
        t.put("OnlineStatus", "1");
        return t;
    }

    /** The teacher list of the 求助 tab. */
    private RecyclerView helpTab(Activity home) {
        // Tab index 2 is the third tab; the click goes to the parent of its custom view, the tab's
        // own view, which selects it.
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        return list(fragment(home, PersonMyTeacherFragment_re.class).getView());
    }

    /** 呼叫 on the teacher's row, then the call button of the question form. */
    private QHSendActivity callFrom(RecyclerView list, String name) {
        // Returns right after the second press and one pump, without waiting for the call screen,
        // because callers expect a refusal, a dialog or the call itself.
        row(list, name).findViewById(R.id.btn_call).performClick();
        QHSendActivity send = host.until(QHSendActivity.class);
        send.findViewById(R.id.online_question_btn_next1).performClick();
        host.pump();
        return send;
    }

    /** The teacher is online, accepts and opens the room; the call is then timed. */
    private void connect(SingleOnlineTutorActivity call, String teacher) {
        // The three pushes go in this order (191, then 196, then 197); the wait also ends if the
        // call screen is destroyed, which happens when the money runs out at once.
        push(teacher, 191, "1");
        push(teacher, 196, "1");
        push(teacher, 197, "4321");
        host.until("talking", () -> call.isDestroyed() || Host.texts(call.getWindow().getDecorView()).contains("正在通话中..."));
    }

    /**
     * Linear scan of the users table by AccountID; null when no row matches.
     */
    private JSONObject user(String id) {
        for (JSONObject u : server.table("users")) {
            if (id.equals(u.getString("AccountID"))) {
                return u;
            }
        }
        return null;
    }

    /** Adds a photo as the user does: 图库, a picture from the gallery app, then the crop screen. */
    private void photo(Activity screen, IntSupplier shown) throws Exception {
        // Counts what the screen shows before the tap, so the final wait can tell when one more
        // picture has appeared.
        int before = shown.getAsInt();
        screen.findViewById(R.id.iv_default).performClick();
        host.pump();
        choose("图库");
        // The gallery intent is the last one started outside the app; it is taken off host.outside
        // so the result can be delivered to it.
        Intent gallery = host.outside.remove(host.outside.size() - 1);
        File png = File.createTempFile("photo", ".png");
        // A blank 64 by 48 RGB PNG is written to a temp file and handed back as the gallery
        // result's data URI.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.until(CropImageActivity.class);
        host.click("确定");
        // Waits for both the crop screen to be gone and the count to have grown, so the upload has
        // finished before the next step.
        host.until("uploaded", () -> host.top() == screen && shown.getAsInt() > before);
    }

    /** Chooses an item of the list dialog that is open. */
    private void choose(String item) {
        // findList searches the open dialog for a ListView holding the item; if none holds it, the
        // null list throws a NullPointerException and fails the test.
        ListView l = findList(host.dialog().getWindow().getDecorView(), item);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                // performItemClick gets no view and the position as both position and id; the pump
                // lets the click's handler run.
                l.performItemClick(null, i, i);
                host.pump();
                return;
            }
        }
    }

    /** The row of a list that shows the text, scrolled into view; null when there is none. */
    /** Logs in to the older UI and opens the question records, once the given one shows. */
    private ListView olderUiRecords(String shown) {
        // IsNew must be set false before login so the older main screen with the records button
        // appears.
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_qiuzhujilu).performClick();
        ActivityQHQuestionList records = host.until(ActivityQHQuestionList.class);
        ListView list = ((MyPullToRefresh) records.findViewById(R.id.mptrlv_fragment_question_help_question_list)).getListView();
        // Waits until the row with the given text is bound, so callers can use it right away.
        host.until("records", () -> listRow(list, shown) != null);
        return list;
    }

    /**
     * Returns null when no position shows the text, or when a row's view is not a child after
     * layout.
     */
    private static View listRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each position is selected, then the list is measured and laid out at its current
            // size so that position's row is bound as a child.
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // Child indices start at the first visible position, so the adapter position is turned
            // into a child index by subtracting it.
            View c = list.getChildAt(i - list.getFirstVisiblePosition());
            if (c != null && Host.texts(c).contains(text)) {
                return c;
            }
        }
        return null;
    }

    /** The first view of the class in the tree. */
    private static <T extends View> T first(View v, Class<T> c) {
        // Depth-first search in child order; the starting view itself is returned if it is of the
        // class.
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), c);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * True only when a collects row matches the user in _uid, the Kind "teacher" and the teacher
     * in RefID.
     */
    private boolean followed(String user, String teacher) {
        for (JSONObject c : server.table("collects")) {
            if (user.equals(c.getString("_uid")) && "teacher".equals(c.getString("Kind")) && teacher.equals(c.getString("RefID"))) {
                return true;
            }
        }
        return false;
    }

    /** The IM server hands the app a message of the type from a teacher. */
    private void push(String from, int type, String body) {
        // The message JSON carries type, from, body and a fixed sendTime, and is sent as UTF-8
        // bytes.
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("from", from);
        m.put("body", body);
        m.put("sendTime", "2024-01-01 10:00:00");
        // The delivery call's result is asserted, so a push that is not delivered fails the test
        // at once; the pump lets the app handle it.
        assertTrue(TIMManager.serverDeliverC2C(from, m.toJSONString().getBytes(StandardCharsets.UTF_8)));
        host.pump();
    }

    /** Opens a filter's drop-down once its entries have come (the button then reads 全部). */
    private void openFilter(View button) {
        // Clicking before the entries load would open an empty drop-down, so the wait comes first.
        host.until("the filter's entries", () -> "全部".equals(((TextView) button).getText().toString()));
        button.performClick();
    }

    /** Picks an entry of the drop-down menu that is open. */
    private void pick(String name) {
        // Takes the most recent popup window from the application shadow; an entry that is not
        // found leaves the menu open without a click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView l = findList(popup.getContentView(), name);
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (name.equals(String.valueOf(a.getItem(i)))) {
                l.performItemClick(null, i, i);
                host.pump();
                return;
            }
        }
    }

    /**
     * Matches a ListView whose adapter holds an item whose String.valueOf equals the text, else
     * searches children depth-first.
     */
    private static ListView findList(View v, String item) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                if (item.equals(String.valueOf(a.getItem(i)))) {
                    return (ListView) v;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i), item);
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first attached fragment of the class; throws an AssertionError naming the class
     * when there is none.
     */
    private static Fragment fragment(Activity a, Class<? extends Fragment> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    /**
     * Every list these tests read has the id recycler_view inside the given root.
     */
    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** The row of a list that shows the text, scrolled into view; null when there is none. */
    private View row(RecyclerView list, String text) {
        // Each adapter position is scrolled to and the list is measured and laid out again so its
        // view holder is bound; null when no bound row shows the text.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            // findViewHolderForAdapterPosition gives null when the position is not laid out, which
            // the check skips.
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Host.texts(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        return null;
    }
}
