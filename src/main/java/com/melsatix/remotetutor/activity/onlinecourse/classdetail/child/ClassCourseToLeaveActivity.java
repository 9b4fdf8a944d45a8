/*
 * Lets a student request leave for one lesson. It reads the lesson, class id, class name and
 * teacher account from the intent extras and shows the lesson through AppUtils.initView. On commit
 * it posts the class id, lesson id and trimmed reason to the server. On Code 1 it pushes a
 * type-210 message to the teacher, sets RESULT_OK and finishes; any other code shows the server's
 * Message. initBundle runs before initView because the click handler reads classModel and ClassID.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.child;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.CommonUtil;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.welvelix.push.ClassLeave;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 课时请假
 */
public class ClassCourseToLeaveActivity extends BaseActivity {

    /**
     * Filled from the extras in initBundle; askForLeave and sendMyLeaveMessage use them to build
     * the request and the teacher's message.
     */
    private String ClassID;
    private String ClassName;
    private String TeacherAccountID;

    private ClassLessonInfoDto classModel;// 当前课时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Three layouts: phone, all-in-one device, and the default tablet layout; each must hold
        // the two ids initView looks up.
        if (MyApplication.IsPhone == true) {
            setContentView(R.layout.activity_class_ask_for_leave_s);
        } else {
            if (JarApplication.isAllInOne) {
                setContentView(R.layout.activity_class_ask_for_leave_v);
            } else {
                setContentView(R.layout.activity_class_ask_for_leave);
            }
        }

        initBundle();
        initView();
    }

    private void initBundle() {
        Bundle bun = getIntent().getExtras();
        classModel = (ClassLessonInfoDto) bun.getSerializable("ClassLessonInfoDto");
        ClassID = bun.getString("ClassID");
        ClassName = bun.getString("Name");
        TeacherAccountID = bun.getString("TeacherAccountID");
        TitleUtils.initTitle(this, "课时请假");
    }

    private void initView() {
        View rootView = CommonUtil.getRootView(this);
        AppUtils.initView(rootView, classModel);
        final TextView editcontent = (TextView) findViewById(R.id.myclassroom_leave_editcontent);
        TextView tv_commit = (TextView) findViewById(R.id.myclassroom_leave_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String content = editcontent.getText().toString().trim();
                // The text is trimmed first, so input made only of whitespace is also rejected and
                // nothing is sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast("输入不能为空");
                    return;
                }

                askForLeave(ClassID, classModel.getClassLessonID(), StringUtil.isNull(content));
            }
        });
    }

    /*
     * 申请请假
     *
     * @param classid 班级 ID
     * @param ClassLessonID 课时 ID
     * @param reason 请假理由
     */
    private void askForLeave(String classid, final String ClassLessonID, String reason) {
        JSONObject obj = new JSONObject();
        try {
            // Request body keys are ClassID, ClassLessonID and LeaveReason.
            obj.put("ClassID", classid);
            obj.put("ClassLessonID", ClassLessonID);
            obj.put("LeaveReason", reason);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassLeave, obj, new VolleyClient.IProcessHttpResult() {

            @Override
            public void onSuccess(JSONObject res) {
                try {
                    int code = res.getInt("Code");
                    String mess = res.getString("Message");
                    if (code == 1) { // 请假成功
                        ToastUtil.showToast("已向老师提交请假申请");
                        // The teacher is notified only after the server accepts; finish then
                        // closes the screen so the same request is not submitted again from here.
                        sendMyLeaveMessage(ClassLessonID);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On a non-1 code the server's own Message text is shown unchanged.
                        ToastUtil.showToast(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
            }
        });
    }

    /*
     * 给老师发送消息
     *
     * @param ClassLessonID 当前课时ID
     */
    private void sendMyLeaveMessage(String ClassLessonID) {
        // Example: stored name "A" and lesson title "L1" give "A向你申请课时:L1请假".
        String message = PreferencesUtils.getString(KeysPref.Name) + "向你申请课时:" + classModel.getLessonTitle() + "请假";
        MessageDto sendModel = new MessageDto();
        sendModel.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
        sendModel.setSendTime(DateConverterUtils.getCurrentDate());
        // ClassLeave holds the message text, class id, lesson id and a "ClassName-LessonTitle"
        // title, e.g. "Math-L1"; it is serialized to JSON as the body.
        ClassLeave message_class = new ClassLeave(message, ClassID, ClassLessonID, ClassName + "-" + classModel.getLessonTitle());
        sendModel.setBody(GsonHelper.toStrJson(message_class));
        sendModel.setType(210);
        // Delivered to the teacher account taken from the extras, with the sender set to the
        // stored AccountID.
        BroadCastUtils.sendMessageToTeacher(TeacherAccountID, sendModel);
    }
}
