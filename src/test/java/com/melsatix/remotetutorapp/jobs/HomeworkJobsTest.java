/*
 * Drives the homework screens on a pad-sized screen. Each test logs in, opens the homework list
 * through myHomework or the older home tile, and works through the screens with the host's tap,
 * click and until helpers. It then checks the rows the server tables recorded. The helpers share
 * the host and server fields: row reads server tables, question and find locate views, write sends
 * one pen gesture to the first Slate, and takePhoto plays the camera app's part by writing a
 * bitmap to the path the picker reads. Tests call loaded before answering, recording or handing
 * in, so that host.dialog() no longer returns the progress dialog.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.Slate;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.homework.activity.BookExercisesActivity;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.homework.activity.PhotoGuideActivity;
import com.melsatix.remotetutor.activity.homework.activity.ProofreadActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwCorrectActivity;
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwRecordActivity;
import com.melsatix.remotetutor.activity.customhomewordk.activity.CustomHwUploadActivity;
import com.melsatix.remotetutor.activity.customhomewordk.bean.Voice;
import com.melsatix.remotetutor.activity.customhomewordk.util.VoiceManager;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.ActivityWorkSelect_re;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/** Homework (jobs 52-57), on a pad screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class HomeworkJobsTest extends JobTest {
    /** Logs in, closes the home page's poster and opens 我的作业. */
    private ActivityWorkSelect_re myHomework() {
        // Afterwards host.dialog() must be the home poster; if no dialog is in front, the chained
        // call throws a NullPointerException.
        host.login("13800000001", "123456");
        host.dialog().findViewById(R.id.iv_close).performClick();
        host.top().findViewById(R.id.home_myhomework).performClick();
        // host.until with a class waits for that activity to be on top and returns it, which
        // callers use to reach its views.
        return host.until(ActivityWorkSelect_re.class);
    }

    private void see(String text) {
        // Polls for a substring of host.describe(), so any longer text containing it also passes;
        // see("x=3") would match the option text 2.x=3 as well.
        host.until(text, () -> host.describe().contains(text));
    }

    /** The screen has loaded (its progress dialog is gone). */
    private void loaded() {
        // Passes once no dialog at all is in front, so it also waits out any other dialog that is
        // still open.
        host.until("loaded", () -> host.dialog() == null);
    }

    /**
     * Scans the table and compares the column's string form, so HomeworkObjectQuestionID 90011 is
     * found with "90011". Rows lacking the key give getString null and are skipped without
     * throwing. It returns null when nothing matches, and callers dereference the result directly,
     * so a missing row fails as a NullPointerException.
     */
    private JSONObject row(String table, String key, String value) {
        for (JSONObject r : server.table(table)) {
            if (value.equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** The question rows of the exercise list. */
    private View question(int position) {
        // getChildAt counts rows laid out from the first visible one, so position is the
        // question's index only while the list sits at its top.
        ListView list = host.top().findViewById(R.id.list);
        return list.getChildAt(position);
    }

    /** A stroke with the pen across the writing board. */
    private void write() {
        // Takes the first Slate in the top window; with no board on screen, slate is null and the
        // dispatch below throws.
        Slate slate = find(host.top().getWindow().getDecorView(), Slate.class);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t, so they form one gesture: down at (20,20), move to
        // (120,60) 20 ms later, up at (200,90) at 40 ms.
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 60, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 90, 0));
    }

    /**
     * Depth-first pre-order search: the view itself is tested before its children, the first match
     * in child order wins, and null means none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** In the picture picker the user takes a photo: the camera app writes it and returns. */
    private void takePhoto() throws Exception {
        // The picker must be on top before its 拍照 entry is tapped.
        host.until(MultiImageSelectorActivity.class);
        host.tap("拍照");
        // A 60x40 light grey PNG is written to PictureUtil.mpath before RESULT_OK returns with
        // null data, so the app finds a file there when it handles the result.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.LTGRAY);
        try (FileOutputStream out = new FileOutputStream(PictureUtil.mpath)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.returnFromOutside(Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        // Confirming the crop hands the picture back; callers then wait for their own screen to
        // return.
        host.click("确定");
    }

    @Test
    public void myHomeworkListsClassVideoAndCustomHomework() {
        myHomework();
        see("初二数学第一章练习");
        see("一元一次方程测验");
        // The class-video homework is absent from the default list; it appears only under the 视频作业
        // tab below.
        assertFalse(host.describe().contains("英语视频课作业"));
        // The state menu: only the homework waiting for its correction.
        host.tap("状态");
        // The state filter opens as a PopupWindow, which is reached as the latest one Robolectric
        // recorded rather than by id.
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        ListView states = find(menu.getContentView(), ListView.class);
        // Waits for all five entries to be laid out, because getChildAt returns null until the
        // popup list has its rows.
        host.until("the state menu", () -> states.getChildCount() == 5);
        for (int i = 0; i < states.getChildCount(); i++) {
            // Host.texts gathers the texts under a row; every entry whose texts include 待订正 is
            // clicked, with i as view position and id.
            if (Host.texts(states.getChildAt(i)).contains("待订正")) {
                states.performItemClick(states.getChildAt(i), i, i);
            }
        }
        // Once the filter applies, the homework that is not awaiting correction drops out, while
        // 一元一次方程测验 stays.
        host.until("the homework to correct", () -> !host.describe().contains("初二数学第一章练习"));
        see("一元一次方程测验");
        host.tap("视频作业");
        see("一元一次方程视频课作业");
        see("英语视频课作业");
        host.tap("自定义作业");
        see("英语课文抄写");
        see("英语朗读打卡");
    }

    @Test
    public void homeworkWithoutADeadlineIsListedWithoutAReadError() {
        // A homework row whose FinishTime is JSON null; the list must still parse the row and show
        // its name.
        JSONObject hw = new JSONObject();
        hw.put("_uid", "10001");
        hw.put("HomeworkInfoID", 9009);
        hw.put("Name", "无截止日期的练习");
        hw.put("StudentID", 10001);
        hw.put("FinishTime", null);
        server.put("homework", hw);
        myHomework();
        see("无截止日期的练习");
        // showedToast checks every toast shown so far, not only the latest, so an error toast at
        // any point during loading fails the test.
        assertFalse(ShadowToast.showedToast("读取数据错误！"));
    }

    @Test
    public void olderUiTileOpensMyHomework() {
        // Setting IsNew to false before login selects the older home layout with the
        // id_main_wodezuoye tile; no poster dialog is closed on this path.
        JarApplication.IsNew = false;
        host.login("13800000001", "123456");
        host.top().findViewById(R.id.id_main_wodezuoye).performClick();
        host.until(ActivityWorkSelect_re.class);
        see("初二数学第一章练习");
        host.tap("初二数学第一章练习");
        host.until(BookExercisesActivity.class);
        see("方程2x+1=5的解是? 1.x=1 2.x=2 3.x=3 4.x=4");
    }

    @Test
    public void homeworkIsAnsweredWrittenPhotographedAndHandedIn() throws Exception {
        myHomework();
        see("初二数学第一章练习");
        host.tap("初二数学第一章练习");
        host.until(BookExercisesActivity.class);
        see("解方程 3(x-1)=2x+4,写出过程。");
        loaded();
        // Handing in with nothing answered is asked about, and can be called off.
        host.click("提交");
        // The homework has four questions and none is answered yet, hence the count 4 in the
        // prompt.
        see("你有4道题没有填写答案,是否确定提交");
        host.click("不提交");
        // After 不提交 nothing has been sent: the first question's StatusInfo still reads 1.
        assertEquals(1, row("hwQuestions", "HomeworkObjectQuestionID", "90011").getIntValue("StatusInfo"));

        // option_1 is the second option and is recorded as "2"; cb_0 and cb_2 become "1,3";
        // judge_0 becomes "0". All three are checked after handing in.
        question(0).findViewById(R.id.option_1).performClick();
        question(1).findViewById(R.id.cb_0).performClick();
        question(1).findViewById(R.id.cb_2).performClick();
        question(2).findViewById(R.id.judge_0).performClick();
        // Runs the work the clicks posted before the written question is opened.
        host.pump();
        // The written answer: a stroke on the board, and a photo of the working on paper.
        host.tap("点击后，手写或拍照作答");
        host.until(WritingActivity.class);
        write();
        // The writing board's 拍照 button leads to the picture picker, which takePhoto drives.
        host.click("拍照");
        takePhoto();
        host.until(WritingActivity.class);
        // Saving returns to the exercise list, which then marks the written question 已作答.
        host.top().findViewById(R.id.save).performClick();
        host.until(BookExercisesActivity.class);
        see("已作答");
        // Waits out the reload before handing in, so 提交 does not land behind the progress dialog.
        loaded();
        host.click("提交");
        host.until(ActivityWorkSelect_re.class);
        assertEquals("答案提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject single = row("hwQuestions", "HomeworkObjectQuestionID", "90011");
        JSONObject multiple = row("hwQuestions", "HomeworkObjectQuestionID", "90012");
        JSONObject judge = row("hwQuestions", "HomeworkObjectQuestionID", "90013");
        JSONObject written = row("hwQuestions", "HomeworkObjectQuestionID", "90014");
        assertEquals("2", single.getString("StudentAnswer"));
        // The single-choice answer "2" is marked correct (IsCorrect 1).
        assertEquals(1, single.getIntValue("IsCorrect"));
        assertEquals("1,3", multiple.getString("StudentAnswer"));
        assertEquals("0", judge.getString("StudentAnswer"));
        assertEquals(4, judge.getIntValue("StatusInfo"));
        // The written page went up to the file store and its name is the answer.
        String page = written.getString("StudentAnswer");
        assertEquals(2, written.getIntValue("StatusInfo"));
        assertTrue(server.storedFile("student/10001/" + page + ".jpg").length > 0);
        // Opened again (once the list shows it handed in, with times that depend on how many clock
        // seconds the answering took), the page loads back from the file store.
        host.until("the homework handed in", () -> host.describe().matches("(?s).*初二数学第一章练习, [^师]*最快用时：.*"));
        host.tap("初二数学第一章练习");
        host.until(BookExercisesActivity.class);
        loaded();
        host.tap("已作答(点击查看)");
        // The viewer's ImageView is taken at once and polled until the loaded page is set on it as
        // a BitmapDrawable.
        ImageView shown = host.until(PhotoGuideActivity.class).findViewById(R.id.iguide_img);
        host.until("the answer page shown", () -> shown.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void markedHomeworkGetsACollectedQuestionANoteAndItsCorrection() {
        myHomework();
        see("一元一次方程测验");
        // The times come from the handed-in rows of this homework: this student's 700 s, a classmate's 460 s.
        see("最快用时：7分40秒");
        see("平均用时：9分40秒");
        host.tap("一元一次方程测验");
        host.until(BookExercisesActivity.class);
        see("请订正：");
        loaded();
        question(0).findViewById(R.id.collection_ib).performClick();
        see("收入收藏本成功！");
        // A collect row of Kind question must point at question 90021.
        assertTrue(server.table("collects").stream().anyMatch(c -> "question".equals(c.getString("Kind"))
                && "90021".equals(c.getString("RefID"))));

        question(0).findViewById(R.id.note_bt).performClick();
        host.until(WritingActivity.class);
        write();
        host.top().findViewById(R.id.save).performClick();
        host.until(BookExercisesActivity.class);
        // The note is polled on the server, because ExerciseNotes may still be empty when the list
        // screen comes back.
        host.until("the note", () -> !row("hwQuestions", "HomeworkObjectQuestionID", "90021").getString("ExerciseNotes").isEmpty());

        loaded();
        // The correction option_1 becomes RevisedAnswer "2" and is judged correct
        // (IsRevisedCorrect 1).
        question(0).findViewById(R.id.option_1).performClick();
        host.pump();
        host.click("提交");
        host.until(ActivityWorkSelect_re.class);
        JSONObject corrected = row("hwQuestions", "HomeworkObjectQuestionID", "90021");
        assertEquals("2", corrected.getString("RevisedAnswer"));
        assertEquals(1, corrected.getIntValue("IsRevisedCorrect"));
        assertEquals(6, corrected.getIntValue("StatusInfo"));
        // Marked with 5 points, behind the classmate's 10.
        see("第2名");
    }

    @Test
    public void remarkBoardKeepsItsStrokesWhenTheQuestionIsCollected() {
        myHomework();
        host.tap("一元一次方程测验");
        host.until(BookExercisesActivity.class);
        see("请订正：");
        loaded();
        // The remark board appears as a Slate inside the first row, so the test waits for it
        // there.
        question(0).findViewById(R.id.remark_bt).performClick();
        host.until("the remark board", () -> find(question(0), Slate.class) != null);
        write();
        // Collecting the question redraws the list while the remark is being written.
        question(0).findViewById(R.id.collection_ib).performClick();
        see("收入收藏本成功！");
        host.pump();
        // The row and its board are looked up again after the redraw, so the check reads the board
        // now on screen, which must still hold the stroke.
        assertFalse(find(question(0), Slate.class).isEmpty());
    }

    @Test
    public void oneAnswerIsHandedInAndTheWrittenOneSelfCorrected() {
        myHomework();
        see("方程自主校对练习");
        host.tap("方程自主校对练习");
        host.until(BookExercisesActivity.class);
        see("方程5x=15的解是? 1.x=2 2.x=3 3.x=5 4.x=15");
        loaded();
        question(0).findViewById(R.id.option_1).performClick();
        host.pump();
        // 提交本题 hands in this one question, not the whole homework.
        host.click("提交本题");
        see("答案提交成功");
        loaded();
        JSONObject one = row("hwQuestions", "HomeworkObjectQuestionID", "90041");
        assertEquals("2", one.getString("StudentAnswer"));
        // The handed-in answer "2" is stored with StatusInfo 3.
        assertEquals(3, one.getIntValue("StatusInfo"));

        // 校对 opens the self-check screen for the written question, whose reference answer x=3 must
        // show.
        host.click("校对");
        ProofreadActivity proofread = host.until(ProofreadActivity.class);
        see("x=3");
        // A score has to be given first.
        host.click("提交批改");
        assertEquals("请先评分再提交！", ShadowToast.getTextOfLatestToast());
        android.widget.AdapterView<?> scores = proofread.findViewById(R.id.score_lv);
        // Clicking row 8 of score_lv, with 8 as view position and id, picks the score that the
        // page shows as 得分:8 and the server stores as StudentScore 8.
        scores.performItemClick(scores.getChildAt(8), 8, 8);
        host.click("提交批改");
        host.until(BookExercisesActivity.class);
        see("得分:8");
        JSONObject written = row("hwQuestions", "HomeworkObjectQuestionID", "90042");
        assertEquals(8, written.getIntValue("StudentScore"));
        assertEquals(2, written.getIntValue("IsCorrect"));
        // After the self-check, the homework row 9004 itself reads StatusInfo 4.
        assertEquals(4, row("homework", "HomeworkInfoID", "9004").getIntValue("StatusInfo"));
    }

    @Test
    public void voiceHomeworkIsRecordedPlayedBackAndHandedIn() throws Exception {
        myHomework();
        host.tap("自定义作业");
        see("英语朗读打卡");
        host.tap("英语朗读打卡");
        CustomHwRecordActivity record = host.until(CustomHwRecordActivity.class);
        see("朗读课文第一段并录音");
        loaded();
        host.click("点击录音");
        // The recorder shows as a dialog; see("00:02") waits until its timer reads two seconds,
        // which is why the take is at least 2 s long.
        host.until("recording", () -> host.dialog() != null);
        see("00:02");
        host.dialog().findViewById(R.id.iv_complete).performClick();
        host.pump();
        ListView takes = record.findViewById(R.id.record_lv);
        // Completing the recording adds exactly one take to record_lv.
        assertEquals(1, takes.getCount());
        Voice take = (Voice) takes.getAdapter().getItem(0);
        long seconds = take.getLength();
        assertTrue(seconds >= 2);
        // What the microphone heard is in the recorder's file.
        try (FileOutputStream out = new FileOutputStream(take.getFilePath())) {
            // The recorder's file gets bytes that start with the AMR header, so it has content to
            // play and upload.
            out.write("#!AMR\n voice".getBytes("UTF-8"));
        }
        // Playing it back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(take.getFilePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        takes.getChildAt(0).findViewById(R.id.play_iv).performClick();
        host.until("playing", () -> VoiceManager.getInstance(record).isPlaying());

        // Closed meanwhile: the server's reason is shown and the screen is free again.
        server.set("customHw", "CustomHomeworkID", "9603", "StatusInfo", 3);
        host.click("提交");
        host.until("the refusal", () -> "当前状态不能提交".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(host.describe(), host.dialog());
        server.set("customHw", "CustomHomeworkID", "9603", "StatusInfo", 1);
        host.click("提交");
        host.until(ActivityWorkSelect_re.class);
        assertEquals("语音作业提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject answer = row("customAtt", "CustomHomeworkID", "9603");
        // The server's Duration equals the take's length in seconds, and the answer names an .amr
        // file.
        assertEquals(seconds, answer.getIntValue("Duration"));
        assertTrue(answer.getString("StudentAnswer").endsWith(".amr"));
        assertEquals(2, row("customHw", "CustomHomeworkID", "9603").getIntValue("StatusInfo"));
    }

    @Test
    public void photoHomeworkIsPhotographedUploadedAndHandedIn() throws Exception {
        myHomework();
        host.tap("自定义作业");
        see("英语课文抄写");
        host.tap("英语课文抄写");
        CustomHwUploadActivity upload = host.until(CustomHwUploadActivity.class);
        see("抄写课文第一段并拍照上传");
        loaded();
        // Homework still to do shows its task and answer pictures, not the preview of a handed-in one.
        assertFalse(upload.findViewById(R.id.custom_hw_upload_preview_viewpager).isShown());
        host.click("提交");
        assertEquals("请先完成作业", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.custom_hw_add_img_iv).performClick();
        takePhoto();
        host.until(CustomHwUploadActivity.class);
        host.click("提交");
        host.until(ActivityWorkSelect_re.class);
        assertEquals("作业提交成功", ShadowToast.getTextOfLatestToast());
        // Attachment row 960101 holds the uploaded picture's address.
        String answer = row("customAtt", "CustomHomeworkAttachmentID", "960101").getString("StudentAnswer");
        assertTrue(answer.startsWith("https://files.example/CustomHomework/Image/"));
        // Cutting off the host prefix leaves the storage key, such as CustomHomework/Image/<name>,
        // which storedFile must find non-empty.
        assertTrue(server.storedFile(answer.substring("https://files.example/".length())).length > 0);
        assertEquals(2, row("customHw", "CustomHomeworkID", "9601").getIntValue("StatusInfo"));
    }

    @Test
    public void customHomeworkIsSelfCheckedOrShowsTheTeachersCorrection() {
        myHomework();
        host.tap("自定义作业");
        see("数学手抄报");
        host.tap("数学手抄报");
        CustomHwCorrectActivity check = host.until(CustomHwCorrectActivity.class);
        // The red-pen board is a Slate that appears once the answer has loaded; write() then draws
        // on it.
        host.until("the answer on the red-pen board", () -> find(check.getWindow().getDecorView(), Slate.class) != null);
        loaded();
        write();
        host.click("提交校对");
        // ListView lays out only visible rows, so the dialog's score list is moved to position 89
        // before the entry 90 can be found and tapped.
        find(host.dialog().getWindow().getDecorView(), ListView.class).setSelection(89); // scrolled down
        host.pump();
        host.tap("90");
        host.until(ActivityWorkSelect_re.class);
        assertEquals("提交校对成功", ShadowToast.getTextOfLatestToast());
        JSONObject checked = row("customHw", "CustomHomeworkID", "9602");
        assertEquals(90, checked.getIntValue("StudentScore"));
        // Self-checked with 90 points, the homework's StatusInfo becomes 3.
        assertEquals(3, checked.getIntValue("StatusInfo"));
        // Ranked by score among those who handed it in: here only this student.
        see("90/100");
        see("第1名");

        // 语文作文 is already corrected by the teacher, so its screen shows the score and has no
        // self-check button.
        host.tap("语文作文");
        CustomHwCorrectActivity teachers = host.until(CustomHwCorrectActivity.class);
        see("得分：88        总分：100");
        assertFalse(Host.texts(teachers.getWindow().getDecorView()).contains("提交校对"));
        ListView corrected = teachers.findViewById(R.id.correct_lv);
        // Polls until correct_lv has an adapter holding one corrected page, because a null adapter
        // means the page is not loaded yet.
        host.until("the teacher's corrected page", () -> corrected.getAdapter() != null && corrected.getAdapter().getCount() == 1);
    }
}
