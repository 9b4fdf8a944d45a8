package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.PersonCustomerServiceActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyComplaintActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyComplaintActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyEvaluationActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyEvaluationActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalMyMsgActivity;
import com.melsatix.remotetutor.activity.person.PersonalMyMsgActivity_re;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity_re;
import com.melsatix.remotetutor.activity.person.treasure.TreasureConsumeHistoryActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRechargeHistoryActivity;
import com.melsatix.remotetutor.activity.person.treasure.TreasureRefundHistoryActivity;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity_re;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;
import com.melsatix.remotetutorapp.wxapi.WXPayEntryActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.homework.collection.CollectionExercisesActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectCategoryActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectQuestionActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectTeacherActivity_re;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import java.io.FileOutputStream;

import stubserver.StubServer;

/** The app's pad layouts (IsPhone false), on a pad-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class PersonJobsTest {
    private StubServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    /** Logs in to the new UI and opens the 我的 tab. */
    private Activity centre() {
        Activity home = host.login("13800000001", "123456");
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        host.pump();
        return home;
    }

    private static JSONObject row(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The text is on the top screen or on the dialog in front of it. */
    private boolean shows(String text) {
        return Host.find(host.top().getWindow().getDecorView(), text) != null
                || host.dialog() != null && Host.find(host.dialog().getWindow().getDecorView(), text) != null;
    }

    /** The list row that shows the text, on the dialog in front or else on the top screen. */
    private View row(String text) {
        View v = host.dialog() == null ? null : Host.find(host.dialog().getWindow().getDecorView(), text);
        v = v != null ? v : Host.find(host.top().getWindow().getDecorView(), text);
        assertTrue("no row " + text + " on " + host.describe(), v != null);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the list row that shows the text. */
    private void clickRow(String text) {
        View v = row(text);
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        host.pump();
    }

    @Test
    public void collectedQuestionsByCourseAndKnowledgePoint() {
        server.put("collects", row("_uid", "10001", "Kind", "question", "RefID", "90021"));
        server.put("collects", row("_uid", "10001", "Kind", "question", "RefID", "90031"));
        Activity home = centre();
        home.findViewById(R.id.func_collection).performClick();
        Activity cat = host.until(PersonMyCollectCategoryActivity_re.class);
        cat.findViewById(R.id.layout_category_question).performClick();
        Activity q = host.until(PersonMyCollectQuestionActivity_re.class);
        System.out.println("XX " + host.describe());
        ((TabLayout) q.findViewById(R.id.tab_indicator)).getTabAt(1).select();
        host.until("knowledge points", () -> shows("一元一次方程"));
        System.out.println("XX " + host.describe());
        clickRow("一元一次方程");
        Activity ex = host.until(CollectionExercisesActivity_re.class);
        host.until("questions", () -> ((android.widget.ListView) ex.findViewById(R.id.list)).getAdapter().getCount() > 0);
        System.out.println("XX " + host.describe());
    }

    @Test
    public void collectedTeachersAndUncollectingOne() {
        Activity home = centre();
        home.findViewById(R.id.func_collection).performClick();
        host.until(PersonMyCollectCategoryActivity_re.class).findViewById(R.id.layout_category_teacher).performClick();
        host.until(PersonMyCollectTeacherActivity_re.class);
        RecyclerView list = host.top().findViewById(R.id.recycler_view);
        host.until("two teachers", () -> list.getAdapter().getItemCount() == 2 && shows("王老师"));
        row("王老师").findViewById(R.id.iv_collect).performClick();
        host.until("王老师 gone", () -> list.getAdapter().getItemCount() == 1 && !shows("王老师") && shows("刘老师"));
        System.out.println("XX " + server.table("collects"));
    }

    @Test
    public void personalCentreShowsTheProfile() {
        Activity home = centre();
        System.out.println("XX " + host.describe());
    }

    @Test
    public void olderCentreChangesTheHeadImageByCamera() throws Exception {
        JarApplication.IsNew = false;
        Activity main = host.login("13800000001", "123456");
        main.findViewById(R.id.id_main_gerenzhongxin).performClick();
        Activity centre = host.until(ActivityMyCenter.class);
        System.out.println("XX " + host.describe());
        centre.findViewById(R.id.mycenter_head_img).performClick();
        host.pump();
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_dialog_select_take_picture).performClick();
        host.pump();
        Intent camera = host.outside.get(host.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(PictureUtil.mpath)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(centre).receiveResult(camera, Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        host.click("确定");
        host.until("the new head image", () -> PreferencesUtils.getString(KeysPref.HeadImage).contains("/files/"));
        System.out.println("XX " + server.table("users").get(0));
    }

    @Test
    public void editProfileChecksTheEmailThenSaves() {
        Activity home = centre();
        home.findViewById(R.id.menu_edit).performClick();
        Activity edit = host.until(PersonalInfoDetailsActivity_re.class);
        EditText name = edit.findViewById(R.id.person_info_txt_name);
        host.until("the profile", () -> "张小明".equals(name.getText().toString()));
        name.setText("张大明");
        edit.findViewById(R.id.person_info_txt_sex).performClick();
        host.pump();
        clickRow("女");
        EditText email = edit.findViewById(R.id.person_info_edt_email);
        email.setText("dm.example.com");
        edit.findViewById(R.id.menu_save).performClick();
        host.click("确认");
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals("张小明", server.table("users").get(0).getString("Name"));
        email.setText("dm@example.com");
        edit.findViewById(R.id.menu_save).performClick();
        host.click("确认");
        host.until(HomeActivity.class);
        host.until("the new name", () -> shows("张大明(在线)"));
        JSONObject u = server.table("users").get(0);
        assertEquals("张大明", u.getString("Name"));
        assertEquals("女", u.getString("Sex"));
        assertEquals("dm@example.com", u.getString("Email"));
    }

    @Test
    public void olderProfileScreenSaves() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_right_goto).performClick();
        Activity edit = host.until(PersonalInfoDetailsActivity.class);
        EditText qq = edit.findViewById(R.id.person_info_edt_qq);
        host.until("the profile", () -> "10001".equals(qq.getText().toString()));
        qq.setText("5566778");
        ((EditText) edit.findViewById(R.id.person_info_txt_name)).setText("张大明");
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
    public void walletShowsBalanceRechargesAndSpending() {
        centre().findViewById(R.id.func_finance).performClick();
        Activity w = host.until(MyTreasureActivity_re.class);
        host.until("the records", () -> shows("微信充值") && shows("支付宝充值") && shows("第一讲 一元一次方程") && shows("练习题01"));
        assertEquals("500.00", ((TextView) w.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("300.00", ((TextView) row("微信充值").findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void olderWalletHistories() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_recharge).performClick();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_recharge_history).performClick();
        host.until(TreasureRechargeHistoryActivity.class);
        host.until("recharges", () -> shows("+300.00元") && shows("微信-转账") && shows("支付宝-转账") && shows("378.00鱼丸"));
        host.top().finish();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_consume_history).performClick();
        host.until(TreasureConsumeHistoryActivity.class);
        host.until("payments", () -> shows("-10.00鱼丸") && shows("练习题01") && shows("22.00鱼丸"));
        host.top().finish();
        host.until(MyTreasureActivity.class).findViewById(R.id.treasure_line_refund_history).performClick();
        host.until(TreasureRefundHistoryActivity.class);
        host.until("refunds", () -> shows("+5.00鱼丸") && shows("第3课时请假退费") && shows("23.00鱼丸"));
    }

    @Test
    public void rechargeOrdersFromTheBackendAndStaysUnpaid() {
        centre().findViewById(R.id.func_finance).performClick();
        host.until(MyTreasureActivity_re.class).findViewById(R.id.btn_recharge).performClick();
        Activity r = host.until(RechargeActivity.class);
        EditText amount = r.findViewById(R.id.et_input_amount);
        View pay = r.findViewById(R.id.btn_pay);
        assertEquals("500", amount.getText().toString());
        amount.setText("2001");
        assertFalse(pay.isEnabled());
        pay.performClick();
        host.pump();
        assertEquals("请先阅读充值协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) r.findViewById(R.id.recharge_agree_protocol)).setChecked(true);
        pay.performClick();
        assertEquals("单次充值数量为1-2000个", ShadowToast.getTextOfLatestToast());
        // Alipay (the default way): the order comes from the backend, the payment answers unpaid.
        r.findViewById(R.id.layout_recharge_item_1500).performClick();
        pay.performClick();
        host.pump();
        assertTrue(host.describe(), shows("确认用支付宝向账户充值1500鱼丸吗？"));
        host.click("确认");
        host.until("Alipay's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        host.until(RechargeActivity.class);
        // WeChat: the order comes too, but the stand-in has no WeChat app.
        r.findViewById(R.id.layout_wxpay).performClick();
        amount.setText("30");
        pay.performClick();
        host.click("确认");
        host.until(WXPayEntryActivity.class);
        host.until("WeChat's answer", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        StringBuilder orders = new StringBuilder();
        for (JSONObject o : server.table("orders")) {
            orders.append(o.getString("Amount")).append('/').append(o.getString("Type")).append('/').append(o.getString("Status")).append(' ');
        }
        assertEquals("30.00/1/0 1500.00/2/0 ", orders.toString());
        assertEquals("500.00", server.table("users").get(0).getString("Balance"));
        assertEquals("余额(500.00鱼丸)", ((TextView) r.findViewById(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void customerServiceComplaintsEvaluationsFeedback() {
        server.put("complaints", row("_uid", "10001", "ComplaiID", "2", "PayTypeName", "班课", "Content", "老师迟到了",
                "CreateDate", "2020-03-01 10:00:00", "Status", "2", "DealRemark", "已提醒老师", "ComTitle", "第1课时 代数式"));
        centre().findViewById(R.id.func_customer_service).performClick();
        Activity cs = host.until(PersonCustomerServiceActivity_re.class);
        cs.findViewById(R.id.tv_complaint).performClick();
        host.until(PersonalMyComplaintActivity_re.class);
        host.until("two complaints", () -> shows("通话中断了一次") && shows("投诉中") && shows("老师迟到了") && shows("已处理")
                && shows("已提醒老师"));
        host.top().finish();
        host.until(PersonCustomerServiceActivity_re.class).findViewById(R.id.tv_comment).performClick();
        host.until(PersonalMyEvaluationActivity_re.class);
        host.until("my evaluation and the reply", () -> shows("讲解清楚") && shows("谢谢认可"));
        host.top().finish();
        host.until(PersonCustomerServiceActivity_re.class).findViewById(R.id.tv_advice).performClick();
        Activity fb = host.until(PersonalMyMsgActivity_re.class);
        fb.findViewById(R.id.mymsg_btn_submit).performClick();
        assertEquals("请输入你的意见", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.mymsg_editremark)).setText("答疑");
        ((EditText) fb.findViewById(R.id.mymsg_editcontent)).setText("希望增加夜间答疑");
        fb.findViewById(R.id.mymsg_btn_submit).performClick();
        host.until(PersonCustomerServiceActivity_re.class);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        JSONObject f = server.table("feedback").get(0);
        assertEquals("答疑/希望增加夜间答疑", f.getString("Remark") + "/" + f.getString("Content"));
    }

    @Test
    public void olderCustomerService() {
        JarApplication.IsNew = false;
        host.login("13800000001", "123456").findViewById(R.id.id_main_gerenzhongxin).performClick();
        host.until(ActivityMyCenter.class).findViewById(R.id.mycenter_line_complaint).performClick();
        host.until(PersonalMyComplaintActivity.class);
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
        assertEquals("希望增加夜间答疑", server.table("feedback").get(0).getString("Content"));
    }
}
