/*
 * Drives the wrong-question book through its real screens under Robolectric, against the fake
 * server and the host inherited from JobTest. Each test logs in, moves between screens by tapping
 * visible text or views found by id, and waits with host.until until a screen, text or server row
 * appears. It then checks the rows the server stored. The lookup helpers search the front
 * activity's window, one fragment's view or the latest showing popup, and press turns a found view
 * into the click the app listens for. The tests rely on rows the tables already hold before any
 * action, such as wrongOut 93001, hwQuestions 90021 and autoSets 9801.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.google.android.apps.brushes.Slate;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.homework.activity.WritingActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.wrongnew.act.StudentMarkOutWrongQuestionActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongAddFirstActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew_re;
import com.melsatix.remotetutor.wrongnew.act.WrongActivityNew;
import com.melsatix.remotetutor.wrongnew.act.WrongAddImageActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongCommonOutActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongCommonInActivity;
import com.melsatix.remotetutor.wrongnew.act.MarkEvaluateActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongQuestionMarkActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongQuestionMarkListActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfActivity_re;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfDetailActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity_re;
import com.melsatix.remotetutor.wrongnew.fragment.WrongInFragmentNew_re;
import com.melsatix.remotetutor.wrongnew.fragment.WrongOutFragmentNew;
import com.melsatix.remotetutor.wrongnew.fragment.WrongOutFragmentNew_re;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen lets list rows be laid out as real children. Rows an AdapterView has not laid
 * out have no view, so collect, item and pictureRow could not find them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2560dp")
public class WrongBookJobsTest extends JobTest {
    /** Clicks the visible view showing the text once it is there (lists fill in after replies). */
    private void tap(String text) {
        // Lists fill in only after server replies, so the test must wait. Finding the text right
        // away could return null, and press would then fail on it.
        host.until("\"" + text + "\"", () -> Host.find(host.top().getWindow().getDecorView(), text) != null);
        // The view is searched again because the wait's lambda yields only a boolean, not the view
        // it found.
        press(Host.find(host.top().getWindow().getDecorView(), text));
    }

    /** Ticks both similar questions shown and saves them as a practice set of the given name. */
    private void saveBothSimilar(String name) {
        // Exactly two checkboxes must be shown. Each press toggles one, so both end up ticked, and
        // the wait keeps a half-filled list from being ticked early.
        host.until("similar questions", () -> views(R.id.cb_check).size() == 2);
        for (View check : views(R.id.cb_check)) {
            press(check);
        }
        // Confirming the selection opens the naming dialog, whose field must be filled before 确认
        // saves the set.
        tap("确定");
        ((EditText) host.dialog().findViewById(R.id.name_et)).setText(name);
        host.click("确认");
        // Saving returns to the self-study set list, which later steps read.
        host.until(WrongSelfActivity.class);
    }

    /** Clicks the view, or the list item or clickable row holding it. */
    private void press(View v) {
        // Climbs from a text view to the nearest clickable ancestor. It stops below an
        // AdapterView, because list rows are usually not clickable and their clicks go through the
        // list. It also stops at the root, whose parent is not a View.
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // A non-clickable row inside a list is clicked the way a user's tap would reach it:
        // performItemClick with the row's position and the adapter's id for it, which fires the
        // list's OnItemClickListener. For example, text in the third visible row of a list
        // scrolled to 0 gives position 2.
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            // Reached for a clickable ancestor, or for the top of the climb when no list was met;
            // performClick runs in both cases.
            v.performClick();
        }
        // Runs the work the click posted, such as requests and their replies, before the caller
        // checks anything.
        host.pump();
    }

    /** Clicks the text in the popup window in front. */
    private void tapInPopup(String text) {
        // Waits for both a showing popup and the text inside it, because the popup can appear
        // before its content is bound.
        host.until("a popup with " + text, () -> popup() != null && Host.find(popup().getContentView(), text) != null);
        press(Host.find(popup().getContentView(), text));
    }

    private PopupWindow popup() {
        // The shadow application remembers the latest popup even after it is dismissed, so a popup
        // that is not showing counts as none.
        PopupWindow p = shadowOf(host.app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The views with this id on the page of the given fragment class, in screen order. */
    private List<View> on(Class<? extends Fragment> page, int id) {
        // The search is depth-first in child order, so index 0 is the first matching row the list
        // has laid out.
        List<View> out = new ArrayList<>();
        collect(page(page).getView(), id, out);
        return out;
    }

    private <T extends Fragment> T page(Class<T> page) {
        // The front screen must be a FragmentActivity, or the cast fails. The first fragment of
        // the class in the manager's list is used.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        // The failure names the missing fragment and describes the host's current state, for
        // diagnosis.
        throw new AssertionError("no " + page.getSimpleName() + " on " + host.describe());
    }

    /** The row at this position of a list on the screen in front; null until it is shown. */
    private View item(int list, int position) {
        // Positions count from the list's first visible row, so with row 0 at the top, position 1
        // is child 1. A row that is not laid out gives null, which callers wait on.
        AdapterView<?> l = host.top().findViewById(list);
        return l.getChildAt(position - l.getFirstVisiblePosition());
    }

    /** The visible views with this id on the screen in front that answer a click. */
    private List<View> views(int id) {
        List<View> out = new ArrayList<>();
        collect(host.top().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // Keeps views that are shown and either have a click listener or are not clickable at all.
        // The latter are reached through a parent or row by press. Clickable views without a
        // listener are left out. Children are still searched after a match.
        if (v.getId() == id && v.isShown() && (v.hasOnClickListeners() || !v.isClickable())) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** Writes a stroke with the finger on the writing pad in front. */
    private void write(Activity pad) {
        // Waits for a shown Slate in that activity's window, since the pad view may be attached
        // after the screen opens.
        host.until("the pad", () -> first(pad.getWindow().getDecorView(), Slate.class) != null);
        View slate = first(pad.getWindow().getDecorView(), Slate.class);
        // One gesture shares the down time t: down at (20,20), moves to (80,60) and (140,40) 50 ms
        // apart, and up at (140,40) at t+150. This gives a stroke with real length rather than a
        // single tap.
        long t = SystemClock.uptimeMillis();
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 140, 40, 0));
        slate.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 140, 40, 0));
        // Lets the pad process the stroke before the test saves it.
        host.pump();
    }

    private static View first(View v, Class<?> c) {
        // Depth-first, returning the first shown instance. A hidden match is skipped; its children
        // are searched too, but they are hidden as well, so only shown views are returned.
        if (c.isInstance(v) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = first(((ViewGroup) v).getChildAt(i), c);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private void toast(String text) {
        // Only the latest toast is compared, so a later toast replacing the wanted one makes the
        // wait fail. Tests that expect overlapping toasts reset the shadow first.
        host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Compares string forms, so a number such as 10009 matches a stored "10009". The first
     * matching row in table order is returned, or null when none matches.
     */
    private JSONObject row(String table, String key, Object value) {
        for (JSONObject r : server.table(table)) {
            if (String.valueOf(value).equals(r.getString(key))) {
                return r;
            }
        }
        return null;
    }

    /** On the image screen: the camera takes a picture, which is cropped and saved. */
    private void photograph() throws Exception {
        // The first wait is kept in a local and never read; it only holds the flow until the image
        // screen is in front.
        WrongAddImageActivity image = host.until(WrongAddImageActivity.class);
        image.findViewById(com.miratra.R.id.add).performClick();
        MultiImageSelectorActivity picker = host.until(MultiImageSelectorActivity.class);
        // Taking a picture starts an outside camera intent, which the host records in outside
        // instead of launching.
        tap("拍照");
        // The newest recorded intent is the camera request just made.
        Intent camera = host.outside.get(host.outside.size() - 1);
        // A 200x120 blue picture is saved as JPEG at quality 90 to PictureUtil.mpath, so a file
        // exists at that path when the camera result arrives.
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(PictureUtil.mpath))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers an OK result with no data for the camera intent, as if the camera had written
        // the file, and the picker moves on to cropping.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        tap("确定");
        // Saving on the image screen goes back to the question form, where the caller saves the
        // question.
        host.until(WrongAddImageActivity.class).findViewById(com.miratra.R.id.save).performClick();
        host.until(WrongAddFirstActivity.class);
    }

    @Test
    public void collectsAPhotographedQuestionAndClassifiesItHimself() throws Exception {
        // Leaves the popup asking who classifies; tv_pop_stumark chooses classifying by the
        // student.
        WrongAddFirstActivity add = collectSingleChoice("13800000001");
        press(popup().getContentView().findViewById(R.id.tv_pop_stumark));
        host.until(StudentMarkOutWrongQuestionActivity.class);
        // The taps pick the category, status, reason and difficulty. ▶ then opens the knowledge
        // tree so that two points can be ticked.
        tap("作业错题");
        tap("基本掌握");
        tap("粗心大意");
        tap("困难");
        tap("▶");
        tap("一元一次方程");
        tap("二元一次方程组");
        tap("完成");
        host.until(WrongAddFirstActivity.class);
        // The new question is expected first in wrongOut. Each choice is checked by the id stored
        // for it, and the two knowledge points are joined as "202,203".
        JSONObject w = server.table("wrongOut").get(0);
        assertEquals("2", w.getString("CourseInfoID"));
        assertEquals("1", w.getString("QuestionExtendTypeID"));
        assertEquals("4", w.getString("OptionCount"));
        assertEquals("2", w.getString("AnswerImage"));
        assertTrue(w.getString("QuestionImage"), w.getString("QuestionImage").endsWith(".jpg"));
        assertEquals("3", w.getString("WrongQuestionCategoryID"));
        assertEquals("2", w.getString("WrongQuestionStatusID"));
        assertEquals("2", w.getString("WrongReasonID"));
        assertEquals("3", w.getString("DifficultyLevelID"));
        assertEquals("202,203", w.getString("KnowledgePointIDs"));
        // IsMark is 1 because the student classified the question during collection.
        assertEquals("1", w.getString("IsMark"));
        // The form is ready for the next question.
        assertEquals(add.getString(R.string.wrong_content_hint), ((Button) add.findViewById(R.id.wrong_content_button)).getText().toString());
        // In 我的题库 the question shows its photo, fetched from the file store.
        add.findViewById(R.id.ActionBarLeft).performClick();
        mathBank(R.id.wrongshow_see_all);
        // The bank lists four questions: the three that reviewsWrongQuestionsByKnowledgePoint
        // sees, plus this one, which comes first.
        host.until("my bank", () -> page(WrongOutFragmentNew_re.class).getDataList().size() == 4);
        assertEquals(w.getString("QuestionImage"), page(WrongOutFragmentNew_re.class).getDataList().get(0).getQuestionImage());
        ImageView photo = (ImageView) on(WrongOutFragmentNew_re.class, R.id.iv_content).get(0);
        // The photo is loaded asynchronously, so the test waits until the ImageView holds a
        // bitmap.
        host.until("the photo shown", () -> photo.getDrawable() instanceof BitmapDrawable);
    }

    /**
     * Logs in, opens 错题本 / 添加错题 and saves a photographed single-choice 数学 question with answer
     * B; returns with the popup that asks who classifies it.
     */
    private WrongAddFirstActivity collectSingleChoice(String user) throws Exception {
        // Each tap needs the previous one's effect: the subject enables the question types, a
        // single-choice question shows option counts, and the count of 4 offers the answers, of
        // which B is picked.
        host.login(user, "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_add).performClick();
        WrongAddFirstActivity add = host.until(WrongAddFirstActivity.class);
        tap("数学");
        tap("单选题");
        tap("4");
        tap("B");
        // The content button opens the image screen that photograph works through.
        add.findViewById(R.id.wrong_content_button).performClick();
        photograph();
        add.findViewById(R.id.save_bt).performClick();
        // Saving succeeds only with subject, type and content, and then shows the classification
        // popup.
        host.until("the popup", () -> popup() != null);
        return add;
    }

    @Test
    public void aQuestionNeedsASubjectAndItsContent() {
        host.login("13800000001", "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_add).performClick();
        WrongAddFirstActivity add = host.until(WrongAddFirstActivity.class);
        // With nothing chosen, the save is refused with a toast before anything reaches the
        // server.
        add.findViewById(R.id.save_bt).performClick();
        toast("请先选择科目");
        tap("数学");
        tap("判断题");
        // A true/false question takes neither an option count nor an answer picture.
        assertFalse(add.findViewById(R.id.question_count_rv).isShown());
        assertFalse(add.findViewById(R.id.wrong_answer_button).isShown());
        // 对 answers the true/false question, so only the missing content blocks the next save.
        tap("对");
        add.findViewById(R.id.save_bt).performClick();
        toast("请先添加错题内容~~~");
        // The table keeps its four rows and no popup shows, so neither refused save stored
        // anything.
        assertEquals(4, server.table("wrongOut").size());
        assertEquals(null, popup());
    }

    @Test
    public void teacherClassificationIsRefusedBelowItsPrice() throws Exception {
        // A second user whose balance of 0.50 lies below the price of 1 named in the refusal.
        JSONObject poor = new JSONObject();
        poor.put("AccountID", "10009");
        poor.put("UserName", "13800000009");
        poor.put("Password", "e14fcd72fc01736928c70c08a0328de5");
        poor.put("Name", "王小二");
        poor.put("StageID", "2");
        poor.put("GradeID", "8");
        poor.put("Balance", "0.50");
        server.put("users", poor);
        collectSingleChoice("13800000009");
        // tv_pop_teamark asks a teacher to classify, which requires the price in balance.
        press(popup().getContentView().findViewById(R.id.tv_pop_teamark));
        host.until("the refusal", () -> host.dialog() != null);
        assertTrue(host.describe(), Host.texts(host.dialog().getWindow().getDecorView())
                .contains("当前余额低于1鱼丸,不能进行老师归类,请充值后重试"));
        // The refusal dialog offers recharging and leads to the recharge screen.
        host.click("充值");
        host.until(RechargeActivity.class);
        // The question itself was saved, but it was not submitted. wrongMarks keeps the two
        // records ratesAMarkedQuestionAndDeletesAnotherRecord finds, and the balance is unchanged.
        assertEquals("0", row("wrongOut", "UserID", 10009).getString("IsSubmission"));
        assertEquals(2, server.table("wrongMarks").size());
        assertEquals("0.50", row("users", "AccountID", 10009).getString("Balance"));
    }

    @Test
    public void reviewsWrongQuestionsByKnowledgePoint() throws Exception {
        openMathBank(R.id.wrongshow_see_all);
        host.until("my bank", () -> page(WrongOutFragmentNew_re.class).getDataList().size() == 3);
        // The status label of the first question opens a popup of statuses.
        press(on(WrongOutFragmentNew_re.class, R.id.tv_question_status).get(0));
        tapInPopup("已掌握");
        toast("错题状态设置成功");
        // A remark written on the board over the question is stored with it.
        press(on(WrongOutFragmentNew_re.class, R.id.tv_mark).get(0));
        // The list lays out again while the board is open (as when a picture arrives).
        page(WrongOutFragmentNew_re.class).getView().findViewById(R.id.list).requestLayout();
        host.pump();
        write(host.top());
        press(on(WrongOutFragmentNew_re.class, R.id.tv_save).get(0));
        // The remark is saved as a file; StudentNote holds its name, and the stored file must be
        // non-empty.
        host.until("the remark stored", () -> !row("wrongOut", "WrongOutsideQuestionID", 93001).getString("StudentNote").isEmpty());
        assertTrue(server.storedFile(row("wrongOut", "WrongOutsideQuestionID", 93001).getString("StudentNote")).length > 0);
        // Deletes the second question, 93002, which the end of the test checks is gone.
        press(on(WrongOutFragmentNew_re.class, R.id.action_delete).get(1));
        host.click("确认");
        tap("系统题库");
        host.until("the system bank", () -> on(WrongInFragmentNew_re.class, R.id.tv_question_status).size() == 1);
        // The deletion's reply may still come; this status change is known by its own toast.
        ShadowToast.reset();
        press(on(WrongInFragmentNew_re.class, R.id.tv_question_status).get(0));
        tapInPopup("基本掌握");
        host.until("the status set", () -> ShadowToast.showedToast("错题状态设置成功"));
        press(on(WrongInFragmentNew_re.class, R.id.tv_biji).get(0));
        // tv_biji opens a separate writing screen, unlike the board drawn over the list.
        write(host.until(WritingActivity.class));
        host.top().findViewById(com.miratra.R.id.save).performClick();
        host.until(WrongActivityNew_re.class);
        host.until("the note stored", () -> !row("hwQuestions", "HomeworkObjectQuestionID", 90021).getString("ExerciseNotes").isEmpty());
        host.until("the deletion stored", () -> row("wrongOut", "WrongOutsideQuestionID", 93002) == null);
        // The two statuses chosen show how they are stored: 已掌握 becomes "3" on the row in my bank,
        // and 基本掌握 becomes "2" on the system bank question.
        assertEquals("3", row("wrongOut", "WrongOutsideQuestionID", 93001).getString("WrongQuestionStatusID"));
        assertEquals("2", row("hwQuestions", "HomeworkObjectQuestionID", 90021).getString("WrongQuestionStatusID"));
    }

    @Test
    public void aRemarkOnASystemBankPictureOutlivesAStatusChangeWhileWriting() {
        // Adds a system-bank question shown as a picture, with a new id and 90021's other fields,
        // so that the board is drawn over an image row.
        JSONObject q = row("hwQuestions", "HomeworkObjectQuestionID", 90021);
        q.put("HomeworkObjectQuestionID", 90029);
        q.put("IsText", 0);
        q.put("ContentImage", "q8001.jpg");
        server.put("hwQuestions", q);
        openMathBank(R.id.wrongshow_see_all);
        tap("系统题库");
        host.until("the picture question", () -> pictureRow() != null);
        press(pictureRow().findViewById(R.id.tv_mark));
        write(host.top());
        // Setting the status redraws the list while the board is open.
        press(pictureRow().findViewById(R.id.tv_question_status));
        tapInPopup("基本掌握");
        host.until("the status set", () -> ShadowToast.showedToast("错题状态设置成功"));
        press(on(WrongInFragmentNew_re.class, R.id.tv_save).get(0));
        host.until("the remark stored", () -> !row("hwQuestions", "HomeworkObjectQuestionID", 90029).getString("StudentNote").isEmpty());
        assertTrue(server.storedFile(row("hwQuestions", "HomeworkObjectQuestionID", 90029).getString("StudentNote")).length > 0);
    }

    /** The row of the system bank that shows its question as a picture; null until shown. */
    private View pictureRow() {
        // The first shown question picture marks the row to climb from.
        List<View> pictures = on(WrongInFragmentNew_re.class, R.id.iv_content);
        if (pictures.isEmpty()) {
            return null;
        }
        View v = pictures.get(0);
        // Climbs to the direct child of the list, so the row's own buttons can be found by id.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Logs in, opens the wrong book by knowledge point and lists 数学's questions with this button. */
    private WrongActivityNew_re openMathBank(int button) {
        host.login("13800000001", "123456");
        return mathBank(button);
    }

    /** From the home page: the wrong book by knowledge point, 数学's questions with this button. */
    private WrongActivityNew_re mathBank(int button) {
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_topic).performClick();
        host.until(WrongKnowPointsActivity_re.class);
        tap("数学");
        // The knowledge points load from the server; 代数 appearing shows that the buttons below act
        // on loaded data.
        host.until("the knowledge points", () -> Host.find(host.top().getWindow().getDecorView(), "代数") != null);
        // The button chooses the listing: wrongshow_see_all lists every question, and
        // wrongshow_no_remark only unclassified ones.
        host.top().findViewById(button).performClick();
        return host.until(WrongActivityNew_re.class);
    }

    @Test
    public void buildsASelfStudySetFromSimilarQuestions() {
        openMathBank(R.id.wrongshow_see_all);
        tap("系统题库");
        // One similar-questions button is expected in the system bank.
        host.until("the system bank", () -> on(WrongInFragmentNew_re.class, R.id.tv_common).size() == 1);
        press(on(WrongInFragmentNew_re.class, R.id.tv_common).get(0));
        host.until(WrongCommonInActivity.class);
        saveBothSimilar("方程同类题");
        // The set is found by the name given when saving, and its id links it to its questions.
        String set = row("autoSets", "AutoLearningName", "方程同类题").getString("AutoLearningID");
        List<String> questions = new ArrayList<>();
        for (JSONObject q : server.table("autoQuestions")) {
            if (set.equals(q.getString("AutoLearningID"))) {
                questions.add(q.getString("QuestionInfoID"));
            }
        }
        // Both ticked similar questions are stored in the order shown.
        assertEquals("[97001, 97002]", questions.toString());
    }

    @Test
    public void practisesASelfStudySet() {
        host.login("13800000001", "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_learn).performClick();
        host.until(WrongSelfActivity_re.class);
        // Tapping the second set before acting on the list; the delete then removes the second
        // set, 9802.
        tap("2. 英语时态");
        press(views(R.id.tv_delete).get(1));
        host.click("确认");
        host.until("the set deleted", () -> views(R.id.tv_delete).size() == 1);
        // Renaming keeps the list's numbering, so the only set left shows as "1. 方程练习一".
        press(views(R.id.tv_modify).get(0));
        ((EditText) host.dialog().findViewById(R.id.name_et)).setText("方程练习一");
        host.click("确认");
        host.until("the new name", () -> Host.find(host.top().getWindow().getDecorView(), "1. 方程练习一") != null);
        press(views(R.id.action_click).get(0));
        host.until(WrongSelfDetailActivity.class);
        host.until("the questions", () -> item(R.id.base_lv, 1) != null);
        // While the set is being answered its answers stay hidden.
        assertFalse(item(R.id.base_lv, 0).findViewById(R.id.answer_tv).isShown());
        assertFalse(item(R.id.base_lv, 1).findViewById(R.id.answer_tv).isShown());
        // Answers the choice question with B and the true/false question with its first option.
        press(item(R.id.base_lv, 0).findViewById(R.id.rb_b));
        press(item(R.id.base_lv, 1).findViewById(R.id.judge_1));
        tap("提交");
        host.until(WrongSelfActivity_re.class);
        // Deleting the set removes its questions too.
        assertEquals(null, row("autoSets", "AutoLearningID", 9802));
        assertEquals(null, row("autoQuestions", "AutoLearningID", 9802));
        JSONObject set = row("autoSets", "AutoLearningID", 9801);
        assertEquals("方程练习一", set.getString("AutoLearningName"));
        assertEquals("2", set.getString("StatusInfo"));
        // B is stored as "2" and the first true/false option as "1", which counts as correct.
        assertEquals("2", row("autoQuestions", "AutoLearnObjectQuestionID", 98011).getString("StudentAnswer"));
        assertEquals("1", row("autoQuestions", "AutoLearnObjectQuestionID", 98012).getString("StudentAnswer"));
        assertEquals(1, row("autoQuestions", "AutoLearnObjectQuestionID", 98012).getIntValue("IsCorrect"));
    }

    @Test
    public void asksATeacherToClassifyAWrongQuestionForItsPrice() {
        openMathBank(R.id.wrongshow_no_remark);
        // Exactly one question can still be sent to a teacher, and two can be classified by the
        // student (as the next test waits for).
        host.until("unclassified questions", () -> on(WrongOutFragmentNew_re.class, R.id.tv_teaMark).size() == 1);
        press(on(WrongOutFragmentNew_re.class, R.id.tv_teaMark).get(0));
        host.until(WrongQuestionMarkActivity.class).findViewById(R.id.qh_mark_btn_next1).performClick();
        // Runs the click's work so the price dialog is showing before its text is read.
        host.pump();
        assertTrue(host.describe(), Host.texts(host.dialog().getWindow().getDecorView()).contains("此归类将花费(1鱼丸),确定要进行标注吗？"));
        host.click("确认");
        host.until(WrongActivityNew_re.class);
        // After paying, no question remains sendable to a teacher and two show the student button,
        // including the one now waiting for a teacher.
        host.until("both waiting for a teacher", () -> on(WrongOutFragmentNew_re.class, R.id.tv_teaMark).isEmpty()
                && on(WrongOutFragmentNew_re.class, R.id.tv_stuMark).size() == 2);
        assertEquals("1", row("wrongOut", "WrongOutsideQuestionID", 93004).getString("IsSubmission"));
        // The balance is shown after paying the price of 1 stated in the dialog, and the new mark
        // record stores that price as 1.00.
        assertEquals("499.00", row("users", "AccountID", 10001).getString("Balance"));
        JSONObject mark = server.table("wrongMarks").get(0);
        assertEquals("1.00", mark.getString("TaggingCost"));
        assertEquals("1", mark.getString("Status"));
    }

    @Test
    public void classifyingWithoutTheBalanceShowsWhyAndFreesTheScreen() {
        // Empties the first user's balance so the paid classification is refused by the server
        // after the dialog is confirmed.
        server.set("users", "AccountID", 10001, "Balance", "0.00");
        openMathBank(R.id.wrongshow_no_remark);
        host.until("unclassified questions", () -> on(WrongOutFragmentNew_re.class, R.id.tv_teaMark).size() == 1);
        press(on(WrongOutFragmentNew_re.class, R.id.tv_teaMark).get(0));
        host.until(WrongQuestionMarkActivity.class).findViewById(R.id.qh_mark_btn_next1).performClick();
        host.pump();
        host.click("确认");
        host.until("the refusal", () -> "余额不足,请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the refusal's handling finish. The dialog must be gone and the marking screen stay
        // in front, free for use.
        host.pump();
        assertNull(host.describe(), host.dialog());
        assertTrue(host.top() instanceof WrongQuestionMarkActivity);
    }

    @Test
    public void aQuestionWaitingForATeacherIsLockedWhileTheStudentClassifiesIt() {
        openMathBank(R.id.wrongshow_no_remark);
        host.until("unclassified questions", () -> on(WrongOutFragmentNew_re.class, R.id.tv_stuMark).size() == 2);
        press(on(WrongOutFragmentNew_re.class, R.id.tv_stuMark).get(0));
        host.until(StudentMarkOutWrongQuestionActivity.class);
        // Opening the student classification of a question that is waiting for a teacher locks its
        // row on the server.
        assertEquals("1", row("wrongOut", "WrongOutsideQuestionID", 93002).getString("_locked"));
        tap("上课笔记");
        tap("完成");
        host.until(WrongActivityNew_re.class);
        // Classifying by category alone is enough. The question leaves the unclassified list, is
        // marked and classified, and its lock is released.
        host.until("the list without it", () -> on(WrongOutFragmentNew_re.class, R.id.tv_stuMark).size() == 1);
        JSONObject w = row("wrongOut", "WrongOutsideQuestionID", 93002);
        assertEquals("1", w.getString("IsMark"));
        assertEquals("1", w.getString("WrongQuestionCategoryID"));
        assertEquals("0", w.getString("_locked"));
    }

    @Test
    public void ratesAMarkedQuestionAndDeletesAnotherRecord() {
        host.login("13800000001", "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_ask).performClick();
        host.until(WrongQuestionMarkListActivity.class);
        host.until("the records", () -> views(R.id.question_mark_detele).size() == 2);
        // Opens the evaluation of the second record.
        press(views(R.id.question_mark_is_evaluate).get(1));
        MarkEvaluateActivity rate = host.until(MarkEvaluateActivity.class);
        host.until("the rating form", () -> views(R.id.btnSend).size() == 1);
        ((RatingBar) rate.findViewById(R.id.qh_teadet_compl_common_listview_AverageEvaluateRat)).setRating(4);
        ((EditText) rate.findViewById(R.id.txtMessage)).setText("归类很准确");
        press(views(R.id.btnSend).get(0));
        toast("评价成功");
        // The overall rating is asked for the first evaluation only.
        host.until("the rating line closed", () -> !rate.findViewById(R.id.qh_teadet_compl_common_listview_AverageEvaluateRat).isShown());
        rate.findViewById(R.id.ActionBarLeft).performClick();
        host.until(WrongQuestionMarkListActivity.class);
        // Deletes the first record, 94001; the rated 94002 remains, with IsEvaluate set.
        press(views(R.id.question_mark_detele).get(0));
        host.click("确认");
        toast("删除成功");
        assertEquals(1, views(R.id.question_mark_detele).size());
        assertEquals(null, row("wrongMarks", "WrongQuestionID", 94001));
        assertEquals("1", row("wrongMarks", "WrongQuestionID", 94002).getString("IsEvaluate"));
        // The evaluation is stored with InfoID set to the rated record's id, together with the
        // teacher and the text entered.
        JSONObject e = row("evaluations", "InfoID", 94002);
        assertEquals("9", e.getString("PayType"));
        assertEquals("20001", e.getString("TeacherAccountID"));
        assertEquals("归类很准确", e.getString("EvalContent"));
    }

    @Test
    public void olderUiReviewsMyBankAndBuildsASetFromOutsideSimilarQuestions() {
        // Switches the app to its older screens; every test that needs them sets the flag itself
        // before logging in.
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_cuotiben).performClick();
        host.until(WrongKnowPointsActivity.class);
        tap("数学");
        // 代数 holds one wrong homework question (under 一元一次方程); its classified questions show.
        tap("查看(1)");
        host.until(WrongActivityNew.class);
        host.until("my bank", () -> page(WrongOutFragmentNew.class).getDataList().size() == 1);
        press(on(WrongOutFragmentNew.class, R.id.tv_common).get(0));
        host.until(WrongCommonOutActivity.class);
        saveBothSimilar("课外方程题");
        tap("1. 课外方程题");
        // The set saved from the two similar questions stores "2" in QuestionInfo.
        assertEquals("2", row("autoSets", "AutoLearningName", "课外方程题").getString("QuestionInfo"));
    }

    @Test
    public void olderUiTilesOpenCollectingAndTheMarkingRecords() {
        JarApplication.IsNew = false;
        MainActivity main = (MainActivity) host.login("13800000001", "123456");
        // Each older home tile opens its screen, and ActionBarLeft returns to MainActivity before
        // the next tile is tried.
        main.findViewById(R.id.id_main_cuotishouji).performClick();
        host.until(WrongAddFirstActivity.class);
        tap("英语");
        tap("判断题");
        host.top().findViewById(R.id.ActionBarLeft).performClick();
        host.until(MainActivity.class).findViewById(R.id.id_main_biaozhu).performClick();
        host.until(WrongQuestionMarkListActivity.class);
        host.until("the records", () -> views(R.id.question_mark_detele).size() == 2);
        assertTrue(host.describe(), Host.find(host.top().getWindow().getDecorView(), "王老师老师-已标注") != null);
        // The record still being marked shows no teacher.
        assertEquals(1, views(R.id.question_mark_teacher).size());
        host.top().findViewById(R.id.ActionBarLeft).performClick();
        host.until(MainActivity.class).findViewById(R.id.id_main_zizhuxuexi).performClick();
        host.until(WrongSelfActivity.class);
        // Both numbered sets must be found on the self-study list.
        tap("1. 方程专项练习");
        tap("2. 英语时态");
    }
}
