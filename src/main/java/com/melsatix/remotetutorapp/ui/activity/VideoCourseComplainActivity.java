/*
 * Lets the user write a complaint about a video course and post it to the complaint endpoint with
 * the user's token. initData reads the teacher and course IDs from the Intent, and a click on
 * submit checks the trimmed text, disables the button and calls submitContent. Both response
 * callbacks enable the button again, and a response with Code 1 sets hasCompl and closes the
 * screen.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseComplainActivity extends BaseActivity {
    @BindView(R.id.myclassroom_com_editcontent)
    EditText myclassroom_com_editcontent;
    @BindView(R.id.myclassroom_com_btn_submit)
    Button myclassroom_com_btn_submit;
    private String TeacherAccountID;
    private String CourseID;
    private boolean hasCompl = false;

    @Override
    public int getLayoutId() {
        // Picks the phone or tablet layout according to MyApplication.IsPhone.
        return MyApplication.IsPhone ? R.layout.activity_video_course_complain_s : R.layout.activity_video_course_complain;
    }

    @Override
    public void initView() {
        TitleUtils.initTitle(this, "投诉");
    }

    @Override
    public void initData() {
        // Either ID is null when the extra is absent, and org.json's put then leaves that key out
        // of the request.
        TeacherAccountID = getIntent().getStringExtra("TeacherAccountID");
        CourseID = getIntent().getStringExtra("CourseID");
    }

    @OnClick({R.id.myclassroom_com_btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myclassroom_com_btn_submit:
                // Trimmed, so input made only of whitespace counts as empty.
                String strContent = myclassroom_com_editcontent.getText().toString().trim();
                if (TextUtils.isEmpty(strContent)) {
                    ToastUtil.showToast("您还未输入投诉内容!");
                    return;
                }
                // hasCompl turns true only on a successful submit, which also finishes the
                // activity.
                if (hasCompl) {
                    ToastUtil.showToast("已经投诉过了!");
                } else {
                    // Disabling the button blocks a second request while one is in flight.
                    myclassroom_com_btn_submit.setEnabled(false);
                    submitContent();
                }
                break;
        }
    }

    private void submitContent() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TeacherAccountID", TeacherAccountID);
            // Sent as the same constant "4" with every complaint.
            jsonObject.put("PayID", "4");
            jsonObject.put("InfoID", CourseID);
            jsonObject.put("Content", myclassroom_com_editcontent.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonQuestionComplain, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                // The button is enabled before parsing, so a malformed response still leaves it
                // usable.
                myclassroom_com_btn_submit.setEnabled(true);
                int Code;
                String Message;
                try {
                    Code = result.getInt("Code");
                    Message = result.getString("Message");
                    // Code 1 means success; any other code shows the server's Message.
                    if (Code == 1) {
                        ToastUtil.showToast("提交成功!");
                        hasCompl = true;
                        finish();
                    } else {
                        ToastUtil.showToast("提交失败:" + Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                myclassroom_com_btn_submit.setEnabled(true);
                // A network failure keeps the typed text so the user can submit it again.
                ToastUtil.showToast("提交失败，请重新提交!");
            }
        });
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }
}
