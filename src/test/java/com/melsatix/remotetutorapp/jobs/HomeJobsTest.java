/*
 * Robolectric tests that drive the home page and the screens reached from it: the organisation
 * picker, search, featured classes and videos, programme pages, organisations, the inbox and IM
 * pushes. They run against a stub server whose tables the tests seed with server.put and read back
 * with server.table. Each test logs in through the inherited host, acts on real views (clicks,
 * touch events, tab selections, popup and dialog items) and waits with host.until for the screen
 * or list state it expects. Shared helpers turn any RecyclerView or AdapterView into the texts of
 * its rows by binding each row through the adapter, and find and scroll to a row by its text.
 * Other helpers build push payloads and hand them to the IM manager as if the server had delivered
 * them, then find notifications by title and send their content intents to imitate a tap.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.account.AppStartActivity;
import com.melsatix.remotetutor.activity.account.SystemNoticeActivity_re;
import com.melsatix.remotetutor.activity.account.WebAdvActivity;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.person.PersonalLeaveInfoActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRefundHistoryActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.XmppClientService;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ActivityClassSelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityVideoSelect_re;
import com.melsatix.remotetutorapp.ui.activity.ActivityWorkSelect_re;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.ui.activity.LongmenCourseActivity;
import com.melsatix.remotetutorapp.ui.activity.MessageAllActivity;
import com.melsatix.remotetutorapp.ui.activity.MyOrganizationActivity;
import com.melsatix.remotetutorapp.ui.activity.PosterJumpInfoActivity;
import com.melsatix.remotetutorapp.ui.activity.SearchContentActivity;
import com.melsatix.remotetutorapp.ui.activity.SpreadOrganizationActivity;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseDetailNewActivity;
import com.melsatix.remotetutorapp.ui.activity.ZChuangCultureActivity;
import com.melsatix.remotetutorapp.ui.activity.ZhongKaoYingClassActivity;
import com.melsatix.remotetutorapp.utils.DialogUtils;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/** Jobs 11-23: home page, discovery, organisations, messages and push. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends JobTest {
    /** The texts of every row of a list, each row bound by the list's adapter as when scrolled to. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static List<String> rows(View list) {
        // For a RecyclerView, each position gets a fresh holder from createViewHolder and is bound
        // with bindViewHolder, so rows that are off screen are read too, without scrolling. An
        // AdapterView asks its adapter for a new view at each position. A view of any other type,
        // or null, yields an empty list, and the tests read that as an empty section.
        List<String> out = new ArrayList<>();
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter ad = rv.getAdapter();
            // A RecyclerView with no adapter yet reads as empty rather than throwing, so polling
            // conditions can run before any data arrives.
            for (int i = 0; ad != null && i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(i));
                ad.bindViewHolder(vh, i);
                // A row can add several entries, in the order Host.texts gives them. Callers
                // therefore look for a label with contains and never by index.
                out.addAll(Host.texts(vh.itemView));
            }
        } else if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            for (int i = 0; i < av.getCount(); i++) {
                // null is passed as convertView, so each call builds a row that is not attached to
                // the list.
                out.addAll(Host.texts(av.getAdapter().getView(i, null, av)));
            }
        }
        return out;
    }

    /** The view of a page of a ViewPager of fragments. */
    private static View page(ViewPager pager, int page) {
        // Returns the view of the fragment that the adapter's getItem gives for that page. The
        // view is null while that fragment has none, so callers check for null or poll before
        // using it.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** The list on a page of a ViewPager of fragments. */
    private static View tab(ViewPager pager, int page) {
        View v = page(pager, page);
        // Pages use one of two list ids. recyclerview is tried first, then recycler_view. A page
        // with no view gives null, which rows turns into an empty list.
        View list = v == null ? null : v.findViewById(R.id.recyclerview);
        return list != null ? list : v == null ? null : v.findViewById(R.id.recycler_view);
    }

    /**
     * The list is looked up by id on every call rather than kept, so a condition polled through
     * waitFor reads whatever view holds that id at that moment.
     */
    private List<String> rows(Activity a, int listId) {
        return rows(a.findViewById(listId));
    }

    private void waitFor(Activity a, int listId, String text) {
        // The awaited text also serves as the label that host.until is given for the wait.
        host.until(text, () -> rows(a, listId).contains(text));
    }

    /** Logs in to the home page and closes the poster that it shows. */
    private Activity home() {
        Activity home = host.login("13800000001", "123456");
        // A dialog is expected to be up right after login. Its close button is clicked so that
        // later taps, and checks on host.dialog(), are not aimed at the poster.
        host.dialog().findViewById(R.id.iv_close).performClick();
        return home;
    }

    /** Taps a view of the top screen (or of the dialog in front of it). */
    private void tap(int id) {
        // A dialog in front takes precedence over the top activity. While the poster or a picker
        // is open, the id is looked up only in that dialog's window.
        View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
        root.findViewById(id).performClick();
        // host.pump is called after the click, as after every tap in these tests, before the next
        // step reads the screen.
        host.pump();
    }

    /** Scrolls a list to the row that shows the text, and returns the row. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View row(View list, String text) {
        // The row is found the same way rows reads it. Each position is bound in turn, and the
        // first whose texts contain the text wins, so with duplicate texts the earliest position
        // is taken.
        int pos = -1;
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.Adapter ad = rv.getAdapter();
            for (int i = 0; pos < 0 && i < ad.getItemCount(); i++) {
                RecyclerView.ViewHolder vh = ad.createViewHolder(rv, ad.getItemViewType(i));
                ad.bindViewHolder(vh, i);
                // pos stays -1 until there is a match. The loop condition pos < 0 then ends the
                // search at that first match.
                pos = Host.texts(vh.itemView).contains(text) ? i : -1;
            }
            final int p = pos;
            if (p < 0) {
                // The failure message lists the texts of every row, so a miss shows what the list
                // held.
                throw new AssertionError("no row \"" + text + "\" in " + rows(list));
            }
            // The holder bound above is only for reading texts. The real row exists once the
            // layout manager has laid out position p, so the list is scrolled and then polled
            // until findViewByPosition returns it.
            rv.scrollToPosition(p);
            host.until("row " + text, () -> rv.getLayoutManager().findViewByPosition(p) != null);
            return rv.getLayoutManager().findViewByPosition(p);
        }
        // Any view that is not a RecyclerView is cast to AdapterView here.
        AdapterView<?> av = (AdapterView<?>) list;
        for (int i = 0; pos < 0 && i < av.getCount(); i++) {
            pos = Host.texts(av.getAdapter().getView(i, null, av)).contains(text) ? i : -1;
        }
        final int p = pos;
        if (p < 0) {
            throw new AssertionError("no row \"" + text + "\" in " + rows(list));
        }
        // setSelection brings p on screen. Children are indexed from the first visible position:
        // with first visible 3 and p 5, the row is getChildAt(2).
        av.setSelection(p);
        host.until("row " + text, () -> p >= av.getFirstVisiblePosition() && p <= av.getLastVisiblePosition());
        return av.getChildAt(p - av.getFirstVisiblePosition());
    }

    /** Taps the row of a list that shows the text (the row itself, not a button in it). */
    private void clickRow(View list, String text) {
        View v = row(list, text);
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            // getPositionForView maps the on-screen child back to its adapter position, which
            // performItemClick needs.
            int pos = av.getPositionForView(v);
            // A row with its own OnClickListener is clicked directly. A row without one makes the
            // list call its OnItemClickListener through performItemClick, with the position and
            // the adapter's id for it.
            if (v.hasOnClickListeners()) {
                v.performClick();
            } else {
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
            }
        } else {
            // RecyclerView has no item click listener, so the row view itself is clicked.
            v.performClick();
        }
        host.pump();
    }

    /** A push payload as the server sends it: type, sender, accounts it is for ("": all) and body. */
    private static byte[] payload(String from, int type, String to, String body) {
        // new JSONObject(true) makes fastjson keep insertion order, so the keys serialise as type,
        // from, sendTime, txAccount, body. The stale-upgrade test rewrites the sendTime field by a
        // regex on this text.
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("from", from);
        // sendTime is the current minute, formatted as yyyy-MM-dd HH:mm in the default time zone.
        // This is in contrast to the fixed old time that the stale-upgrade test puts in.
        o.put("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        // to is a comma-separated list of accounts, for example "10001,10003".
        o.put("txAccount", to);
        o.put("body", body);
        // The bytes are UTF-8, because bodies and titles carry Chinese text.
        return o.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /** The IM server hands this device a C2C custom message, as the push service reads it. */
    private static void push(String from, int type, String body) {
        // The payload is built with an empty account list. The assert fails the test if
        // serverDeliverC2C reports false.
        assertTrue(TIMManager.serverDeliverC2C(from, payload(from, type, "", body)));
    }

    /** The notification shown with this title, or null. */
    private Notification notification(String title) {
        // Scans every notification the shadow NotificationManager has recorded and compares each
        // one's EXTRA_TITLE as a string. A missing title becomes the text "null" through
        // String.valueOf. The first title that matches is returned.
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** The user taps the notification with this title. */
    private void tapNotification(String title) throws Exception {
        // Waits first for the notification to appear. It is then looked up again and its
        // contentIntent is sent, which starts whatever the PendingIntent targets, as a tap would.
        host.until("the notification " + title, () -> notification(title) != null);
        notification(title).contentIntent.send();
        host.pump();
    }

    // Job 11: the home page's sections for the chosen organisation, and teachers' online status.
    @Test
    public void homePageShowsTheOrganisationsContentAndTeacherStatus() {
        Activity home = home();
        // The teacher list is the section waited for. The other sections are then read without a
        // wait of their own.
        waitFor(home, R.id.recycler_teacher, "王老师");
        // The teachers' seeded head pictures load from the file store.
        ImageView head = ((ViewGroup) home.findViewById(R.id.recycler_teacher)).getChildAt(0).findViewById(R.id.image_tea_cover);
        host.until("a teacher's head shown", () -> head.getDrawable() instanceof BitmapDrawable);
        assertTrue(rows(home, R.id.recycler_class).contains("初二数学提高班"));
        assertTrue(rows(home, R.id.recycler_resources).contains("初二数学同步精讲"));
        assertTrue(rows(home, R.id.recycler_school).contains("启航学堂"));
        // Host.texts returns a list, so toString shows it in brackets. A single entry means the
        // organisation label holds only the name.
        assertEquals("[星光教育]", Host.texts(home.findViewById(R.id.stv_organization)).toString());
        ViewGroup marquee = home.findViewById(R.id.marqueeView);
        // The marquee has one child per notice: two for the first organisation, and one after the
        // switch at the end of the test.
        assertEquals(2, marquee.getChildCount());
        // The banner's first child is taken as its ViewPager, which holds two ads.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the first banner page opens the ad's web page. Only the ending of the loaded
        // URL is compared.
        banner.getChildAt(0).performClick();
        Activity ad = host.until(WebAdvActivity.class);
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/files/ad1.html"));
        // Finishing the ad returns to the home activity before the badge counts are read.
        ad.finish();
        host.until(HomeActivity.class);
        assertEquals("3", ((TextView) home.findViewById(R.id.home_class_red_dot_tv)).getText().toString());
        assertEquals("16", ((TextView) home.findViewById(R.id.home_homework_red_dot_tv)).getText().toString());
        // The shown teachers are subscribed to; a status push marks 王老师 offline.
        host.until("subscription", () -> server.table("subscriptions").size() == 1
                && server.table("subscriptions").get(0).getString("subscribeaccountids").contains("20001"));
        // Message type 110 carries an account's status. Status 0 for account 20001 is what makes
        // the call button answer with the offline toast checked next.
        push("20001", 110, "{\"Accountid\":\"20001\",\"Status\":\"0\"}");
        host.pump();
        RecyclerView teachers = home.findViewById(R.id.recycler_teacher);
        // Child 0 of the teacher list is the teacher whose status was pushed, as the toast text
        // checked next shows.
        teachers.getChildAt(0).findViewById(R.id.btn_call).performClick();
        assertEquals("王老师不在线！", ShadowToast.getTextOfLatestToast());
        // Picking the other organisation reloads the page for it.
        home.findViewById(R.id.stv_organization).performClick();
        // Item 1 of the picker is the second organisation. The wait ends once the first
        // organisation's class is gone, and only then are the new rows checked.
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        host.until("启航学堂's classes", () -> !rows(home, R.id.recycler_class).contains("初二数学提高班"));
        assertTrue(rows(home, R.id.recycler_class).contains("名师数学冲刺班"));
        assertEquals(1, marquee.getChildCount());
        assertEquals("启航学堂开学典礼", ((TextView) marquee.getChildAt(0)).getText().toString());
    }

    /** With the server out of reach, picking another organisation still clears the sections of the one before. */
    @Test
    public void organisationPickedOfflineShowsNoneOfThePreviousOrganisationsContent() {
        Activity home = home();
        waitFor(home, R.id.recycler_teacher, "王老师");
        assertTrue(rows(home, R.id.recycler_class).contains("初二数学提高班"));
        // The stub server is stopped before the pick, so the reload can fetch nothing. The empty
        // sections then show that the previous content was cleared, not replaced.
        StubServer.stop();
        home.findViewById(R.id.stv_organization).performClick();
        shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
        host.until("the sections emptied", () -> rows(home, R.id.recycler_class).isEmpty()
                && rows(home, R.id.recycler_resources).isEmpty() && rows(home, R.id.recycler_teacher).isEmpty());
    }

    /** A poster reply that lands after the home screen has closed is neither loaded nor shown. */
    @Test
    public void posterOfAClosedHomeScreenIsNotShown() {
        // The poster is left open here. The home activity is finished and pumped until it is
        // destroyed.
        Activity home = host.login("13800000001", "123456");
        home.finish();
        host.pump();
        assertTrue(home.isDestroyed());
        // showPosterDialog is called directly on the destroyed activity, with a URL built from the
        // app's BASEHOST. The dialog it returns must not be showing.
        Dialog poster = DialogUtils.showPosterDialog(home, "http://" + JarApplication.BASEHOST + "/poster.png", null);
        assertFalse(poster.isShowing());
    }

    // Job 12: the poster shown on the home page leads to the top teachers' classes.
    @Test
    public void posterOpensTheTopTeachersClasses() {
        host.login("13800000001", "123456");
        // The poster's background is clicked, not its close button, to open the poster's target
        // screen.
        host.dialog().findViewById(R.id.iv_poster_bg).performClick();
        Activity poster = host.until(PosterJumpInfoActivity.class);
        waitFor(poster, R.id.rcy_course_list, "名师数学冲刺班");
        // The list on the poster screen must hold the top teacher's class and must not hold the
        // ordinary class shown on the home page.
        assertFalse(rows(poster, R.id.rcy_course_list).contains("初二数学提高班"));
        clickRow(poster.findViewById(R.id.rcy_course_list), "名师数学冲刺班");
        Activity detail = host.until(ClassCourseDetailActivity.class);
        assertEquals("303", detail.getIntent().getStringExtra("ClassID"));
        // host.describe is searched for the class name with its label. This checks that the detail
        // page loaded the class, and did not just receive its id.
        host.until("the class", () -> host.describe().contains("班级名称:名师数学冲刺班"));
    }

    // Job 13: the announcements of the chosen organisation.
    @Test
    public void announcementsListTheOrganisationsNotices() {
        home();
        tap(R.id.tv_more_information);
        host.until(SystemNoticeActivity_re.class);
        // The notices are waited for in host.describe. The last check is that one notice is not
        // shown.
        host.until("the notices", () -> host.describe().contains("本周日凌晨系统维护。"));
        assertTrue(host.describe().contains("寒假班现已开放报名。"));
        assertFalse(host.describe().contains("欢迎新同学。"));
    }

    // Job 14: search teachers, classes and videos, and follow a teacher from the results.
    @Test
    public void searchFindsTeachersClassesAndVideosAndFollowsATeacher() {
        Activity home = home();
        // The search box is entered by a touch event, not a click. An ACTION_DOWN at 0,0 is
        // dispatched and pumped, after which the search screen is expected.
        home.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.pump();
        SearchContentActivity search = host.until(SearchContentActivity.class);
        tap(R.id.ib_search);
        // An empty query is refused with a toast, before any search is made.
        assertEquals("请先输入要搜索的内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("数学");
        tap(R.id.ib_search);
        TabLayout tabs = search.findViewById(R.id.tab_search);
        ViewPager pages = search.findViewById(R.id.vp_search);
        // tab(pages, i) reads the list of result page i. As the waits here use them, page 0 holds
        // teachers, 1 classes and 2 videos.
        host.until("the teachers", () -> rows(tab(pages, 0)).contains("数学助教01"));
        assertTrue(rows(tab(pages, 0)).contains("王老师") && !rows(tab(pages, 0)).contains("刘老师"));
        tabs.getTabAt(1).select();
        host.until("the classes", () -> rows(tab(pages, 1)).contains("初二数学提高班"));
        assertFalse(rows(tab(pages, 1)).contains("初二英语同步班"));
        tabs.getTabAt(2).select();
        host.until("the videos", () -> rows(tab(pages, 2)).contains("初二数学同步精讲"));
        assertFalse(rows(tab(pages, 2)).contains("英语语法专题"));
        tabs.getTabAt(0).select();
        host.pump();
        // The follow button sits inside the row. So row, not clickRow, finds the row view, and the
        // button is clicked by its id.
        row(tab(pages, 0), "数学助教01").findViewById(R.id.iv_collect).performClick();
        // The follow is checked in the server's collects table. It must hold a record with RefID
        // 2101 for user 10001, the account logged in.
        host.until("the follow", () -> server.table("collects").stream().anyMatch(c -> "2101".equals(c.getString("RefID"))
                && "10001".equals(c.getString("_uid"))));
        // A second search replaces the results.
        ((EditText) search.findViewById(R.id.et_search)).setText("英语");
        tap(R.id.ib_search);
        // The new teacher is waited for first, then the old one is checked to be gone. This shows
        // the results were replaced and not appended.
        host.until("the new results", () -> rows(tab(pages, 0)).contains("刘老师"));
        assertFalse(rows(tab(pages, 0)).contains("王老师"));
        host.until("the new videos", () -> rows(tab(pages, 2)).contains("英语语法专题"));
    }

    // Job 15: featured classes by subject, with the query and knowledge-point filters.
    @Test
    public void featuredClassesFilterBySubjectQueryAndKnowledgePoint() {
        home();
        tap(R.id.tv_more_classes);
        Activity select = host.until(ActivityClassSelect_re.class);
        ViewPager outer = select.findViewById(R.id.viewpager);
        // The outer pager's first page holds a nested pager of subjects. The wait covers the
        // page's view, the nested pager and its adapter all existing, because each step below
        // dereferences them.
        host.until("the subjects", () -> page(outer, 0) != null && page(outer, 0).findViewById(R.id.viewpager) != null
                && ((ViewPager) page(outer, 0).findViewById(R.id.viewpager)).getAdapter() != null);
        ViewPager subjects = page(outer, 0).findViewById(R.id.viewpager);
        TabLayout subjectTabs = page(outer, 0).findViewById(R.id.tabLayout);
        // Tab 0 is all subjects and tab 2 is maths, as the tab texts assert.
        assertEquals("全部", subjectTabs.getTabAt(0).getText().toString());
        assertEquals("数学", subjectTabs.getTabAt(2).getText().toString());
        host.until("all classes", () -> rows(tab(subjects, 0)).contains("初二英语同步班"));
        assertTrue(rows(tab(subjects, 0)).contains("初二数学提高班"));
        subjectTabs.getTabAt(2).select();
        host.until("the maths classes", () -> rows(tab(subjects, 2)).contains("初二数学提高班"));
        assertFalse(rows(tab(subjects, 2)).contains("初二英语同步班"));
        View maths = page(subjects, 2);
        // The knowledge-point filter: 几何 > 三角形.
        maths.findViewById(R.id.course_txt_knowledge).performClick();
        // The knowledge-point tree opens as a PopupWindow, taken as the latest popup that
        // Robolectric recorded.
        PopupWindow tree = shadowOf(host.app).getLatestPopupWindow();
        ListView leaves = tree.getContentView().findViewById(R.id.lv_lists);
        // Both levels of the tree are shown in the same ListView. The second clickRow binds the
        // list again, so it finds the child row that the first click brought up.
        clickRow(leaves, "几何");
        clickRow(leaves, "三角形");
        // Submit applies the chosen point. The wait ends when a class outside that point is gone.
        tree.getContentView().findViewById(R.id.lv_Submit).performClick();
        host.until("the classes on triangles", () -> !rows(tab(subjects, 2)).contains("初二数学提高班"));
        assertTrue(rows(tab(subjects, 2)).contains("名师数学冲刺班"));
        assertFalse(rows(tab(subjects, 2)).contains("数学拓展班01"));
        // The query filter, within the knowledge point.
        ((EditText) maths.findViewById(R.id.et_search)).setText("拓展");
        maths.findViewById(R.id.iv_search).performClick();
        host.until("no class", () -> rows(tab(subjects, 2)).isEmpty());
        tree.getContentView().findViewById(R.id.lv_all).performClick();
        host.until("the query alone", () -> rows(tab(subjects, 2)).contains("数学拓展班01"));
        assertFalse(rows(tab(subjects, 2)).contains("名师数学冲刺班"));
        clickRow(tab(subjects, 2), "数学拓展班01");
        Activity detail = host.until(ClassCourseDetailActivity.class);
        // The class id reaches the detail screen as the ClassID string extra.
        assertEquals("3301", detail.getIntent().getStringExtra("ClassID"));
    }

    // Job 16: featured video courses by subject.
    @Test
    public void featuredVideosBySubject() {
        home();
        tap(R.id.tv_more_resources);
        Activity select = host.until(ActivityVideoSelect_re.class);
        ViewPager subjects = select.findViewById(R.id.viewpager);
        // subjects.getAdapter() != null guards tab, which casts the adapter and dereferences it.
        host.until("all videos", () -> subjects.getAdapter() != null && rows(tab(subjects, 0)).contains("英语语法专题"));
        assertTrue(rows(tab(subjects, 0)).contains("初二数学同步精讲"));
        TabLayout tabs = select.findViewById(R.id.tabLayout);
        // Tab 3 is English. Selecting it must show only English videos.
        assertEquals("英语", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        host.until("the English videos", () -> rows(tab(subjects, 3)).contains("英语语法专题"));
        assertFalse(rows(tab(subjects, 3)).contains("初二数学同步精讲"));
        clickRow(tab(subjects, 3), "英语语法专题");
        Activity detail = host.until(VideoCourseDetailNewActivity.class);
        // A video course's details arrive as a serialised VideoCourseDetailInfo under Info, not as
        // a plain id string.
        assertEquals("702", ((VideoCourseDetailInfo) detail.getIntent().getSerializableExtra("Info")).getCourseTitleID());
        host.until("the course", () -> host.describe().contains("视频来源: 刘老师"));
    }

    // Job 17: the Longmen programme: search by referer code, and my classes.
    @Test
    public void longmenSearchByRefererCodeAndMyClasses() {
        home();
        tap(R.id.home_longmen_course);
        LongmenCourseActivity longmen = host.until(LongmenCourseActivity.class);
        ViewPager pages = longmen.findViewById(R.id.vp_search);
        host.until("the programme's classes", () -> rows(tab(pages, 0)).contains("名师数学冲刺班"));
        ((EditText) longmen.findViewById(R.id.et_search)).setText("NOCODE");
        tap(R.id.stv_search);
        // A code that matches no class empties the list. The right code then brings the class
        // back, so it is the search, not the first load, that fills the list.
        host.until("no class for a wrong code", () -> rows(tab(pages, 0)).isEmpty());
        ((EditText) longmen.findViewById(R.id.et_search)).setText("MS2020");
        tap(R.id.stv_search);
        host.until("the class of the code", () -> rows(tab(pages, 0)).contains("名师数学冲刺班"));
        ((TabLayout) longmen.findViewById(R.id.tab_search)).getTabAt(1).select();
        host.until("my classes", () -> rows(tab(pages, 1)).contains("名师数学冲刺班"));
        assertFalse(rows(tab(pages, 1)).contains("初二数学提高班"));
        clickRow(tab(pages, 1), "名师数学冲刺班");
        // Tab 1 of the programme screen lists only the classes the user is in, and a row opens its
        // class detail.
        assertEquals("303", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
    }

    // Jobs 1 and 17: the deep link, after the stored login has connected IM, opens the programme on "my classes".
    @Test
    public void deepLinkOpensMyLongmenClasses() {
        // Sets up the state a stored login relies on before AppStartActivity gets the link:
        // permissions granted, protocol agreed, not the first launch, auto-login on and saved
        // credentials.
        host.allowPermissions();
        PreferencesUtils.putBoolean("AgreeProtocol", true);
        PreferencesUtils.putBoolean("ISFIRST", false);
        PreferencesUtils.putBoolean("isAytoLogin", true);
        PreferencesUtils.putString("UserName", "13800000001");
        PreferencesUtils.putString("Password", "123456");
        // isOpenClass=1 in the link leads start-up to the programme screen. That screen then gets
        // isJump set to true and opens on page 1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("remotetutor://open?isOpenClass=1"));
        link.setClassName(host.app, AppStartActivity.class.getName());
        host.start(link);
        LongmenCourseActivity longmen = host.until(LongmenCourseActivity.class);
        assertTrue(longmen.getIntent().getBooleanExtra("isJump", false));
        // The IM connection is checked once the programme screen shows. The XMPP service must be
        // running, and the IM manager's login user must be account 10001.
        assertNotNull(host.service(XmppClientService.class));
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        ViewPager pages = longmen.findViewById(R.id.vp_search);
        assertEquals(1, pages.getCurrentItem());
        host.until("my classes", () -> rows(tab(pages, 1)).contains("名师数学冲刺班"));
    }

    // Job 18: the exam camp: search by code, and my camp classes (one the user has joined).
    @Test
    public void examCampSearchByCodeAndMyClasses() {
        // An enrolment row is put in before login, so the user already belongs to class 304 when
        // the camp screen loads.
        server.put("enrol", JSONObject.parseObject("{\"_uid\":\"10001\",\"ClassID\":\"304\",\"MyStatus\":\"2\"}"));
        home();
        tap(R.id.iv_zhongkaoying);
        ZhongKaoYingClassActivity camp = host.until(ZhongKaoYingClassActivity.class);
        ViewPager pages = camp.findViewById(R.id.vp_search);
        host.until("the camp classes", () -> rows(tab(pages, 0)).contains("名师物理训练营"));
        assertFalse(rows(tab(pages, 0)).contains("名师数学冲刺班"));
        ((EditText) camp.findViewById(R.id.et_search)).setText("MS2020");
        tap(R.id.stv_search);
        // A code from another programme must find nothing in the camp.
        host.until("no camp class for another programme's code", () -> rows(tab(pages, 0)).isEmpty());
        ((EditText) camp.findViewById(R.id.et_search)).setText("XLY2020");
        tap(R.id.stv_search);
        host.until("the class of the code", () -> rows(tab(pages, 0)).contains("名师物理训练营"));
        ((TabLayout) camp.findViewById(R.id.tab_search)).getTabAt(1).select();
        host.until("my camp classes", () -> rows(tab(pages, 1)).contains("名师物理训练营"));
        clickRow(tab(pages, 1), "名师物理训练营");
        assertEquals("304", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
    }

    // Job 19: the culture classes, and my culture classes (one the user has joined).
    @Test
    public void cultureClassesAndMyCultureClasses() {
        // An enrolment with MyStatus 1 is put in before login. The "my classes" tab then shows
        // that class with the status label waited for below.
        server.put("enrol", JSONObject.parseObject("{\"_uid\":\"10001\",\"ClassID\":\"305\",\"MyStatus\":\"1\"}"));
        home();
        tap(R.id.home_zhongchuang_culture);
        ZChuangCultureActivity culture = host.until(ZChuangCultureActivity.class);
        ViewPager pages = culture.findViewById(R.id.vp_search);
        host.until("the culture classes", () -> rows(tab(pages, 0)).contains("小学语文文化素养班"));
        assertFalse(rows(tab(pages, 0)).contains("初二数学提高班"));
        ((TabLayout) culture.findViewById(R.id.tab_search)).getTabAt(1).select();
        host.until("my culture classes", () -> rows(tab(pages, 1)).contains("(报名成功,待支付)"));
        assertTrue(rows(tab(pages, 1)).contains("小学语文文化素养班"));
        clickRow(tab(pages, 1), "小学语文文化素养班");
        assertEquals("305", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
    }

    // Job 20: a recommended organisation's page shows that organisation's content, and joins it.
    @Test
    public void recommendedOrganisationsPageShowsItsContentAndJoinsIt() {
        Activity home = home();
        waitFor(home, R.id.recycler_school, "启航学堂");
        clickRow(home.findViewById(R.id.recycler_school), "启航学堂");
        SpreadOrganizationActivity org = host.until(SpreadOrganizationActivity.class);
        // The organisation's page takes the tapped row's name as its caption.
        assertEquals("启航学堂", ((TextView) org.findViewById(R.id.txtCaption)).getText().toString());
        host.until("its classes", () -> org.findViewById(R.id.recycler_class) != null
                && rows(org, R.id.recycler_class).contains("名师数学冲刺班"));
        assertFalse(rows(org, R.id.recycler_class).contains("初二数学提高班"));
        ViewGroup marquee = org.findViewById(R.id.marqueeView);
        assertEquals("启航学堂开学典礼", ((TextView) marquee.getChildAt(0)).getText().toString());
        // The search bar is hidden on an organisation's page.
        assertEquals(View.GONE, org.findViewById(R.id.home_page_search_rlyt).getVisibility());
        // The home page keeps its own organisation.
        assertEquals("1", PreferencesUtils.getString(KeysPref.OrganizationID));
        // Opening another organisation's page sets OrganizationTargetID to that organisation,
        // while OrganizationID stays 1.
        assertEquals("2", PreferencesUtils.getString(KeysPref.OrganizationTargetID));
        org.findViewById(R.id.ActionBarLeft).performClick();
        host.until(HomeActivity.class);
        clickRow(home.findViewById(R.id.recycler_school), "明德书院");
        SpreadOrganizationActivity other = host.until(SpreadOrganizationActivity.class);
        // Joining finishes the page with RESULT_OK. It records user 10001 as a member of
        // organisation 3 and adds the organisation to the stored OrganizationInfo.
        other.findViewById(R.id.btn_join).performClick();
        host.until("the joined organisation's page closed", other::isDestroyed);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertTrue(server.table("orgMembers").stream().anyMatch(m -> "10001".equals(m.getString("_uid"))
                && "3".equals(m.getString("OrganizationID"))));
        assertTrue(PreferencesUtils.getString(KeysPref.OrganizationInfo).contains("明德书院"));
        // The home page's organisation picker names them all, the joined one too.
        tap(R.id.stv_organization);
        // rows reads the AlertDialog's ListView, so the picker's items come back in order as one
        // list string.
        assertEquals("[星光教育, 启航学堂, 明德书院]", rows(((AlertDialog) host.dialog()).getListView()).toString());
    }

    // Job 21: my organisations: bind one found by its code, and unbind one.
    @Test
    public void myOrganisationsBindByCodeAndUnbind() {
        Activity home = home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // Tab 3 of the home tab layout shows the entry to the user's organisations.
        host.pump();
        tap(R.id.func_organization);
        MyOrganizationActivity mine = host.until(MyOrganizationActivity.class);
        host.until("my organisations", () -> rows(mine, R.id.org_recyclerview).contains("启航学堂"));
        assertTrue(rows(mine, R.id.org_recyclerview).contains("星光教育"));
        tap(R.id.org_iv_search);
        // An empty search is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) mine.findViewById(R.id.org_et_search)).setText("MD004");
        tap(R.id.org_iv_search);
        // A code that matches no organisation shows a toast and opens no dialog.
        host.until("the wrong code refused", () -> "请输入正确的机构码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, host.dialog());
        ((EditText) mine.findViewById(R.id.org_et_search)).setText("MD003");
        tap(R.id.org_iv_search);
        // A valid code opens a list dialog. Item 0 is chosen and then confirmed through the button
        // with that label.
        host.until("the organisation of the code", () -> host.dialog() instanceof AlertDialog);
        shadowOf((AlertDialog) host.dialog()).clickOnItem(0);
        host.click("确认");
        host.until("the bound organisation", () -> rows(mine, R.id.org_recyclerview).contains("明德书院"));
        assertTrue(PreferencesUtils.getString(KeysPref.OrganizationInfo).contains("明德书院"));
        // The delete button sits inside the row. So row finds the row, and its organization_delete
        // view is clicked; a confirmation follows.
        row(mine.findViewById(R.id.org_recyclerview), "启航学堂").findViewById(R.id.organization_delete).performClick();
        host.pump();
        host.click("确认");
        host.until("the unbound organisation gone", () -> !rows(mine, R.id.org_recyclerview).contains("启航学堂"));
        // The user started with two organisations. One bound and one unbound leaves 2 + 1 - 1 = 2
        // memberships in the server table.
        assertEquals(2, server.table("orgMembers").stream().filter(m -> "10001".equals(m.getString("_uid"))).count());
        // Back on the home page, its organisation picker names the ones now bound.
        mine.finish();
        host.until(HomeActivity.class);
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(0).select();
        host.pump();
        tap(R.id.stv_organization);
        assertEquals("[星光教育, 明德书院]", rows(((AlertDialog) host.dialog()).getListView()).toString());
    }

    /**
     * Reads a message's status from the server's messages table by MsgID. A message that is not
     * there gives null, which the delete check relies on.
     */
    private String msgStatus(String id) {
        return server.table("messages").stream().filter(m -> id.equals(m.getString("MsgID")))
                .map(m -> m.getString("MsgStatus")).findFirst().orElse(null);
    }

    // Job 22: the inbox: open a message (read, and jump to its class or homework), mark all read, delete.
    @Test
    public void inboxReadsJumpsMarksAllReadAndDeletes() {
        home();
        tap(R.id.iv_homepage_message);
        MessageAllActivity inbox = host.until(MessageAllActivity.class);
        RecyclerView list = inbox.findViewById(R.id.message_recyclerview);
        host.until("the messages", () -> rows(list).contains("第2课时即将开始"));
        assertTrue(rows(list).contains("上课提醒") && rows(list).contains("老师布置作业"));
        // Opening a message sets its status in the server table to 2, and opens the class that the
        // message names.
        clickRow(list, "第2课时即将开始");
        assertEquals("301", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
        host.until("read", () -> "2".equals(msgStatus("1")));
        host.top().finish();
        host.until(MessageAllActivity.class);
        // A homework message leads to the homework selection screen, which is finished at once.
        clickRow(list, "老师布置了作业");
        host.until(ActivityWorkSelect_re.class).finish();
        host.until(MessageAllActivity.class);
        // The button with that label marks messages read. The wait checks every row in the table,
        // not only this user's rows.
        host.click("忽略");
        host.until("all read", () -> server.table("messages").stream().allMatch(m -> "2".equals(m.getString("MsgStatus"))));
        // In edit mode a clicked row is selected instead of opened. The delete button's label
        // counts the selection, here 2.
        tap(R.id.message_edit_tv);
        clickRow(list, "报班申请已通过");
        clickRow(list, "系统通知01");
        assertEquals("删除(2)", ((TextView) inbox.findViewById(R.id.message_delete_tv)).getText().toString());
        tap(R.id.message_delete_tv);
        host.click("确认");
        host.until("deleted", () -> !rows(list).contains("系统通知01"));
        assertFalse(rows(list).contains("报班申请已通过"));
        // Message 3 is expected to be one of the two deleted, so its status lookup returns null.
        assertEquals(null, msgStatus("3"));
        // 21 of this user's messages remain in the table after the two deletions.
        assertEquals(21, server.table("messages").stream().filter(m -> "10001".equals(m.getString("_uid"))).count());
    }

    // Job 23: pushes through the IM service raise notifications whose taps open their screens.
    @Test
    public void pushesRaiseNotificationsThatOpenTheirScreens() throws Exception {
        home();
        // Three pushes, of types 512, 411 and 201, come from two senders. Each must raise a
        // notification whose title the taps below look up.
        push("20001", 512, "{\"Title\":\"初二数学第一章练习\",\"LessonID\":\"3011\",\"CourseID\":\"\",\"HomeWorkType\":\"1\"}");
        push("20001", 411, "{\"Title\":\"第2课时即将开始\",\"ClassID\":\"301\",\"ClassLessonID\":\"3012\"}");
        push("20002", 201, "{\"Title\":\"现在完成时的用法\",\"Type\":0,\"QuestionID\":\"8002\",\"VoipAccount\":\"20002\"}");
        tapNotification("课后作业通知");
        Activity homework = host.until(ClassCourseHomeWorkActivity.class);
        // The homework screen gets the pushed LessonID as its ClassLessonID extra.
        assertEquals("3011", homework.getIntent().getStringExtra("ClassLessonID"));
        homework.finish();
        tapNotification("开课通知");
        assertEquals("301", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
        host.top().finish();
        tapNotification("问题被解答");
        Activity question = host.until(QuestionDetail.class);
        assertEquals("8002", question.getIntent().getStringExtra("QuestionID"));
        // The question push carried Type 0, yet the screen is opened with Status "2".
        assertEquals("2", question.getIntent().getStringExtra("Status"));
    }

    // Job 23's rules: a class group's push reaches only the accounts it names, never its sender,
    // and an upgrade push a week old or more is dropped.
    @Test
    public void pushesReachOnlyTheirAccountsAndDropStaleUpgrades() throws Exception {
        home();
        // One reminder body, formatted with three titles, is sent to a class group three ways. One
        // goes to another account only, one comes from this account itself, and one goes to a list
        // that names this account.
        String remind = "{\"Title\":\"%s\",\"ClassID\":\"301\",\"ClassTypeID\":\"1\",\"SendToMemberType\":\"1\"}";
        TIMManager.serverDeliverGroup("Room301", "20001", payload("20001", 102, "10003", String.format(remind, "给别人")));
        TIMManager.serverDeliverGroup("Room301", "10001", payload("10001", 102, "", String.format(remind, "自己发的")));
        TIMManager.serverDeliverGroup("Room301", "20001", payload("20001", 102, "10001,10003", String.format(remind, "明天上课")));
        // The stale upgrade is the same payload with its sendTime field replaced by a fixed old
        // time. The replacement is a regex on the ordered JSON text.
        String stale = new String(payload("20001", 103, "", "{\"Title\":\"旧版本\",\"Type\":\"4\"}"), StandardCharsets.UTF_8)
                .replaceFirst("\"sendTime\":\"[^\"]*\"", "\"sendTime\":\"2020-01-01 10:00\"");
        // It is delivered as C2C bytes directly, without push, so the rewritten time reaches the
        // app.
        TIMManager.serverDeliverC2C("20001", stale.getBytes(StandardCharsets.UTF_8));
        push("20001", 103, "{\"Title\":\"新版本V2.0\",\"Type\":\"4\"}");
        host.until("the upgrade", () -> notification("版本更新消息") != null);
        // Only the fresh upgrade's text may appear under the upgrade title.
        assertEquals("新版本V2.0", String.valueOf(notification("版本更新消息").extras.getCharSequence(Notification.EXTRA_TEXT)));
        tapNotification("课程通知");
        assertEquals("301", host.until(ClassCourseDetailActivity.class).getIntent().getStringExtra("ClassID"));
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications in all: the fresh upgrade, and the one group reminder that names this
        // account. The other two reminders and the stale upgrade raise none.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals("明天上课", String.valueOf(notification("课程通知").extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    // Job 23 in the older UI: refund and leave replies open the refund history and the leave list.
    @Test
    public void olderUiPushesOpenRefundsAndLeaves() throws Exception {
        // IsNew is set to false before login, to run the older UI. The poster is not closed here,
        // unlike in home().
        JarApplication.IsNew = false;
        host.login("13800000001", "123456");
        push("20001", 113, "{\"Title\":\"初二数学提高班第3课时已退费\"}");
        push("20001", 210, "{\"Title\":\"第4课时 综合练习\",\"ClassID\":\"301\",\"Type\":0}");
        tapNotification("报班退费");
        Activity refunds = host.until(TreasureRefundHistoryActivity.class);
        ViewGroup pull = refunds.findViewById(R.id.treasure_common_listview);
        // The refund rows are read from the last child of the list container, polled until the
        // expected refund appears.
        host.until("the refunds", () -> rows(pull.getChildAt(pull.getChildCount() - 1)).contains("第3课时请假退费"));
        refunds.finish();
        tapNotification("同意请假");
        host.until(PersonalLeaveInfoActivity.class);
        // The leave list is checked through host.describe for the reason text of the seeded leave.
        host.until("the leave", () -> host.describe().contains("家中有事"));
    }
}
