package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.PersonMessageClass;
import com.melsatix.remotetutor.activity.person.PersonalLeaveInfoActivity;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.ImageProcessUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutor.xmpp.utils.LivePlayerActivity1;
import com.melsatix.remotetutor.xmpp.utils.NewVodPlayerActivity;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ClassOfflineAnswerActivity;
import com.melsatix.remotetutorapp.ui.activity.ClassOnlineAnswerActivity;
import com.melsatix.remotetutorapp.ui.activity.LongmenCourseActivity;
import com.melsatix.remotetutorapp.ui.activity.StudyFreeClassLessonActivity;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Jobs 29-34, 38, 39: live lessons, the class Q&A, materials and tests, replays, trials, class and leave lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class LessonJobsTest extends JobTest {
    /** Logs in (new UI) and closes the home page's poster. */
    private void home(String user) {
        host.login(user, "123456");
        host.dialog().findViewById(R.id.iv_close).performClick();
        host.pump();
    }

    /** Opens a class from the home page's live-class list. */
    private ClassCourseDetailActivity openClass(String name) {
        RecyclerView list = host.top().findViewById(R.id.recycler_class);
        host.until(name, () -> Host.find(list, name) != null);
        list.findContainingItemView(Host.find(list, name)).findViewById(R.id.ll_root).performClick();
        return host.until(ClassCourseDetailActivity.class);
    }

    /** The lesson row showing the title on the class's shown lessons tab (pending or history). */
    private View lesson(Activity detail, String title) {
        return item(detail.getWindow().getDecorView(), title);
    }

    /** The item of the visible list (under root) that shows the text, waiting for it. */
    private View item(View root, String text) {
        host.until(text, () -> Host.find(root, text) != null);
        View v = Host.find(root, text);
        while (!(v.getParent() instanceof ListView || v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The first view of the type under v. */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Clicks the text (a tab or button) once the screen shows it. */
    private void tab(String text) {
        host.until(text, () -> Host.find(host.top().getWindow().getDecorView(), text) != null);
        host.click(text);
    }

    /** Clicks a view of a list row, which the user must see. */
    private void tap(View row, int id) {
        View v = row.findViewById(id);
        assertEquals(View.VISIBLE, v.getVisibility());
        v.performClick();
        host.pump();
    }

    /** Picks an entry of the list dialog in front. */
    private void pick(String entry) {
        host.until("the list", () -> host.dialog() != null);
        Dialog d = host.dialog();
        ListView l = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < l.getCount(); i++) {
            if (entry.equals(String.valueOf(l.getItemAtPosition(i)))) {
                l.performItemClick(l.getChildAt(i), i, i);
            }
        }
        host.pump();
    }

    /** Picks an entry of the single-choice dialog in front and confirms it. */
    private void choose(String entry) {
        pick(entry);
        host.click("确认");
    }

    private void toast(String text) {
        host.until(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server's row with the key's value (the first, which the server reads). */
    private JSONObject row(String table, String key, String id) {
        return server.table(table).stream().filter(r -> id.equals(r.getString(key))).findFirst().get();
    }

    private static String at(long fromNowMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + fromNowMillis));
    }

    /** A teacher's IM message to this device (C2C), or to a class group when group is set. */
    private void im(String group, String from, int type, String body) {
        JSONObject m = new JSONObject();
        m.put("type", type);
        m.put("from", from);
        m.put("body", body);
        m.put("sendTime", at(0).substring(0, 16));
        byte[] data = m.toJSONString().getBytes(StandardCharsets.UTF_8);
        assertTrue(group == null ? TIMManager.serverDeliverC2C(from, data) : TIMManager.serverDeliverGroup(group, from, data));
        host.pump();
    }

    /** The types of the IM messages this user sends from now on: to the group (e.g. Room301), or with null to a user. */
    private List<Integer> sent(String group) {
        List<Integer> types = new ArrayList<>();
        TIMManager.getInstance().addMessageListener(msgs -> {
            for (TIMMessage m : msgs) {
                boolean c2c = m.getConversation().getType() == TIMConversationType.C2C;
                if (m.getSender().equals(PreferencesUtils.getString(KeysPref.AccountID))
                        && (group == null ? c2c : group.equals(m.getConversation().getPeer()))) {
                    String json = new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8);
                    types.add(JSONObject.parseObject(json).getIntValue("type"));
                }
            }
            return false;
        });
        return types;
    }

    // Job 29: a paid member watches the live-streamed lesson; the player closes when the lesson ends.
    @Test
    public void liveLessonPlaysItsStreamsUntilTheLessonEnds() {
        // The student has paid for the class (the server reads the newest enrolment row).
        server.put("enrol", JSONObject.parseObject("{'_uid':'10001','ClassID':'302','MyStatus':'2'}"));
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        tap(lesson(detail, "Unit 1 一般现在时"), R.id.course_classdetail_listitem_goclass);
        LivePlayerActivity1 player = host.until(LivePlayerActivity1.class);
        Intent in = player.getIntent();
        assertEquals("http://live.example/live/Rtmp_kysj_Screen_3021.flv", in.getStringExtra(LivePlayerActivity1.RtmpUrl1));
        assertEquals("http://live.example/live/Rtmp_kysj_Cam_3021.flv", in.getStringExtra(LivePlayerActivity1.RtmpUrl2));
        // The lesson ends in 50 minutes; the window stays open 2 more.
        long left = in.getLongExtra(LivePlayerActivity1.MillisUntil, 0);
        assertTrue(left > 51 * 60000L && left <= 52 * 60000L);
        assertEquals(View.GONE, player.findViewById(R.id.reconncetion).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(58));
        host.until(ClassCourseDetailActivity.class);
        assertEquals("直播课程已结束!", ShadowToast.getTextOfLatestToast());
    }

    // Job 29: the window on the server clock: a lesson the teacher starts two days early, and one that has ended.
    @Test
    public void liveLessonOutsideItsWindowIsRefused() {
        server.put("enrol", JSONObject.parseObject("{'_uid':'10001','ClassID':'302','MyStatus':'2'}"));
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        lesson(detail, "Unit 2 现在进行时");
        im(null, "20002", 411, "{\"ClassID\":\"302\",\"ClassLessonID\":\"3022\",\"Title\":\"Unit 2 现在进行时\"}");
        host.until("the teacher's call", () -> host.describe().contains("老师已开始上课,确定进入吗?"));
        host.click("进入");
        toast("还未到上课时间，请稍后再试!");

        // The running lesson ends while the list is open: the server's lesson status refuses it.
        JSONObject ended = row("lessons", "ClassLessonID", "3021");
        ended.put("BeginDate", at(-65 * 60000L));
        ended.put("EndDate", at(-5 * 60000L));
        server.put("lessons", ended);
        tap(lesson(detail, "Unit 1 一般现在时"), R.id.course_classdetail_listitem_goclass);
        toast("课时已结束");
        assertTrue(host.top() instanceof ClassCourseDetailActivity);
    }

    // Job 30: the class Q&A room opens when the teacher starts it; the student asks to speak, is given the mic and quits.
    @Test
    public void classQuestionRoomJoinsWhenTheTeacherOpensIt() {
        List<Integer> sent = sent("Room301");
        home("13800000001");
        openClass("初二数学提高班");
        tab("在线答疑");
        ClassOnlineAnswerActivity room = host.until(ClassOnlineAnswerActivity.class);
        host.until("the student's arrival", () -> sent.contains(415));
        assertTrue(MyApplication.ISClassing);
        TextView status = room.findViewById(R.id.mul_txt_lessonStatus);
        assertEquals("", status.getText().toString());
        im("Room301", "20001", 411, "{\"ClassID\":\"301\"}");
        host.until("the room", () -> "上课中...".equals(status.getText().toString()));
        im("Room301", "20001", 450, "1");
        host.until("the mic", () -> room.canMic && sent.contains(441));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.click("退出");
        host.until(ClassCourseDetailActivity.class);
        assertTrue(sent.contains(420));
        assertFalse(MyApplication.ISClassing);
    }

    // The user backs out of the camera: no crop screen opens on a photo never taken.
    @Test
    public void aCancelledPhotoOpensNoCropScreen() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home("13800000001");
        openClass("初二数学提高班");
        tab("离线答疑");
        ClassOfflineAnswerActivity ask = host.until(ClassOfflineAnswerActivity.class);
        ask.findViewById(R.id.iv_default).performClick();
        pick("拍照");
        host.returnFromOutside(Activity.RESULT_CANCELED, null);
        assertEquals(ask, host.top());
    }

    // Job 31: ask the class teacher offline with a photo (the title is required), then find it in the class Q&A under "mine".
    @Test
    public void askTheClassTeacherWithAPhotoThenFindItUnderMine() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<Integer> pushed = sent(null);
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        tab("离线答疑");
        ClassOfflineAnswerActivity ask = host.until(ClassOfflineAnswerActivity.class);
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.iv_default).performClick();
        pick("拍照");
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (FileOutputStream out = new FileOutputStream(ImageProcessUtil.mpath)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ask).receiveResult(camera, Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        host.click("确定");
        host.until(ClassOfflineAnswerActivity.class);
        ViewGroup pictures = ask.findViewById(R.id.layout_picture);
        host.until("the uploaded photo", () -> pictures.getChildCount() == 2);
        ((EditText) ask.findViewById(R.id.et_title)).setText("应用题怎么列方程");
        ((EditText) ask.findViewById(R.id.et_desc)).setText("练习册第5题");
        ask.findViewById(R.id.btn_submit).performClick();
        host.click("确定");
        host.until(ClassCourseDetailActivity.class);
        JSONObject q = row("questions", "TutorTitle", "应用题怎么列方程");
        assertEquals("301", q.getString("ClassID"));
        assertEquals("20001", q.getString("TeacherAccountID"));
        assertTrue(q.getString("ContentImage").startsWith("https://files.example/"));
        host.until("the push to the teacher", () -> pushed.contains(201));

        tab("班级答疑");
        item(detail.getWindow().getDecorView(), "移项为什么变号");
        tab("我的答疑");
        tap(item(detail.getWindow().getDecorView(), "应用题怎么列方程"), R.id.item_card);
        QuestionDetail shown = host.until(QuestionDetail.class);
        host.until("the question", () -> host.describe().contains("练习册第5题"));
        assertEquals(q.getString("QuestionID"), shown.getIntent().getStringExtra("QuestionID"));
    }

    // Job 32: a past lesson's class materials open (an untranscoded one is refused), and its class test is answered and submitted.
    @Test
    public void lessonMaterialsOpenAndTheClassTestIsSubmitted() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二数学提高班");
        tab("历史课程");
        tap(lesson(detail, "第1课时 代数式"), R.id.course_classdetail_listitem_before_material);
        choose("课堂素材");
        ClassRoomMaterialActivity materials = host.until(ClassRoomMaterialActivity.class);
        tap(item(materials.getWindow().getDecorView(), "资源名称:课堂笔记.pdf"), R.id.ll_material_item_chakan);
        assertEquals("文件未完成转码", ShadowToast.getTextOfLatestToast());
        tap(item(materials.getWindow().getDecorView(), "资源名称:第1课时回放.mp4"), R.id.ll_material_item_chakan);
        host.until(NewVodPlayerActivity.class);
        host.top().onBackPressed();
        host.until(ClassRoomMaterialActivity.class).onBackPressed();
        host.until(ClassCourseDetailActivity.class);

        tap(lesson(detail, "第1课时 代数式"), R.id.course_classdetail_listitem_before_material);
        choose("课堂检测");
        ClassRoomDetailActivity first = host.until(ClassRoomDetailActivity.class);
        item(first.getWindow().getDecorView(), "2x=8, x=? 1.2 2.4 3.6 4.8");
        // Turning the tablet re-creates the test screen, which loads the test again.
        ClassRoomDetailActivity test = (ClassRoomDetailActivity) host.recreate();
        View root = test.getWindow().getDecorView();
        View choice = item(root, "2x=8, x=? 1.2 2.4 3.6 4.8");
        View judge = item(root, "0是自然数。(1对 0错)");
        // The tabs of the test's states; each question shows only the boxes of its type.
        assertTrue(Host.texts(root).contains("待完成"));
        assertEquals("B", ((TextView) choice.findViewById(R.id.option_1)).getText().toString());
        assertTrue(choice.findViewById(R.id.option_1).isShown());
        assertFalse(choice.findViewById(R.id.cb_1).isShown());
        assertFalse(choice.findViewById(R.id.judge_0).isShown());
        assertFalse(choice.findViewById(R.id.other_option_1).isShown());
        assertTrue(judge.findViewById(R.id.judge_0).isShown());
        assertFalse(judge.findViewById(R.id.option_0).isShown());
        tap(choice, R.id.option_1);
        host.click("提交答案");
        host.until("the reminder", () -> host.describe().contains("你有1道题没有填写答案,是否确定提交"));
        host.click("不提交");
        assertEquals("", row("classTests", "ClassroomTeachingObjectQuestionID", "95003").getString("StudentAnswer"));
        tap(judge, R.id.judge_0);
        host.click("提交答案");
        toast("答案提交成功");
        JSONObject a = row("classTests", "ClassroomTeachingObjectQuestionID", "95003");
        JSONObject b = row("classTests", "ClassroomTeachingObjectQuestionID", "95002");
        assertEquals("2", a.getString("StudentAnswer"));
        assertEquals(1, a.getIntValue("IsCorrect"));
        assertEquals("0", b.getString("StudentAnswer"));
        assertEquals(0, b.getIntValue("IsCorrect"));
        assertEquals(2, a.getIntValue("StatusInfo"));
        // The title bar's back button leaves the test.
        host.tap("返回");
        host.until(ClassCourseDetailActivity.class);
    }

    // Job 33: a lesson replay the student has not bought is bought first (the server asks), then plays; later it plays at once.
    @Test
    public void replayIsBoughtFirstThenPlays() {
        home("13800000001");
        ClassCourseDetailActivity detail = openClass("初二英语同步班");
        tab("历史课程");
        View past = lesson(detail, "Unit 3 过去时");
        assertEquals("购买视频", ((TextView) past.findViewById(R.id.course_classdetail_listitem_player)).getText().toString());
        tap(past, R.id.course_classdetail_listitem_player);
        host.until("the offer", () -> host.describe().contains("请先购买回放(该视频费用：15鱼丸,确定要购买吗？"));
        host.click("确认");
        NewVodPlayerActivity player = host.until(NewVodPlayerActivity.class);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        List<?> videos = (List<?>) player.getIntent().getSerializableExtra("video_url");
        assertEquals(row("records", "ClassLessonID", "3023").getString("video_url"), ((VodRspData) videos.get(0)).url);
        assertEquals("485.00", row("users", "AccountID", "10001").getString("Balance"));
        player.onBackPressed();
        host.until(ClassCourseDetailActivity.class);
        tap(past, R.id.course_classdetail_listitem_player);
        host.until(NewVodPlayerActivity.class);
        assertEquals("485.00", row("users", "AccountID", "10001").getString("Balance"));
        assertEquals(1, server.table("purchases").stream().filter(r -> "3023".equals(r.getString("RefID"))).count());
    }

    // Job 34: the free trial of a top teacher's first lesson (the LM courses) by study code; it ends when the trial time is over.
    @Test
    public void freeTrialVideoEndsWhenTheTrialTimeIsOver() {
        home("13800000003");
        host.top().findViewById(R.id.home_longmen_course).performClick();
        host.until(LongmenCourseActivity.class);
        item(host.top().getWindow().getDecorView(), "名师数学冲刺班").performClick();
        ClassCourseDetailActivity detail = host.until(ClassCourseDetailActivity.class);
        tab("历史课程");
        View first = lesson(detail, "冲刺第1讲 三角形");
        tap(first, R.id.course_classdetail_listitem_studyfree);
        EditText code = host.dialog().findViewById(R.id.et_code);
        // A free trial needs a code of the student's own; the default code is not offered.
        assertFalse(host.dialog().findViewById(R.id.cb_usedefault_code).isShown());
        code.setText("WRONG1");
        host.click("确定");
        toast("请输入有效的学习码!");
        code.setText("FREE2020");
        host.click("确定");
        StudyFreeClassLessonActivity trial = host.until(StudyFreeClassLessonActivity.class);
        assertEquals("600", trial.getIntent().getStringExtra("AuditionDuration"));
        // The device plays the video: 9:55, then 10:00.
        VideoView video = find(trial.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://" + JarApplication.BASEHOST + ":8001/files/replay3011.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        video.seekTo(595000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(host.describe().contains("试听已结束,欢迎报名!"));
        video.seekTo(600000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        host.until("the end of the trial", () -> host.describe().contains("试听已结束,欢迎报名!"));
        host.click("返回");
        host.until(ClassCourseDetailActivity.class);
        tap(first, R.id.course_classdetail_listitem_studyfree);
        ((EditText) host.dialog().findViewById(R.id.et_code)).setText("FREE2020");
        host.click("确定");
        toast("您没有免费试学权限!");
    }

    /** Logs in to the older UI and opens the personal centre. */
    private Activity olderCentre() {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_gerenzhongxin).performClick();
        return host.until(ActivityMyCenter.class);
    }

    // Job 38: the class join requests and my classes (older UI), each class opening its details.
    @Test
    public void olderClassInfoListsMyClassesAndOpensOne() {
        olderCentre().findViewById(R.id.mycenter_line_classinfo).performClick();
        PersonMessageClass list = host.until(PersonMessageClass.class);
        View root = list.getWindow().getDecorView();
        List<String> math = Host.texts(item(root, "初二数学提高班"));
        assertEquals("王老师", math.get(1));
        assertEquals("申请报班中", math.get(2));
        assertEquals("报班通过", math.get(4));
        List<String> physics = Host.texts(item(root, "名师物理训练营"));
        assertTrue(physics.contains("被拒原因:"));
        assertTrue(physics.contains("训练营只招高一学生"));
        assertTrue(Host.texts(item(root, "初二英语同步班")).contains("申请报班中"));
        item(root, "初二数学提高班").performClick();
        ClassCourseDetailActivity detail = host.until(ClassCourseDetailActivity.class);
        assertEquals("301", detail.getIntent().getStringExtra("ClassID"));
        host.until("the class", () -> host.describe().contains("班级名称:初二数学提高班"));
    }

    // Job 39: my leave requests with the teacher's answers, from the older personal centre.
    @Test
    public void leaveRequestsShowTheTeachersAnswers() {
        olderCentre().findViewById(R.id.mycenter_line_leaveinfo).performClick();
        PersonalLeaveInfoActivity leaves = host.until(PersonalLeaveInfoActivity.class);
        View root = leaves.getWindow().getDecorView();
        List<String> pending = Host.texts(item(root, "第4课时 综合练习"));
        assertTrue(pending.contains("家中有事"));
        assertTrue(pending.contains("请假中"));
        List<String> refused = Host.texts(item(root, "第1课时 代数式"));
        assertTrue(refused.contains("请假被拒绝"));
        assertTrue(refused.contains("本节有课堂检测,请按时上课"));
        assertTrue(Host.texts(item(root, "Unit 3 过去时")).contains("请假通过"));
    }
}
