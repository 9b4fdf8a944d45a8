/*
 * Collects a feedback message and posts it. onCreate picks the phone or tablet layout from
 * MyApplication.IsPhone, sets the title and wires the submit button. A click trims the text and
 * rejects empty input with a toast; otherwise uploadMsg sends it with VolleyClient's token
 * request. A response with Code 1 shows success and closes the screen, and any other result shows
 * a toast and leaves the form open so the user can try again.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMyMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_info_mymsg_s);
        } else {
            setContentView(R.layout.activity_personal_info_mymsg);
        }

        TitleUtils.initTitle(this, "意见反馈");
        initView();
    }

    private void initView() {
        // The field is final so the anonymous click listener can read it.
        final EditText editcontent = (EditText) findViewById(R.id.mymsg_editcontent);
        Button btn_submit = (Button) findViewById(R.id.mymsg_btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String strcontent = editcontent.getText().toString().trim();
                // The text is trimmed before the check, so input made only of whitespace is also
                // rejected.
                if (StringUtil.isEmpty(strcontent)) {
                    ToastUtil.showToast("请输入你的意见");
                    return;
                }
                uploadMsg(strcontent);
            }
        });
    }

    private void uploadMsg(String strcontent) {
        JSONObject reportfeedback = new JSONObject();
        try {
            // This screen has no remark field, so Remark is always sent as an empty string.
            reportfeedback.put("Remark", "");
            reportfeedback.put("Content", strcontent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonFeedBack, reportfeedback, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // If Code or Message is missing, the JSONException is only printed: no toast
                    // is shown and the activity stays open.
                    int code = result.getInt("Code");
                    String msg = result.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("反馈成功");
                        finish();
                    } else {
                        // The server's Message is appended so the user sees why it was refused.
                        ToastUtil.showToast("反馈失败:" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("反馈失败，请重新反馈");
            }
        });
    }


}
