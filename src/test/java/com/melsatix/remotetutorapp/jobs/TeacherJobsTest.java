package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.person.PersonMyTeacherActivity_re;
import com.melsatix.remotetutor.activity.person.fragment.PersonMyTeacherFragment_re;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAskFromTeacher_re;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelp;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherCommentActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherLessonActivity_re;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;
import com.pulltorefresh.MyPullToRefresh;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.IntSupplier;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/**
 * Jobs 45-51: teachers, question help, calls, my questions, evaluations and complaints. The
 * screen is the school pad's (portrait), which the stacked pages need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class TeacherJobsTest {
    private Host host;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    @Test
    public void helpTabSearchesFollowsAndShowsOnlineStatus() {
        Activity home = host.login("13800000001", "123456");
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        View page = fragment(home, PersonMyTeacherFragment_re.class).getView();
        RecyclerView list = list(page);
        host.until("teachers", () -> row(list, "王老师") != null && row(list, "刘老师") != null);

        // Follow: 王老师 is followed in the seed, so the first tap unfollows and the second follows.
        row(list, "王老师").findViewById(R.id.iv_collect).performClick();
        host.until("unfollowed", () -> !followed("10001", "20001"));
        row(list, "王老师").findViewById(R.id.iv_collect).performClick();
        host.until("followed", () -> followed("10001", "20001"));

        // The teacher goes offline: the push turns the row to 离线 and disables the call.
        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"-1\"}");
        host.until("offline", () -> Host.texts(row(list, "王老师")).contains("离线"));
        assertFalse(row(list, "王老师").findViewById(R.id.btn_call).isEnabled());

        // The subject filter keeps the English teacher only.
        page.findViewById(R.id.btn_subject).performClick();
        pick("英语");
        host.until("English teachers", () -> list.getAdapter().getItemCount() == 1 && row(list, "刘老师") != null);
    }

    @Test
    public void teacherDetailShowsIntroCoursesCommentsAndVideo() {
        Activity home = host.login("13800000001", "123456");
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        RecyclerView list = list(fragment(home, PersonMyTeacherFragment_re.class).getView());
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").performClick();
        QHTeacherDetailActivity_re detail = host.until(QHTeacherDetailActivity_re.class);
        host.until("introduction", () -> Host.texts(detail.getWindow().getDecorView()).contains("十年初中数学教学经验。"));
        List<String> seen = Host.texts(detail.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.contains("循循善诱") && seen.contains("数学拓展班01"));
        assertEquals(1, first(detail.findViewById(R.id.fiv_honors), android.widget.GridView.class).getAdapter().getCount());

        // The intro video plays in the page.
        detail.findViewById(R.id.play_btn).performClick();
        host.pump();
        VideoView video = first(detail.findViewById(R.id.video_player_item_1), VideoView.class);
        assertTrue(shadowOf(video).getVideoPath().endsWith("/files/course7001.mp4"));

        detail.findViewById(R.id.btn_teacher_collect).performClick();
        host.until("unfollowed", () -> !followed("10001", "20001"));
        assertEquals("收藏", ((android.widget.TextView) detail.findViewById(R.id.tv_teacher_collect)).getText().toString());

        detail.findViewById(R.id.btn_lesson_more).performClick();
        host.until(QHTeacherLessonActivity_re.class);
        host.until("courses", () -> Host.texts(host.top().getWindow().getDecorView()).contains("初二数学提高班"));
        host.top().finish();
        host.pump();

        detail.findViewById(R.id.btn_comment_more).performClick();
        host.until(QHTeacherCommentActivity_re.class);
        host.until("comments", () -> Host.texts(host.top().getWindow().getDecorView()).contains("节奏稍快"));
    }

    @Test
    public void olderUiTeacherListSearchesShowsStatusAndOpensDetail() {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_qingjiaolaoshi).performClick();
        ActivityQuestionHelp help = host.until(ActivityQuestionHelp.class);
        ListView list = ((MyPullToRefresh) help.findViewById(R.id.qh_teacherlist_mptrlv)).getListView();
        host.until("teachers", () -> listRow(list, "姓名: 王老师") != null && listRow(list, "姓名: 刘老师") != null);

        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"-1\"}");
        host.until("offline", () -> Host.texts(listRow(list, "姓名: 王老师")).contains("离线"));

        ((EditText) help.findViewById(R.id.et_search)).setText("王");
        help.findViewById(R.id.tv_search).performClick();
        host.until("search result", () -> listRow(list, "姓名: 刘老师") == null && listRow(list, "姓名: 王老师") != null);

        listRow(list, "姓名: 王老师").performClick();
        QHTeacherDetailActivity detail = host.until(QHTeacherDetailActivity.class);
        host.until("introduction", () -> Host.texts(detail.getWindow().getDecorView()).contains("十年初中数学教学经验。"));
        detail.findViewById(R.id.qh_teadet_collect_teacher).performClick();
        host.click("确认");
        host.until("unfollowed", () -> !followed("10001", "20001"));
        host.click("学生评价");
        host.until("comments", () -> Host.texts(detail.getWindow().getDecorView()).contains("节奏稍快"));
    }

    @Test
    public void myTutorsFilterBySubjectAndUnfollow() {
        Activity home = host.login("13800000001", "123456");
        home.findViewById(R.id.home_myteacher).performClick();
        PersonMyTeacherActivity_re tutors = host.until(PersonMyTeacherActivity_re.class);
        RecyclerView list = list(tutors.getWindow().getDecorView());
        // The class teacher and the teacher asked before; no one else.
        host.until("tutors", () -> row(list, "王老师") != null && row(list, "刘老师") != null);
        assertEquals(2, list.getAdapter().getItemCount());

        tutors.findViewById(R.id.btn_subject).performClick();
        pick("英语");
        host.until("English tutor", () -> list.getAdapter().getItemCount() == 1 && row(list, "刘老师") != null);
        row(list, "刘老师").findViewById(R.id.iv_collect).performClick();
        host.until("unfollowed", () -> list.getAdapter().getItemCount() == 0 && !followed("10001", "20002"));
    }

    @Test
    public void offlineQuestionWithPhotosIsPaidFromTheBalance() throws Exception {
        Activity home = host.login("13800000001", "123456");
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        RecyclerView list = list(fragment(home, PersonMyTeacherFragment_re.class).getView());
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_ask).performClick();
        ActivityQuestionHelpAskFromTeacher_re ask = host.until(ActivityQuestionHelpAskFromTeacher_re.class);

        ViewGroup pictures = ask.findViewById(R.id.layout_picture);
        photo(ask, pictures::getChildCount);
        photo(ask, pictures::getChildCount);
        ((EditText) ask.findViewById(R.id.et_title)).setText("二次函数求最值");
        ((EditText) ask.findViewById(R.id.et_desc)).setText("第5题");
        ask.findViewById(R.id.rb_bounty_20).performClick();
        ask.findViewById(R.id.btn_submit).performClick();
        host.click("确定");
        host.until("posted", () -> ask.isDestroyed());

        JSONObject q = server.table("questions").get(0);
        assertEquals("二次函数求最值", q.getString("TutorTitle"));
        assertEquals("20001", q.getString("TeacherAccountID"));
        assertEquals(2, q.getString("ContentImage").split(",").length);
        assertEquals("480.00", user("10001").getString("Balance"));
    }

    @Test
    public void offlineQuestionNeedsATitleAndEnoughBalance() {
        Activity home = host.login("13800000003", "123456");
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        RecyclerView list = list(fragment(home, PersonMyTeacherFragment_re.class).getView());
        host.until("teachers", () -> row(list, "王老师") != null);
        row(list, "王老师").findViewById(R.id.btn_ask).performClick();
        ActivityQuestionHelpAskFromTeacher_re ask = host.until(ActivityQuestionHelpAskFromTeacher_re.class);
        int questions = server.table("questions").size();

        ask.findViewById(R.id.rb_bounty_10).performClick();
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // 5 left, 10 asked: the user is sent to recharge the difference.
        ((EditText) ask.findViewById(R.id.et_title)).setText("古诗默写");
        ask.findViewById(R.id.btn_submit).performClick();
        host.click("确定");
        RechargeActivity recharge = host.until(RechargeActivity.class);
        assertEquals("5", recharge.getIntent().getStringExtra("buyvideoprice"));
        assertEquals(questions, server.table("questions").size());
    }

    // ---- helpers ----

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
        int before = shown.getAsInt();
        screen.findViewById(R.id.iv_default).performClick();
        host.pump();
        choose("图库");
        host.outside.clear();
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File png = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        host.until(CropImageActivity.class);
        host.click("确定");
        host.until("uploaded", () -> host.top() == screen && shown.getAsInt() > before);
    }

    /** Chooses an item of the list dialog that is open. */
    private void choose(String item) {
        ListView l = findList(host.dialog().getWindow().getDecorView(), item);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                host.pump();
                return;
            }
        }
    }
    static void dump(View v, String ind) {
        System.out.println("V " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    /** The row of a list that shows the text, scrolled into view; null when there is none. */
    private static View listRow(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View c = list.getChildAt(i - list.getFirstVisiblePosition());
            if (c != null && Host.texts(c).contains(text)) {
                return c;
            }
        }
        return null;
    }

    /** The first view of the class in the tree. */
    private static <T extends View> T first(View v, Class<T> c) {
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
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("from", from);
        m.put("body", body);
        m.put("sendTime", "2024-01-01 10:00:00");
        assertTrue(TIMManager.serverDeliverC2C(from, m.toJSONString().getBytes(StandardCharsets.UTF_8)));
        host.pump();
    }

    /** Picks an entry of the drop-down menu that is open. */
    private void pick(String name) {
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

    private static Fragment fragment(Activity a, Class<? extends Fragment> c) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /** The row of a list that shows the text, scrolled into view; null when there is none. */
    private View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Host.texts(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        return null;
    }
}
