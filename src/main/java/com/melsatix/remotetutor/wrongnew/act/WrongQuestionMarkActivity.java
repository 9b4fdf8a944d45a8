/*
 * Lets the user submit one wrong question, passed in by WrongOutsideQuestionID together with an
 * image address, to be classified for a cost. onCreate reads the extras and the cost and then sets
 * up the views. The button opens a confirm dialog showing the cost, and only the confirm choice
 * calls sendMark. sendMark posts the question ID, the cost and a teacher ID of "0" with the token,
 * and on a Code of 1 it sets RESULT_OK and finishes.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongQuestionMarkActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_next1;
    private String mWrongOutsideQuestionID;// 被标注地错题表Id
    private String mQuestionImage;// 图片地址
    private ImageView qh_mark_img;
    /**
     * Holds the cost as text; it is shown in the confirm dialog and sent as OfflineCost.
     */
    private String mOfflineCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_wrong_qh_mark_s);
        } else {
            setContentView(R.layout.activity_wrong_qh_mark);
        }
        // initBundle must run before initView, which reads mQuestionImage.
        initBundle();
        TitleUtils.initTitle(this, "请求归类");
        initView();
    }

    private void initBundle() {
        try {
            Bundle b = getIntent().getExtras();
            mWrongOutsideQuestionID = b.getString("WrongOutsideQuestionID");
            mQuestionImage = b.getString("QuestionImage");
            // The cost is the integer in the "exchangeRate" preference times 1, kept as a string,
            // so "5" gives "5". If the preference does not parse as an integer, parseInt throws
            // and mOfflineCost stays null.
            mOfflineCost = 1 * (Integer.parseInt(PreferencesUtils
                    .getString("exchangeRate"))) + "";
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongQuestionMarkActivity", "initBundle", e);
        }

    }

    private void initView() {
        try {
            btn_next1 = (Button) findViewById(R.id.qh_mark_btn_next1);
            btn_next1.setOnClickListener(this);
            qh_mark_img = (ImageView) findViewById(R.id.qh_mark_img);
            // The image is only loaded for addresses AppUtils accepts; otherwise the view keeps
            // whatever the layout gives it.
            if (AppUtils.legalPicAddress(mQuestionImage)) {
                GlideUtils.load(this, mQuestionImage + "", qh_mark_img);
            }
        } catch (Exception e) {
            LogHelper.WriteErrLog("WrongQuestionMarkActivity", "initView", e);
        }
    }

    private void sendMark() {
        // Each of the two callbacks dismisses the progress dialog opened here.
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WrongOutsideQuestionID", mWrongOutsideQuestionID);
            jsonObject.put("OfflineCost", mOfflineCost);
            jsonObject.put("TeacherAccountID", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNPostWrongOutsideQuestion, jsonObject, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dismissDialog();
                try {
                    // Code and Message are both read before Code is checked, so a reply missing
                    // either one goes to the catch and shows the failure toast. Any Code other
                    // than 1 shows the server's Message and keeps the screen open.
                    int type = jsonObject.getInt("Code");
                    String msg = jsonObject.getString("Message");
                    if (type == 1) {
                        ToastUtil.showToast("提交归类成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("提交归类失败");
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qh_mark_btn_next1:
                DialogUtil.showConfirmCancelDialog(context, "提示", "此归类将花费(" + mOfflineCost + "鱼丸),确定要进行标注吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int clickResult, Dialog dialog, int viewId) {
                        // 0: 确认, 2: 取消
                        switch (clickResult) {
                            case 0:
                                // Confirm starts the request and closes the dialog at once, and
                                // the outcome arrives later in sendMark's callbacks.
                                sendMark();
                                dialog.dismiss();
                                break;
                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

}
