/*
 * Works like the plain feedback screen but adds a remark field. onCreate picks the phone or tablet
 * layout from MyApplication.IsPhone, with no title setup. The submit view, a TextView, checks only
 * the trimmed content and then hands both trimmed texts to uploadMsg. uploadMsg posts them as
 * Remark and Content through VolleyClient's token request; Code 1 shows success and finishes, and
 * other codes or a network failure show a toast and keep the form open.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMyMsgActivity_re extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_info_mymsg_s_re);
        } else {
            setContentView(R.layout.activity_personal_info_mymsg_re);
        }

        initView();
    }

    private void initView() {
        final EditText editremark = findViewById(R.id.mymsg_editremark);
        final EditText editcontent = findViewById(R.id.mymsg_editcontent);
        TextView btn_submit = findViewById(R.id.mymsg_btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The remark is trimmed but not checked, so an empty remark is sent as an empty
                // string.
                String strremark = editremark.getText().toString().trim();
                String strcontent = editcontent.getText().toString().trim();
                // Only the content is required; empty or whitespace-only content stops here with a
                // toast.
                if (StringUtil.isEmpty(strcontent)) {
                    ToastUtil.showToast("请输入你的意见");
                    return;
                }
                uploadMsg(strremark, strcontent);
            }
        });
    }


    private void uploadMsg(String strremark, String strcontent) {
        JSONObject reportfeedback = new JSONObject();
        try {
            reportfeedback.put("Remark", strremark);
            reportfeedback.put("Content", strcontent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonFeedBack, reportfeedback, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A missing Code or Message key throws JSONException, which is printed only,
                    // so the user gets no toast in that case.
                    int code = result.getInt("Code");
                    String msg = result.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("反馈成功");
                        // Finishing only on Code 1 keeps the typed text on screen after a refusal
                        // so it can be resent.
                        finish();
                    } else {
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
