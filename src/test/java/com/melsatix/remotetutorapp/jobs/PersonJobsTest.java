/*
 * Robolectric tests for the personal-centre screens, driving both the newer screens (the _re
 * activities) and the older ones, reached after JarApplication.IsNew is set to false. Rows are
 * seeded into the server's tables with put and read back with table, so a test checks both what a
 * screen shows and what it stored. Each test starts from host.login and waits with host.until,
 * since the screens load their data asynchronously. The shows, row and clickRow helpers search the
 * top activity and any dialog in front of it for visible text. setUp and tearDown save and restore
 * the static settings that SetActivity changes.
 */
package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.LoginActivity_re;
import com.melsatix.remotetutor.activity.account.SetActivity;
import com.melsatix.remotetutor.activity.homework.collection.CollectionExercisesActivity;
import com.melsatix.remotetutor.activity.homework.collection.CollectionExercisesActivity_re;
import com.melsatix.remotetutor.activity.homework.collection.MyCollectionActivity;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.PersonAboutUsActivity;
import com.melsatix.remotetutor.activity.person.PersonAboutUsActivity_re;
import com.melsatix.remotetutor.activity.person.PersonCustomerServiceActivity_re;
import com.melsatix.remotetutor.activity.person.PersonSettingActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyComplaintActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyComplaintActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyEvaluationActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyEvaluationActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyMsgActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyMsgActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectCategoryActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectQuestionActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectTeacherActivity_re;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity_re;
import com.melsatix.remotetutor.activity.person.treasure.TreasureConsumeHistoryActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRechargeHistoryActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRefundHistoryActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutor.xmpp.SingleOnlineTutorActivity;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.JobTest;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutorapp.wxapi.WXPayEntryActivity;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The app's pad layouts (IsPhone false), on a pad-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class PersonJobsTest extends JobTest {
    /**
     * Value of MyApplication.MAXCANSPEAKNUMBER captured before each test, so tearDown can put back
     * whatever olderAboutAndDeviceSettings writes.
     */
    private int speakers;

    @Before
    public void setUp() throws Exception {
        // Read at the start of every test, so the saved value is whatever the previous test left
        // after its own tearDown ran.
        speakers = MyApplication.MAXCANSPEAKNUMBER;
    }

    /** SetActivity changes these process-wide settings; later tests get them back as they were. */
    @After
    public void tearDown() {
        // Reset to false, not to a saved value; olderAboutAndDeviceSettings is the test here that
        // turns it on.
        JarApplication.IsOnlyPen = false;
        MyApplication.MAXCANSPEAKNUMBER = speakers;
    }

    /** Logs in to the new UI and opens the 我的 tab. */
    private Activity centre() {
        // Logs in to the newer home screen with the seeded account; tests of the older screens
        // call host.login themselves after setting IsNew to false.
        Activity home = host.login("13800000001", "123456");
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // Selecting the tab only posts the page change, so the looper is pumped before callers
        // look up views such as R.id.func_collection.
        host.pump();
        return home;
    }

    /**
     * Builds a table row from alternating keys and values. For example, row("Kind", "question",
     * "RefID", "90021") gives {"Kind":"question","RefID":"90021"}.
     */
    private static JSONObject row(Object... kv) {
        // The true argument makes fastjson keep the keys in the order they were put.
        JSONObject o = new JSONObject(true);
        // Keys sit at even indexes, so an odd number of arguments runs past the end of the array,
        // and a key that is not a String fails the cast.
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The text is on the top screen or on the dialog in front of it. */
    private boolean shows(String text) {
        // && binds tighter than ||, so the dialog is searched only when the top screen lacks the
        // text and a dialog is actually showing.
        return Host.find(host.top().getWindow().getDecorView(), text) != null
                || host.dialog() != null && Host.find(host.dialog().getWindow().getDecorView(), text) != null;
    }

    /** The list row that shows the text, on the dialog in front or else on the top screen. */
    private View row(String text) {
        // The dialog is searched first, so a list shown in a dialog (such as the sex and class
        // pickers) wins over the screen behind it.
        View v = host.dialog() == null ? null : Host.find(host.dialog().getWindow().getDecorView(), text);
        v = v != null ? v : Host.find(host.top().getWindow().getDecorView(), text);
        // Fails with host.describe() in the message, so a missing row reports what was on screen
        // at the time.
        assertTrue("no row " + text + " on " + host.describe(), v != null);
        // Climbs from the matched text view to the list's direct child, the whole row, so callers
        // can find the row's own buttons by id. The text must lie inside a RecyclerView or
        // AdapterView for the climb to stop.
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the list row that shows the text. */
    private void clickRow(String text) {
        View v = row(text);
        // Rows of an AdapterView reach its OnItemClickListener only through performItemClick; a
        // plain click on the row view does not.
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The position and the adapter's item id are looked up from the row, so the listener
            // gets the same arguments a real tap would give it.
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            // A RecyclerView has no item-click callback of its own, so its rows are clicked
            // directly.
            v.performClick();
        }
        // Pumped so that whatever the click starts (a dialog closing, a new activity) has run
        // before the caller looks again.
        host.pump();
    }

    @Test
    public void collectedQuestionsByCourseAndKnowledgePoint() {
        // Adds two collected questions for user 10001 on top of whatever the server already holds
        // for that user.
        server.put("collects", row("_uid", "10001", "Kind", "question", "RefID", "90021"));
        server.put("collects", row("_uid", "10001", "Kind", "question", "RefID", "90031"));
        centre().findViewById(R.id.func_collection).performClick();
        // Only the questions category is opened; collectedTeachersAndUncollectingOne opens the
        // teachers one from the same screen.
        host.until(PersonMyCollectCategoryActivity_re.class).findViewById(R.id.layout_category_question).performClick();
        Activity q = host.until(PersonMyCollectQuestionActivity_re.class);
        // A page per course: 数学 has two questions on one knowledge point, 英语 one.
        ((TabLayout) q.findViewById(R.id.tab_indicator)).getTabAt(1).select();
        // Waits until both knowledge points have loaded; each comes from a different course, per
        // the comment above.
        host.until("knowledge points", () -> shows("一元一次方程") && shows("时态"));
        // tv_num is the count of collected questions under that knowledge point.
        assertEquals("2", ((TextView) row("一元一次方程").findViewById(R.id.tv_num)).getText().toString());
        clickRow("一元一次方程");
        Activity ex = host.until(CollectionExercisesActivity_re.class);
        ListView list = ex.findViewById(R.id.list);
        String first = "方程x-3=0的解是? 1.x=0 2.x=3 3.x=-3 4.x=1";
        // Two rows in the adapter and the first question's text on screen show the list has
        // loaded.
        host.until("two questions", () -> list.getAdapter().getCount() == 2 && shows(first));
        // collection_ib on a question row removes that question from the collection.
        row(first).findViewById(R.id.collection_ib).performClick();
        // Waits for both the smaller adapter count and the text going away, so the row is gone
        // from the view as well as from the adapter.
        host.until("one question left", () -> list.getAdapter().getCount() == 1 && !shows(first));
        StringBuilder left = new StringBuilder();
        // Reads the collects table after the uncollect, to check what the server now holds.
        for (JSONObject c : server.table("collects")) {
            // Non-matching rows append an empty string, so only user 10001's question RefIDs are
            // collected, each followed by a space.
            left.append("question".equals(c.getString("Kind")) && "10001".equals(c.getString("_uid")) ? c.getString("RefID") + " " : "");
        }
        // 90021 was put at the start and is missing here, so it is the row the uncollect deleted;
        // 90031 and 90022 remain in the table's order, and the trailing space comes from the loop.
        assertEquals("90031 90022 ", left.toString());
    }

    @Test
    public void collectedTeachersAndUncollectingOne() {
        Activity home = centre();
        home.findViewById(R.id.func_collection).performClick();
        host.until(PersonMyCollectCategoryActivity_re.class).findViewById(R.id.layout_category_teacher).performClick();
        host.until(PersonMyCollectTeacherActivity_re.class);
        RecyclerView list = host.top().findViewById(R.id.recycler_view);
        // Both conditions are needed: the count alone can be reached before the row views are
        // bound with names.
        host.until("two teachers", () -> list.getAdapter().getItemCount() == 2 && shows("王老师"));
        // iv_collect on a teacher row removes that teacher from the collection.
        row("王老师").findViewById(R.id.iv_collect).performClick();
        // 刘老师 still showing proves the other teacher survived, not just that the list shrank.
        host.until("王老师 gone", () -> list.getAdapter().getItemCount() == 1 && !shows("王老师") && shows("刘老师"));
        StringBuilder left = new StringBuilder();
        for (JSONObject c : server.table("collects")) {
            // No separator is appended, so the assertion below also proves that exactly one
            // teacher row is left.
            left.append("teacher".equals(c.getString("Kind")) && "10001".equals(c.getString("_uid")) ? c.getString("RefID") : "");
        }
        // 20002 is the RefID of the teacher still collected; 王老师's row is no longer in the table.
        assertEquals("20002", left.toString());
    }

    @Test
    public void olderCentreChangesTheHeadImageByCamera() throws Exception {
        // Switches the login to the older screens, reached through R.id.id_main_gerenzhongxin.
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_gerenzhongxin).performClick();
        Activity centre = host.until(ActivityMyCenter.class);
        assertTrue(host.describe(), shows("张小明") && shows("北京市第一中学") && shows("初中") && shows("13800000001"));
        centre.findViewById(R.id.mycenter_head_img).performClick();
        host.pump();
        // The head image opens a PopupWindow, not a dialog, so its content comes from the
        // application shadow's latest popup.
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_dialog_select_take_picture).performClick();
        host.pump();
        // host.outside records intents sent out of the app; the newest one is the camera request
        // the popup just made.
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The camera result arrives with null data, so the photo can only reach the app through
        // the file at PictureUtil.mpath. That file must be written before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(PictureUtil.mpath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Hands the result back to the centre screen as if the camera had returned, which opens
        // the crop screen.
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        host.click("确定");
        // The upload finishes asynchronously; it is done once the stored head image URL points at
        // the file store.
        host.until("the new head image", () -> PreferencesUtils.getString(KeysPref.HeadImage).startsWith("https://files.example/Head/"));
        // The same URL must be both in preferences and on the server's user row.
        assertEquals(PreferencesUtils.getString(KeysPref.HeadImage), server.table("users").get(0).getString("HeadImage"));
        // The picture comes back from the file store over https.
        ImageView head = centre.findViewById(R.id.mycenter_head_img);
        // Waits for the image to be fetched and decoded into a BitmapDrawable, not just for the
        // URL to change.
        host.until("the head image shown", () -> head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void editProfileChecksTheEmailThenSaves() {
        Activity home = centre();
        // The header joins the name with an online marker, and the stage with the province and
        // district.
        assertTrue(host.describe(), shows("张小明(在线)") && shows("初中  北京市-朝阳区"));
        home.findViewById(R.id.menu_edit).performClick();
        Activity edit = host.until(PersonalInfoDetailsActivity_re.class);
        EditText name = edit.findViewById(R.id.person_info_txt_name);
        host.until("the profile", () -> "张小明".equals(name.getText().toString()));
        name.setText("张大明");
        edit.findViewById(R.id.person_info_txt_sex).performClick();
        host.pump();
        clickRow("女");
        edit.findViewById(R.id.person_info_txt_cls).performClick();
        host.pump();
        clickRow("5班");
        View area = edit.findViewById(R.id.person_info_txt_province_city_district);
        // The picker's data may not be ready on the first click, so the area field is clicked
        // again until a showing popup appears.
        host.until("the area picker", () -> {
            area.performClick();
            return shadowOf(host.app).getLatestPopupWindow() != null && shadowOf(host.app).getLatestPopupWindow().isShowing();
        });
        View picker = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // The popup content's second child holds the wheels; the third wheel is the district.
        NumberPicker district = (NumberPicker) ((ViewGroup) ((ViewGroup) picker).getChildAt(1)).getChildAt(2);
        // Checks the label before selecting, so index 3 is known to be 海淀区 rather than assumed.
        assertEquals("海淀区", district.getDisplayedValues()[3]);
        district.setValue(3);
        Host.find(picker, "确定").performClick();
        // Picking a new district reloads the school, and the district's school is shown once that
        // is done.
        host.until("the area's school", () -> shows("海淀实验中学"));
        // A birthday picker cancelled once still opens on the birthday.
        TextView birth = edit.findViewById(R.id.person_info_txt_birthdate);
        assertEquals("2008-05-01", birth.getText().toString());
        birth.performClick();
        Host.find(shadowOf(host.app).getLatestPopupWindow().getContentView(), "取消").performClick();
        // Opened a second time after 取消, to check the cancel did not move the picker off the
        // stored date.
        birth.performClick();
        // Submitting without turning a wheel must give back the same birthday.
        Host.find(shadowOf(host.app).getLatestPopupWindow().getContentView(), "提交").performClick();
        assertEquals("2008-05-01", birth.getText().toString());
        EditText email = edit.findViewById(R.id.person_info_edt_email);
        // An address with no @ is rejected before anything is saved.
        email.setText("dm.example.com");
        edit.findViewById(R.id.menu_save).performClick();
        host.click("确认");
        // The toast proves the email check ran after the 确认 on the save dialog.
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        // The name typed earlier has not reached the server, so the failed check stopped the whole
        // save.
        assertEquals("张小明", server.table("users").get(0).getString("Name"));
        email.setText("dm@example.com");
        edit.findViewById(R.id.menu_save).performClick();
        host.click("确认");
        // A successful save closes the edit screen and returns to home.
        host.until(HomeActivity.class);
        host.until("the new name", () -> shows("张大明(在线)"));
        assertTrue(host.describe(), shows("初中  北京市-海淀区"));
        JSONObject u = server.table("users").get(0);
        assertEquals("张大明", u.getString("Name"));
        assertEquals("女", u.getString("Sex"));
        assertEquals("dm@example.com", u.getString("Email"));
        // 5班 is stored as TeamID 5.
        assertEquals("5", u.getString("TeamID"));
        // 110108 is the stored DistrictID for the 海淀区 picked on the wheel.
        assertEquals("110108", u.getString("DistrictID"));
        home.findViewById(R.id.menu_edit).performClick();
        Activity again = host.until(PersonalInfoDetailsActivity_re.class);
        host.until("the saved profile", () -> "张大明".equals(((EditText) again.findViewById(R.id.person_info_txt_name)).getText().toString()));
        assertEquals("5班", ((TextView) again.findViewById(R.id.person_info_txt_cls)).getText().toString());
        again.findViewById(R.id.person_info_txt_cls).performClick();
        host.pump();
        clickRow("6班");
        // Leaving with menu_back and answering 确认 also saves; the asserts below check the class
        // change reached the server and preferences.
        again.findViewById(R.id.menu_back).performClick();
        host.click("确认");
        host.until(HomeActivity.class);
        // The second visit saved only the class; it reaches both the server and the local TeamID
        // preference.
        assertEquals("6", server.table("users").get(0).getString("TeamID"));
        assertEquals("6", PreferencesUtils.getString(KeysPref.TeamID));
    }

    @Test
    public void olderProfileScreenSaves() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_right_goto).performClick();
        Activity edit = host.until(PersonalInfoDetailsActivity.class);
        EditText qq = edit.findViewById(R.id.person_info_edt_qq);
        // The QQ field reads 10001 once the profile has loaded; editing before that would be
        // overwritten.
        host.until("the profile", () -> "10001".equals(qq.getText().toString()));
        qq.setText("5566778");
        ((EditText) edit.findViewById(R.id.person_info_txt_name)).setText("张大明");
        // person_info_wonmen selects female; it is saved as Sex 女.
        edit.findViewById(R.id.person_info_wonmen).performClick();
        host.click("保存");
        host.click("确认");
        host.until(ActivityMyCenter.class);
        assertTrue(shows("张大明"));
        JSONObject u = server.table("users").get(0);
        assertEquals("5566778", u.getString("QQ"));
        assertEquals("女", u.getString("Sex"));
    }

    @Test
    public void olderProfileScreenSavesTheGradePickedWithANewStage() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_right_goto).performClick();
        Activity edit = host.until(PersonalInfoDetailsActivity.class);
        EditText qq = edit.findViewById(R.id.person_info_edt_qq);
        host.until("the profile", () -> "10001".equals(qq.getText().toString()));
        View grade = edit.findViewById(R.id.person_info_txt_grade);
        // Clicked again until a popup is showing, as with the area picker, since its data may
        // still be loading.
        host.until("the grade picker", () -> {
            grade.performClick();
            return shadowOf(host.app).getLatestPopupWindow() != null && shadowOf(host.app).getLatestPopupWindow().isShowing();
        });
        View picker = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // The popup content's second child holds two wheels: stage first, then grade.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker).getChildAt(1);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2);
        ((NumberPicker) wheels.getChildAt(1)).setValue(0);
        Host.find(picker, "确定").performClick();
        // The stage is set before the grade, and the field joins the two labels with a hyphen.
        assertEquals("高中-高一", ((TextView) grade).getText().toString());
        host.click("保存");
        host.click("确认");
        host.until(ActivityMyCenter.class);
        JSONObject u = server.table("users").get(0);
        // Stage and grade are saved as their IDs: 3 for 高中 and 10 for 高一.
        assertEquals("3", u.getString("StageID"));
        assertEquals("10", u.getString("GradeID"));
    }

    @Test
    public void walletShowsBalanceRechargesAndSpending() {
        centre().findViewById(R.id.func_finance).performClick();
        Activity w = host.until(MyTreasureActivity_re.class);
        host.until("the records", () -> shows("微信充值") && shows("支付宝充值") && shows("第一讲 一元一次方程") && shows("练习题01"));
        // The balance is formatted to two decimals.
        assertEquals("500.00", ((TextView) w.findViewById(R.id.tv_balance)).getText().toString());
        // tv_amount is read from the row of the 微信充值 record, whose amount is 300.00.
        assertEquals("300.00", ((TextView) row("微信充值").findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void olderWalletHistories() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_recharge).performClick();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_recharge_history).performClick();
        host.until(TreasureRechargeHistoryActivity.class);
        // Each history screen is finished before the next, so host.until finds MyTreasureActivity
        // on top again.
        host.until("recharges", () -> shows("+300.00元") && shows("微信-转账") && shows("支付宝-转账") && shows("378.00鱼丸"));
        host.top().finish();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_consume_history).performClick();
        host.until(TreasureConsumeHistoryActivity.class);
        host.until("payments", () -> shows("-10.00鱼丸") && shows("练习题01") && shows("22.00鱼丸"));
        host.top().finish();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_refund_history).performClick();
        host.until(TreasureRefundHistoryActivity.class);
        host.until("refunds", () -> shows("+5.00鱼丸") && shows("第3课时请假退费") && shows("23.00鱼丸"));
        host.top().finish();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_account_recharge).performClick();
        host.until(RechargeActivity.class);
    }

    @Test
    public void rechargeOrdersFromTheBackendAndStaysUnpaid() {
        centre().findViewById(R.id.func_finance).performClick();
        host.until(MyTreasureActivity_re.class).findViewById(R.id.btn_recharge).performClick();
        Activity r = host.until(RechargeActivity.class);
        EditText amount = r.findViewById(R.id.et_input_amount);
        View pay = r.findViewById(R.id.btn_pay);
        assertEquals("500", amount.getText().toString());
        // 2001 entered in the box leaves the pay button disabled.
        amount.setText("2001");
        assertFalse(pay.isEnabled());
        // Picking the 1500 item replaces the typed amount, which enables the button again.
        r.findViewById(R.id.layout_recharge_item_1500).performClick();
        assertTrue(pay.isEnabled());
        pay.performClick();
        // The protocol checkbox is checked before any order is made.
        assertEquals("请先阅读充值协议", ShadowToast.getTextOfLatestToast());
        // Alipay (the default way): the order comes from the backend, the payment answers unpaid.
        ((CheckBox) r.findViewById(R.id.recharge_agree_protocol)).setChecked(true);
        pay.performClick();
        host.pump();
        // The confirm dialog names the payment way and the amount in 鱼丸.
        assertTrue(host.describe(), shows("确认用支付宝向账户充值1500鱼丸吗？"));
        host.click("确认");
        // The order is made first, and an unpaid result leaves the user on the recharge screen.
        host.until("Alipay's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        host.until(RechargeActivity.class);
        // WeChat: the order comes too, but the stand-in has no WeChat app.
        r.findViewById(R.id.layout_wxpay).performClick();
        // Set after switching the payment way, so the second order is for 30.
        amount.setText("30");
        pay.performClick();
        host.click("确认");
        host.until(WXPayEntryActivity.class);
        host.until("WeChat's answer", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        StringBuilder orders = new StringBuilder();
        for (JSONObject o : server.table("orders")) {
            orders.append(o.getString("Amount")).append('/').append(o.getString("Type")).append('/').append(o.getString("Status")).append(' ');
        }
        // Each order is Amount/Type/Status; the 30 order has Type 1 and the 1500 order Type 2,
        // both with Status 0, listed in the table's order.
        assertEquals("30.00/1/0 1500.00/2/0 ", orders.toString());
        // Unpaid orders leave the balance unchanged, both on the server and on screen.
        assertEquals("500.00", server.table("users").get(0).getString("Balance"));
        assertEquals("余额(500.00鱼丸)", ((TextView) r.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void customerServiceComplaintsEvaluationsFeedback() {
        // Adds a handled complaint (Status 2 with a DealRemark) to the one already on the server.
        server.put("complaints", row("_uid", "10001", "ComplaiID", "2", "PayTypeName", "班课", "Content", "老师迟到了",
                "CreateDate", "2020-03-01 10:00:00", "Status", "2", "DealRemark", "已提醒老师", "ComTitle", "第1课时 代数式"));
        centre().findViewById(R.id.func_customer_service).performClick();
        Activity cs = host.until(PersonCustomerServiceActivity_re.class);
        cs.findViewById(R.id.tv_complaint).performClick();
        host.until(PersonalMyComplaintActivity_re.class);
        // Both complaints must show, each with its status text, and the handled one with its
        // reply.
        host.until("two complaints", () -> shows("通话中断了一次") && shows("投诉中") && shows("老师迟到了") && shows("已处理")
                && shows("已提醒老师"));
        host.top().finish();
        host.until(PersonCustomerServiceActivity_re.class).findViewById(R.id.tv_comment).performClick();
        host.until(PersonalMyEvaluationActivity_re.class);
        host.until("my evaluation and the reply", () -> shows("讲解清楚") && shows("谢谢认可"));
        host.top().finish();
        host.until(PersonCustomerServiceActivity_re.class).findViewById(R.id.tv_advice).performClick();
        Activity fb = host.until(PersonalMyMsgActivity_re.class);
        // Submitting with both fields empty is rejected with a toast and nothing is sent.
        fb.findViewById(R.id.mymsg_btn_submit).performClick();
        assertEquals("请输入你的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.mymsg_editremark)).setText("答疑");
        ((EditText) fb.findViewById(R.id.mymsg_editcontent)).setText("希望增加夜间答疑");
        fb.findViewById(R.id.mymsg_btn_submit).performClick();
        host.until(PersonCustomerServiceActivity_re.class);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONObject f = server.table("feedback").get(0);
        // Remark and content are stored in separate fields of the one feedback row.
        assertEquals("答疑/希望增加夜间答疑", f.getString("Remark") + "/" + f.getString("Content"));
    }

    @Test
    public void olderCustomerService() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_complaint).performClick();
        host.until(PersonalMyComplaintActivity.class);
        // The older list shows the reply 网络原因,抱歉 on the complaint 通话中断了一次.
        host.until("complaints", () -> shows("通话中断了一次") && shows("网络原因,抱歉"));
        host.top().finish();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_evaluate).performClick();
        host.until(PersonalMyEvaluationActivity.class);
        host.until("evaluations", () -> shows("讲解清楚") && shows("谢谢认可"));
        host.top().finish();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_msg).performClick();
        Activity fb = host.until(PersonalMyMsgActivity.class);
        ((EditText) fb.findViewById(R.id.mymsg_editcontent)).setText("希望增加夜间答疑");
        fb.findViewById(R.id.mymsg_btn_submit).performClick();
        host.until(ActivityMyCenter.class);
        // Only the content field is filled here, and it reaches the feedback table.
        assertEquals("希望增加夜间答疑", server.table("feedback").get(0).getString("Content"));
    }

    @Test
    public void settingsShowTheVersionAndLogOut() throws Exception {
        Activity home = centre();
        // A 2 MiB file of zeros under apkList in the disk cache makes the cache size at least 2
        // MB.
        java.io.File apk = new java.io.File(FileUtil.getDiskCacheDir() + "/apkList/old.apk");
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        home.findViewById(R.id.func_setting).performClick();
        Activity set = host.until(PersonSettingActivity_re.class);
        TextView cache = set.findViewById(R.id.tv_cache);
        // The label is a whole number followed by MB, so MB is stripped before parsing.
        assertTrue(cache.getText().toString(), Integer.parseInt(cache.getText().toString().replace("MB", "")) >= 2);
        set.findViewById(R.id.layout_cache).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // Clearing the cache deletes the downloaded apk file.
        assertFalse(apk.exists());
        assertEquals("版本号 1.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());
        // With no newer row on the server, the check answers with a toast.
        set.findViewById(R.id.layout_version).performClick();
        host.until("the version check", () -> "当前应用已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // AppCode 2 makes this row newer than the installed build, so the next check shows the
        // upgrade dialog.
        server.put("appVersions", row("AppCode", "2", "AppVersion", "1.1", "AppPath", "http://x/app.apk", "Remark", "修复问题",
                "UpgradeFlag", "0", "APPType", "1", "DeviceType", "1"));
        set.findViewById(R.id.layout_version).performClick();
        host.until("the newer version", () -> shows("课鱼全新版本V1.1抢先体验"));
        // The dialog is closed by its own close icon so that the logout button behind it can be
        // reached.
        host.dialog().findViewById(R.id.check_version_close_iv).performClick();
        host.pump();
        set.findViewById(R.id.btn_logout).performClick();
        host.pump();
        host.click("退出");
        host.until(LoginActivity_re.class);
        // true is passed as the default, so the assert passes only if logout stored false.
        assertFalse(PreferencesUtils.getBoolean("isAytoLogin", true));
        // Logout keeps the user name, so the login screen can fill it in.
        assertEquals("13800000001", PreferencesUtils.getString(KeysPref.UserName));
    }

    @Test
    public void aboutShowsTheVersionAndClearsTheCache() throws Exception {
        Activity home = centre();
        // 3 MiB in the app's cache dir makes the label start with 3.0.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(host.app.getCacheDir(), "page.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        home.findViewById(R.id.func_about).performClick();
        Activity about = host.until(PersonAboutUsActivity_re.class);
        assertTrue(shows("课鱼学生端 1.0"));
        assertTrue(shows("版本号 V1.0"));
        TextView cache = about.findViewById(R.id.account_about_delete_cache_tv);
        // Only the start is checked, since the label carries a unit after the number.
        assertTrue(cache.getText().toString(), cache.getText().toString().startsWith("3.0"));
        about.findViewById(R.id.account_about_delete_cache_rlyt).performClick();
        host.pump();
        host.click("是");
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        // After clearing, the label shows 0KB.
        assertEquals("0KB", cache.getText().toString());
    }

    @Test
    public void olderAboutAndDeviceSettings() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_aboutus).performClick();
        host.until(PersonAboutUsActivity.class);
        // The about text is loaded asynchronously, so the test waits for it to start with 关于我们.
        host.until("about.txt", () -> ((TextView) host.top().findViewById(R.id.account_txt_users)).getText().toString().startsWith("关于我们"));
        host.top().finish();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_set).performClick();
        Activity set = host.until(SetActivity.class);
        // The pad's app white list is for the device manager only; a student does not see it.
        assertFalse(set.findViewById(R.id.account_set_app_white_list_btn).isShown());
        // This local shadows the speakers field, which still holds the value saved in setUp.
        EditText speakers = set.findViewById(R.id.account_set_can_speaker_edt);
        speakers.setText("");
        set.findViewById(R.id.account_set_can_speaker_btn).performClick();
        // An empty count is rejected and the setting is left unchanged.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        speakers.setText("4");
        set.findViewById(R.id.account_set_can_speaker_btn).performClick();
        assertEquals("上课发言人数已设置为:4人", ShadowToast.getTextOfLatestToast());
        // The value is written to the static field, which tearDown restores.
        assertEquals(4, MyApplication.MAXCANSPEAKNUMBER);
        ((CheckBox) set.findViewById(R.id.account_set_isOnlyPen)).setChecked(false);
        // Unchecking the box turns IsOnlyPen on, so the box and the flag are opposites.
        assertTrue(JarApplication.IsOnlyPen);
        assertTrue(shows("不可手写"));
    }

    @Test
    public void collectionDuringACallGoesToTheTeacher() {
        server.put("collects", row("_uid", "10001", "Kind", "question", "RefID", "90021"));
        List<JSONObject> sent = new ArrayList<>();
        // Records every message the IM client passes to listeners, so the test can read what the
        // call sends to the teacher.
        TIMManager.getInstance().addMessageListener(msgs -> {
            for (TIMMessage m : msgs) {
                // Each message's first element must be a custom element; its bytes are read as
                // UTF-8 JSON.
                sent.add(JSON.parseObject(new String(((TIMCustomElem) m.getElement(0)).getData(), StandardCharsets.UTF_8)));
            }
            // Returning false leaves the messages for any other listener.
            return false;
        });
        centre().findViewById(R.id.func_collection).performClick();
        host.until(PersonMyCollectCategoryActivity_re.class).findViewById(R.id.layout_category_teacher).performClick();
        host.until(PersonMyCollectTeacherActivity_re.class);
        host.until("teachers", () -> shows("王老师"));
        row("王老师").findViewById(R.id.btn_call).performClick();
        Activity send = host.until(QHSendActivity.class);
        ((EditText) send.findViewById(R.id.online_question_editext)).setText("第3题");
        send.findViewById(R.id.online_question_btn_next1).performClick();
        // hand_write_material opens the menu from which the collection is picked.
        host.until(SingleOnlineTutorActivity.class).findViewById(R.id.hand_write_material).performClick();
        host.pump();
        // 收藏本 is a row of a list; clickRow reaches it on a dialog in front, if one is showing.
        clickRow("收藏本");
        host.click("确认");
        host.until(MyCollectionActivity.class);
        clickRow("数学");
        host.until("knowledge points", () -> shows("一元一次方程"));
        // Clicked directly, unlike the earlier rows, which went through clickRow.
        row("一元一次方程").performClick();
        ListView list = host.until(CollectionExercisesActivity.class).findViewById(R.id.list);
        String question = "方程x-3=0的解是? 1.x=0 2.x=3 3.x=-3 4.x=1";
        host.until("the two collected questions", () -> list.getAdapter().getCount() == 2 && shows(question));
        // cb_check marks the question to send; 确认 sends the checked questions to the board.
        row(question).findViewById(R.id.cb_check).performClick();
        host.click("确认");
        host.until(SingleOnlineTutorActivity.class);
        // Type 300 marks the board message among all the messages the listener recorded.
        host.until("the board message", () -> sent.stream().anyMatch(m -> m.getIntValue("type") == 300));
        JSONObject board = null;
        for (JSONObject m : sent) {
            // Keeps the body of the last type-300 message.
            board = m.getIntValue("type") == 300 ? JSON.parseObject(m.getString("body")) : board;
        }
        // The board message has Type 390; its Content holds the chosen questions.
        assertEquals(390, board.getIntValue("Type"));
        JSONArray chosen = JSON.parseArray(board.getString("Content"));
        assertEquals(1, chosen.size());
        // Only 90021 was checked, so it is the one question sent.
        assertEquals("90021", chosen.getJSONObject(0).getString("QuestionInfoID"));
    }
}
