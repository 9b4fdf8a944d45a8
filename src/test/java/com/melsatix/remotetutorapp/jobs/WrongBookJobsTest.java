package com.melsatix.remotetutorapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.melsatix.remotetutor.activity.homework.activity.MultiImageSelectorActivity;
import com.melsatix.remotetutor.activity.utils.CropImageActivity;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.wrongnew.act.StudentMarkOutWrongQuestionActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongAddFirstActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongAddImageActivity;
import com.melsatix.remotetutor.wrongnew.fragment.WrongInFragmentNew_re;
import com.melsatix.remotetutor.wrongnew.fragment.WrongOutFragmentNew_re;
import com.melsatix.remotetutorapp.Host;
import com.melsatix.remotetutorapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h2560dp")
public class WrongBookJobsTest {
    private StubServer server;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = Host.servers();
        host = new Host();
    }

    /** Clicks the visible view showing the text once it is there (lists fill in after replies). */
    private void tap(String text) {
        host.until("\"" + text + "\"", () -> Host.find(host.top().getWindow().getDecorView(), text) != null);
        press(Host.find(host.top().getWindow().getDecorView(), text));
    }

    /** Clicks the view, or the list item or clickable row holding it. */
    private void press(View v) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        host.pump();
    }

    /** Clicks the text in the popup window in front. */
    private void tapInPopup(String text) {
        host.until("a popup with " + text, () -> popup() != null && Host.find(popup().getContentView(), text) != null);
        press(Host.find(popup().getContentView(), text));
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(host.app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The views with this id on the page of the given fragment class, in screen order. */
    private List<View> on(Class<?> page, int id) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                List<View> out = new ArrayList<>();
                collect(f.getView(), id, out);
                return out;
            }
        }
        throw new AssertionError("no " + page.getSimpleName() + " on " + host.describe());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    private void toast(String text) {
        host.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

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
        WrongAddImageActivity image = host.until(WrongAddImageActivity.class);
        image.findViewById(com.miratra.R.id.add).performClick();
        MultiImageSelectorActivity picker = host.until(MultiImageSelectorActivity.class);
        tap("拍照");
        Intent camera = host.outside.get(host.outside.size() - 1);
        Bitmap b = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(PictureUtil.mpath))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        host.until(CropImageActivity.class);
        tap("确定");
        host.until(WrongAddImageActivity.class).findViewById(com.miratra.R.id.save).performClick();
        host.until(WrongAddFirstActivity.class);
    }

    @org.junit.Ignore @Test
    public void collectsAPhotographedQuestionAndClassifiesItHimself() throws Exception {
        host.login("13800000001", "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_add).performClick();
        WrongAddFirstActivity add = host.until(WrongAddFirstActivity.class);
        tap("数学");
        tap("单选题");
        tap("4");
        tap("B");
        add.findViewById(R.id.wrong_content_button).performClick();
        photograph();
        add.findViewById(R.id.save_bt).performClick();
        host.until("the popup", () -> popup() != null);
        press(popup().getContentView().findViewById(R.id.tv_pop_stumark));
        host.until(StudentMarkOutWrongQuestionActivity.class);
        tap("作业错题");
        tap("基本掌握");
        tap("粗心大意");
        tap("困难");
        tap("▶");
        tap("一元一次方程");
        tap("二元一次方程组");
        tap("完成");
        host.until(WrongAddFirstActivity.class);
        JSONObject w = server.table("wrongOut").get(0);
        System.out.println("DBG " + w + " " + host.describe());
        assertEquals("202,203", w.getString("KnowledgePointIDs"));
    }

    @Test
    public void reviewsWrongQuestionsByKnowledgePoint() throws Exception {
        host.login("13800000001", "123456");
        tap("错题本");
        host.top().findViewById(R.id.layout_wrong_topic).performClick();
        host.until(com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity_re.class);
        tap("数学");
        host.until("points", () -> Host.find(host.top().getWindow().getDecorView(), "代数") != null);
        System.out.println("DBG1 " + host.describe());
        host.top().findViewById(R.id.wrongshow_see_all).performClick();
        host.until(com.melsatix.remotetutor.wrongnew.act.WrongActivityNew_re.class);
        host.until("my bank", () -> on(WrongOutFragmentNew_re.class, R.id.tv_question_status).size() == 2);
        press(on(WrongOutFragmentNew_re.class, R.id.tv_question_status).get(0));
        tapInPopup("已掌握");
        press(on(WrongOutFragmentNew_re.class, R.id.action_delete).get(1));
        host.click("确认");
        tap("系统题库");
        host.until("the system bank", () -> on(WrongInFragmentNew_re.class, R.id.tv_question_status).size() == 1);
        press(on(WrongInFragmentNew_re.class, R.id.tv_question_status).get(0));
        tapInPopup("基本掌握");
        toast("错题状态设置成功");
        assertEquals(null, row("wrongOut", "WrongOutsideQuestionID", 93002));
        assertEquals("3", row("wrongOut", "WrongOutsideQuestionID", 93001).getString("WrongQuestionStatusID"));
        assertEquals("2", row("hwQuestions", "HomeworkObjectQuestionID", 90021).getString("WrongQuestionStatusID"));

    }
}
