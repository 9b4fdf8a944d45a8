package com.melsatix.remotetutorapp.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class Scratch2Test {
    void p(Host host, String s) { System.out.println("SCRATCH " + s + " :: " + host.describe()); }
    Host home() throws Exception {
        Host.servers();
        Host host = new Host();
        host.login("13800000001", "123456");
        host.until("poster", () -> host.dialog() != null);
        host.dialog().findViewById(R.id.iv_close).performClick();
        return host;
    }
    void settle(Host host) { for (int i = 0; i < 15; i++) { host.pump(); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(30);} catch (Exception e) {} } }
    @Test
    public void xmyVideos() throws Exception {
        Host host = home();
        host.top().findViewById(R.id.home_myvideo).performClick();
        settle(host);
        p(host, "myvideo");
    }
    @Test
    public void myHomework() throws Exception {
        Host host = home();
        host.top().findViewById(R.id.home_myhomework).performClick();
        settle(host);
        p(host, "homework");
        ListView lv = findList(host.top().getWindow().getDecorView());
        System.out.println("SCRATCH list " + lv + " " + (lv == null ? 0 : lv.getCount()));
        host.tap("初二数学第一章练习");
        settle(host);
        p(host, "exercise");
        ListView q = host.top().findViewById(R.id.list);
        System.out.println("SCRATCH q " + q.getCount() + " children " + q.getChildCount());
        q.getChildAt(0).findViewById(R.id.option_1).performClick();
        settle(host);
        q.getChildAt(1).findViewById(R.id.cb_0).performClick();
        settle(host);
        q.getChildAt(1).findViewById(R.id.cb_2).performClick();
        settle(host);
        q.getChildAt(2).findViewById(R.id.judge_0).performClick();
        settle(host);
        p(host, "answered");
        host.tap("点击后，手写或拍照作答");
        settle(host);
        p(host, "writing");
        android.view.View slate = find(host.top().getWindow().getDecorView(), com.google.android.apps.brushes.Slate.class);
        System.out.println("SCRATCH slate " + slate + " " + (slate == null ? "" : slate.getWidth() + "x" + slate.getHeight()));
        long t = android.os.SystemClock.uptimeMillis();
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
        org.robolectric.shadows.ShadowLog.stream = System.out;
        android.app.Activity w = host.top();
        host.top().findViewById(R.id.save).performClick();
        for (int i = 0; i < 15; i++) { host.pump(); System.out.println("SCRATCH step " + host.top().getClass().getSimpleName() + " finishing=" + w.isFinishing() + " rc=" + shadowOf(w).getResultCode() + " data=" + shadowOf(w).getResultIntent()); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); try { Thread.sleep(30);} catch (Exception e) {} }
        p(host, "saved");
        host.tap("提交");
        settle(host);
        p(host, "submitted");
        System.out.println("SCRATCH " + stubserver.StubServer.current().table("hwQuestions"));
    }
    android.view.View find(android.view.View v, Class<?> c) {
        if (c.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { android.view.View l = find(((ViewGroup) v).getChildAt(i), c); if (l != null) return l; }
        return null;
    }
    ListView findList(View v) {
        if (v instanceof ListView && v.getVisibility() == View.VISIBLE && ((ListView) v).getCount() > 0) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { ListView l = findList(((ViewGroup) v).getChildAt(i)); if (l != null) return l; }
        return null;
    }

    void draw(Host host) {
        android.view.View slate = find(host.top().getWindow().getDecorView(), com.google.android.apps.brushes.Slate.class);
        long t = android.os.SystemClock.uptimeMillis();
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        slate.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
    }
    @Test
    public void selfCheck() throws Exception {
        Host host = home();
        host.top().findViewById(R.id.home_myhomework).performClick();
        settle(host);
        host.tap("方程自主校对练习");
        settle(host);
        p(host, "open");
        ListView q = host.top().findViewById(R.id.list);
        q.getChildAt(0).findViewById(R.id.option_1).performClick();
        settle(host);
        p(host, "answered");
        host.tap("提交本题");
        settle(host);
        p(host, "submitted one");
        host.tap("校对");
        settle(host);
        p(host, "proofread");
        android.widget.AdapterView<?> lv = host.top().findViewById(R.id.score_lv);
        System.out.println("SCRATCH scores " + lv.getCount() + " children " + lv.getChildCount());
        lv.performItemClick(lv.getChildAt(8), 8, 8);
        host.tap("提交批改");
        settle(host);
        p(host, "checked");
        System.out.println("SCRATCH " + stubserver.StubServer.current().table("hwQuestions").subList(6, 8));
        System.out.println("SCRATCH " + stubserver.StubServer.current().table("homework").get(2));
    }
    @Test
    public void correct() throws Exception {
        Host host = home();
        host.top().findViewById(R.id.home_myhomework).performClick();
        settle(host);
        host.tap("一元一次方程测验");
        settle(host);
        p(host, "open");
        ListView q = host.top().findViewById(R.id.list);
        q.getChildAt(0).findViewById(R.id.collection_ib).performClick();
        settle(host);
        p(host, "collected");
        q.getChildAt(0).findViewById(R.id.note_bt).performClick();
        settle(host);
        p(host, "note");
        draw(host);
        host.top().findViewById(R.id.save).performClick();
        settle(host);
        p(host, "note saved");
        q = host.top().findViewById(R.id.list);
        q.getChildAt(0).findViewById(R.id.option_1).performClick();
        settle(host);
        host.tap("提交");
        settle(host);
        p(host, "corrected");
        System.out.println("SCRATCH " + stubserver.StubServer.current().table("hwQuestions").subList(4, 6));
        System.out.println("SCRATCH " + stubserver.StubServer.current().table("collects"));
    }

    void customTab(Host host) {
        host.top().findViewById(R.id.home_myhomework).performClick();
        settle(host);
        host.tap("自定义作业");
        settle(host);
        p(host, "custom tab");
    }
    @Test
    public void customPhoto() throws Exception {
        Host host = home();
        customTab(host);
        host.tap("英语课文抄写");
        settle(host);
        p(host, "upload");
        host.top().findViewById(R.id.custom_hw_add_img_iv).performClick();
        settle(host);
        p(host, "picker");
    }
    @Test
    public void customVoice() throws Exception {
        Host host = home();
        customTab(host);
        host.tap("英语朗读打卡");
        settle(host);
        p(host, "record");
        host.top().findViewById(R.id.record_bt).performClick();
        settle(host);
        p(host, "recording");
    }
    @Test
    public void customCheck() throws Exception {
        Host host = home();
        customTab(host);
        host.tap("数学手抄报");
        settle(host);
        p(host, "correct");
        host.pump();
        host.top().onBackPressed();
        settle(host);
        host.tap("语文作文");
        settle(host);
        p(host, "teacher checked");
    }

    @Test
    public void olderVideo() throws Exception {
        Host host = home();
        RecyclerView rv = host.top().findViewById(R.id.recycler_teacher);
        host.until("teachers", () -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.clickLayout).performClick();
        settle(host);
        p(host, "teacher");
        host.top().findViewById(R.id.btn_lesson_more).performClick();
        settle(host);
        p(host, "lessons");
        host.tap("视频课程");
        settle(host);
        p(host, "video tab");
        host.tap("初二数学同步精讲");
        settle(host);
        p(host, "course detail");
        host.tap("第一讲 一元一次方程");
        settle(host);
        p(host, "video detail");
        host.tap("课程作业");
        settle(host);
        p(host, "video homework");
        host.tap("一元一次方程视频课作业");
        settle(host);
        p(host, "exercise");
        host.top().onBackPressed();
        settle(host);
        host.top().onBackPressed();
        settle(host);
        p(host, "back");
        host.tap("辅导班");
        settle(host);
        p(host, "class");
    }
}
