package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.PosterJumpInfoActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Jobs 11-23: home page, discovery, organisations, messages and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private Host host;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    /** The texts of every row of a list, each row bound by the list's adapter as when scrolled to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(View list) {
        List<String> out = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter ad = rv.getAdapter();
            for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(i));
                ad.bindViewHolder(vh, i);
                out.addAll(Host.texts(vh.itemView));
            }
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            for (int i = 0; i < av.getCount(); i++) {
                out.addAll(Host.texts(av.getAdapter().getView(i, null, av)));
            }
        }
        return out;
    }

    private List<String> rows(Activity a, int listId) {
        return rows(a.findViewById(listId));
    }

    private void waitFor(Activity a, int listId, String text) {
        host.until(text, () -> rows(a, listId).contains(text));
    }

    /** Taps the list row showing the text on the top screen (the row itself, not a button in it). */
    private void clickRow(String text) {
        View v = Host.find(host.top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row \"" + text + "\" on " + host.describe());
        }
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) v.getParent();
            int pos = av.getPositionForView(v);
            av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        host.pump();
    }

    /** The IM server hands this device a C2C custom message, as the push service reads it. */
    private static void push(String from, int type, String body) {
        String json = "{\"type\":" + type + ",\"from\":\"" + from + "\",\"sendTime\":\"2020-01-01 10:00\",\"body\":"
                + com.alibaba.fastjson.JSON.toJSONString(body) + "}";
        assertTrue(TIMManager.serverDeliverC2C(from, json.getBytes(StandardCharsets.UTF_8)));
    }

    // Job 11: the home page's sections for the chosen organisation, and teachers' online status.
    @Test
    public void homePageShowsTheOrganisationsContentAndTeacherStatus() {
        Activity home = host.login("13800000001", "123456");
        waitFor(home, R.id.recycler_teacher, "王老师");
        assertTrue(rows(home, R.id.recycler_class).contains("初二数学提高班"));
        assertTrue(rows(home, R.id.recycler_resources).contains("初二数学同步精讲"));
        assertTrue(rows(home, R.id.recycler_school).contains("启航学堂"));
        assertEquals("[星光教育]", Host.texts(home.findViewById(R.id.stv_organization)).toString());
        ViewGroup marquee = home.findViewById(R.id.marqueeView);
        assertEquals(2, marquee.getChildCount());
        assertEquals(2, ((ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0)).getAdapter().getCount());
        assertEquals("3", ((TextView) home.findViewById(R.id.home_class_red_dot_tv)).getText().toString());
        assertEquals("14", ((TextView) home.findViewById(R.id.home_homework_red_dot_tv)).getText().toString());
        // The shown teachers are subscribed to; a status push marks 王老师 offline.
        host.until("subscription", () -> server.table("subscriptions").size() == 1
                && server.table("subscriptions").get(0).getString("subscribeaccountids").contains("20001"));
        host.dialog().dismiss();
        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"0\"}");
        host.pump();
        RecyclerView teachers = home.findViewById(R.id.recycler_teacher);
        teachers.getChildAt(0).findViewById(R.id.btn_call).performClick();
        assertEquals("王老师不在线！", ShadowToast.getTextOfLatestToast());
        // Picking the other organisation reloads the page for it.
        home.findViewById(R.id.stv_organization).performClick();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        host.until("启航学堂's classes", () -> !rows(home, R.id.recycler_class).contains("初二数学提高班"));
        assertTrue(rows(home, R.id.recycler_class).contains("名师数学冲刺班"));
        assertEquals(1, marquee.getChildCount());
        assertEquals("启航学堂开学典礼", ((TextView) marquee.getChildAt(0)).getText().toString());
    }

    // Job 12: the poster shown on the home page leads to the top teachers' classes.
    @Test
    public void posterOpensTheTopTeachersClasses() {
        host.login("13800000001", "123456");
        host.until("the poster", () -> host.dialog() != null);
        host.dialog().findViewById(R.id.iv_poster_bg).performClick();
        Activity poster = host.until(PosterJumpInfoActivity.class);
        waitFor(poster, R.id.rcy_course_list, "名师数学冲刺班");
        assertFalse(rows(poster, R.id.rcy_course_list).contains("初二数学提高班"));
        clickRow("名师数学冲刺班");
        Activity detail = host.until(ClassCourseDetailActivity.class);
        assertEquals("303", detail.getIntent().getStringExtra("ClassID"));
        host.until("the class", () -> host.describe().contains("班级名称:名师数学冲刺班"));
    }
}
