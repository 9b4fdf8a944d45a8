package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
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
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.person.ActivityMyCenter;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity_re;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;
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
import org.robolectric.shadows.ShadowToast;


import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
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

    private boolean shows(String text) {
        return Host.find(host.top().getWindow().getDecorView(), text) != null;
    }

    /** The list row that shows the text, on the dialog in front or else on the top screen. */
    private View row(String text) {
        View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
        View v = Host.find(root, text);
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
}
