package com.melsatix.remotetutorapp.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutorapp.wxapi.SettlementPageActivity;
import com.pulltorefresh.MyPullToRefresh;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 24-39: classes, lessons and the live classroom. A tall pad screen shows whole lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class ClassJobsTest {
    private StubServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    /** Logs in and closes the home page's poster. */
    private Activity home(String user) {
        Activity home = host.login(user, "123456");
        host.until("the poster", () -> host.dialog() != null && host.dialog().findViewById(R.id.iv_close) != null);
        host.dialog().findViewById(R.id.iv_close).performClick();
        host.pump();
        return home;
    }

    /** Opens a class from the home page's live-class list. */
    private ClassCourseDetailActivity openClass(String name) {
        RecyclerView list = host.top().findViewById(R.id.recycler_class);
        host.until(name, () -> Host.find(list, name) != null);
        View row = list.findContainingItemView(Host.find(list, name));
        row.findViewById(R.id.ll_root).performClick();
        return host.until(ClassCourseDetailActivity.class);
    }

    /** The item view (a child of a list) that shows the text, waiting for it. */
    private View row(ViewGroup list, String text) {
        host.until(text, () -> Host.find(list, text) != null);
        View v = Host.find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getName() + " " + v.getId() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static String texts(Activity a) {
        return Host.texts(a.getWindow().getDecorView()).toString();
    }

    private ListView lessons(Activity a) {
        return ((MyPullToRefresh) a.findViewById(R.id.course_detail_common_listview)).getListView();
    }

    @Test
    public void classDetailsShowTheClassAndCollectToggles() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        row(lessons(detail), "第3课时 二元一次方程组");
        assertTrue(texts(detail).contains("班级名称:初二数学提高班"));
        host.click("班级说明");
        host.until("the description", () -> texts(detail).contains("系统梳理初二代数。"));
        host.click("班级评价");
        host.until("an evaluation", () -> texts(detail).contains("节奏稍快"));
        host.click("班级答疑");
        host.until("the class Q&A", () -> texts(detail).contains("移项为什么变号"));

        detail.findViewById(R.id.class_course_collect_line).performClick();
        host.click("确认");
        host.until("collected", () -> texts(detail).contains("已收藏"));
        assertEquals(1, server.table("collects").stream().filter(r -> "301".equals(r.getString("RefID"))).count());
        detail.findViewById(R.id.class_course_collect_line).performClick();
        host.click("确认");
        host.until("uncollected", () -> texts(detail).contains("收藏班级"));
        assertEquals(0, server.table("collects").stream().filter(r -> "301".equals(r.getString("RefID"))).count());
    }

    @Test
    public void buyTickedLessonsFromTheBalance() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        assertEquals("报名成功,请支付", ((TextView) detail.findViewById(R.id.all_mycourse_apply)).getText().toString());
        row(lessons(detail), "Unit 2 现在进行时").findViewById(R.id.cB_buy).performClick();
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        SettlementPageActivity settle = host.until(SettlementPageActivity.class);
        assertEquals("确认支付   15.00鱼丸", ((TextView) settle.findViewById(R.id.tv_pay)).getText().toString());
        settle.findViewById(R.id.tv_pay).performClick();
        host.until(ClassCourseDetailActivity.class);
        host.until("the balance", () -> "485.0".equals(PreferencesUtils.getString(KeysPref.Balance)));
        assertEquals("485.00", server.table("users").get(0).getString("Balance"));
        assertEquals(1, server.table("purchases").stream().filter(r -> "3022".equals(r.getString("RefID"))).count());
    }

    @Test
    public void signUpWithTooLowABalanceLeadsToRecharge() {
        home("13800000003");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        host.until("signed up", () -> "报名成功,请支付".equals(((TextView) detail.findViewById(R.id.all_mycourse_apply)).getText().toString()));
        assertEquals("请先勾选需要购买的课时!", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.table("enrol").stream().filter(r -> "10003".equals(r.getString("_uid")) && "302".equals(r.getString("ClassID")))
                .findFirst().get().getString("MyStatus"));
        row(lessons(detail), "Unit 2 现在进行时").findViewById(R.id.cB_buy).performClick();
        detail.findViewById(R.id.all_mycourse_apply).performClick();
        SettlementPageActivity settle = host.until(SettlementPageActivity.class);
        assertEquals("余额5.00鱼丸(不足支付)", ((TextView) settle.findViewById(R.id.tv_balance)).getText().toString());
        settle.findViewById(R.id.tv_chongzhi).performClick();
        RechargeActivity recharge = host.until(RechargeActivity.class);
        assertEquals("10", ((EditText) recharge.findViewById(R.id.et_input_amount)).getText().toString());
        assertTrue(server.table("purchases").stream().noneMatch(r -> "3022".equals(r.getString("RefID"))));
    }
}
