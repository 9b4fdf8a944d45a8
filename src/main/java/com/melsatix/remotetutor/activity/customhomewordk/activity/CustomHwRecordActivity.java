/*
 * Shows one voice homework: it reads the homework id, status, deadline flag and score from the
 * launching intent, fetches the student's stored answers from the server, and lists them with new
 * recordings made in a dialog. voice_list backs the list view; handData fills it first with server
 * answers (mirrored in list), and recordings are appended after them (mirrored in files). Deleting
 * and submitting both rely on that head/tail alignment. Submitting uploads files, then posts a
 * JSON array that pairs server paths and returned URLs with durations; on success the local files
 * are deleted and the screen closes with RESULT_OK.
 */
package com.melsatix.remotetutor.activity.customhomewordk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.NetworkUtil;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.CustomHwRecordAdapter;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwRecord;
import com.melsatix.remotetutor.activity.customhomewordk.bean.Voice;
import com.melsatix.remotetutor.activity.customhomewordk.util.CustomHomeWorkUploadUtils;
import com.melsatix.remotetutor.activity.customhomewordk.util.VoiceManager;
import com.melsatix.remotetutor.activity.customhomewordk.util.VoiceTimeUtils;
import com.melsatix.remotetutor.activity.customhomewordk.view.VoiceLineView;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音作业
 *
 */
public class CustomHwRecordActivity extends BaseWorkActivity {

    private static final String TAG = CustomHwRecordActivity.class.getSimpleName();

    /**
     * Server answers parsed by handData; entries are removed on delete so it keeps matching the
     * head of voice_list.
     */
    private List<CustomHwDetail> list;
    private DefaultTopView topView;
    private TextView record_tv;// 题目描述
    private ListView record_lv;
    private Button record_bt;// 点击录制
    private CustomHwRecordAdapter adapter;
    private String customHomeworkID;
    private String userID;
    /**
     * Read from the intent with a default of -1, so a missing value is handled like any status
     * other than 1: no record button and no submit action.
     */
    private int statusInfo; // 1：未提交；3: 已提交
    private VoiceManager voiceManager;
    /**
     * Backing list of the adapter: server answers first, then recordings in the order recFinish
     * delivered them.
     */
    private List<Voice> voice_list;
    /**
     * Local recordings waiting for upload; their order matches the tail of voice_list and is the
     * order handed to the uploader.
     */
    private List<File> files;
    private TextView score_tv;
    /**
     * getName prefixes this to each file name.
     */
    private String path;

    /**
     * The layout goes to the base class's loadView, while find, setListener and initData are the
     * BaseWorkActivity hooks overridden below.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadView(R.layout.activity_custom_hw_record);
    }

    @Override
    protected void find() {
        topView = new DefaultTopView(findViewById(R.id.common_top));
        record_bt = (Button) findViewById(R.id.record_bt);
        record_lv = (ListView) findViewById(R.id.record_lv);
        record_tv = (TextView) findViewById(R.id.record_tv);
        score_tv = (TextView) findViewById(R.id.score_tv);
    }

    @Override
    public void setListener() {
        topView.top_left_ll.setOnClickListener(finishlistener);
        // The record button and the top-right submit text both route to this activity's onClick,
        // which tells them apart by view id.
        record_bt.setOnClickListener(this);
        topView.top_right_tv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        list = new ArrayList<CustomHwDetail>();
        files = new ArrayList<File>();
        voice_list = new ArrayList<>();
        String describe = getIntent().getStringExtra("Describe");
        customHomeworkID = getIntent().getStringExtra("CustomHomeworkID");
        userID = getIntent().getStringExtra("UserID");
        statusInfo = getIntent().getIntExtra("statusInfo", -1);
        if (!TextUtils.isEmpty(describe)) {
            record_tv.setText(describe);
        }

        voiceManager = VoiceManager.getInstance(this);

        // statusInfo 为1时,未提交
        if (statusInfo == 1) {
            topView.initTop("返回", "语音作业", "提交");
        } else {
            record_bt.setVisibility(View.GONE);
            topView.initLeftTop("返回", "语音作业");
        }

        // Without a homework id nothing is fetched, so handData never runs and no adapter is
        // created.
        if (!TextUtils.isEmpty(customHomeworkID)) {
            httpRequest();
        }

        // This runs after the status setup, so a passed deadline hides recording and submit even
        // for an unsubmitted homework.
        boolean isEnd = getIntent().getBooleanExtra("isEnd", false);
        // 为true时是已超过截止日期
        if (isEnd) {
            record_bt.setVisibility(View.GONE);
            topView.top_right_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the stored answers for customHomeworkID and passes the "Data" array as a JSON string
     * to handData; a failed request or no network closes the screen.
     */
    private void httpRequest() {
        if (NetworkUtil.isConnected(getApplicationContext())) {
            showDialog();
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("CustomHomeworkID", customHomeworkID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCustomHomeworkAttachmentListForStudent, jsonObject, new VolleyClient.IProcessHttpResult() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // If "Data" is missing, the JSONException is only printed and the progress
                        // dialog stays shown.
                        String jsonArray = response.getJSONArray("Data").toString();
                        handData(jsonArray);
                        dismissDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    showToast(error);
                    dismissDialog();
                    finish();
                }
            });
        } else {
            finish();
            showToastFailure();
        }
    }


    /**
     * 处理数据
     *
     * @param result
     */
    protected void handData(String result) {
        // The parse replaces list; each answer's duration becomes both the Voice length and its
        // mm:ss label.
        list = JSON.parseArray(result, CustomHwDetail.class);
        for (int i = 0; i < list.size(); i++) {
            Voice voice = new Voice();
            voice.setLength(list.get(i).getDuration());
            voice.setFilePath(list.get(i).getStudentAnswer());
            VoiceTimeUtils timeUtils = VoiceTimeUtils.timeSpanSecond(list.get(i).getDuration());
            // 这里格式化语音播放的时间
            voice.setStrLength(String.format("%02d:%02d", timeUtils.mSpanMinute, timeUtils.mSpanSecond));
            voice_list.add(voice);
        }
        adapter = new CustomHwRecordAdapter(this, voice_list, statusInfo);
        record_lv.setAdapter(adapter);
        // Deleting asks for confirmation first and then removes the item from voice_list and from
        // whichever of files or list mirrors it.
        adapter.setOnDeleteClickListener(new CustomHwRecordAdapter.OnDeleteClickListener() {

            @Override
            public void onDelete(final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CustomHwRecordActivity.this);
                builder.setTitle("删除录音文件：");
                builder.setMessage("是否删除本次录制的语音文件？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recordings follow the server answers in voice_list, so their index in
                        // files is offset by the number of server answers still listed.
                        int fileIndex = position - (voice_list.size() - files.size());
                        // fileIndex must be worked out before this removal, because it uses the
                        // current sizes of voice_list and files.
                        voice_list.remove(position);
                        // Example: with 2 server answers and 3 recordings, the sizes are 5 and 3,
                        // so the offset is 2; position 3 gives fileIndex 1, while position 1 gives
                        // -1 and removes list entry 1.
                        if (fileIndex >= 0) {
                            files.remove(fileIndex);
                        } else {
                            list.remove(position);
                        }
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Score is the total; the score line is shown only for a submitted homework (status 3)
        // whose total is positive, e.g. "得分：8        总分：10".
        int score = getIntent().getIntExtra("Score", 0);
        if (statusInfo == 3) {
            if (score > 0) {
                String studentScore = getIntent().getStringExtra("StudentScore");

                score_tv.setVisibility(View.VISIBLE);
                score_tv.setText(String.format("%s%s%s%s", "得分：", studentScore, "        总分：", score));
            } else {
                score_tv.setVisibility(View.GONE);
            }
        } else {
            score_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Record and submit clicks arrive here; the back click uses the base class's finishlistener
     * instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_bt:

                startRecord();

                break;
            case R.id.top_right_tv:
                submitRecord();
                break;
            default:
                break;
        }
    }

    /**
     * 提交
     */
    private void submitRecord() {

        // With no network nothing happens and no message is shown.
        if (NetworkUtil.isConnected(getApplicationContext())) {
            showDialog();

            // At least one new recording is required; stored server answers alone cannot be
            // resubmitted.
            if (files.size() == 0) {
                showToast("请先完成语音作业，再提交");
                dismissDialog();
                return;
            }

            // On success the upload callback hands over the uploaded URLs, and only a non-empty
            // list leads on to httpSubmitRequest.
            CustomHomeWorkUploadUtils.getInstance().uploadVoice(this, files, new CustomHomeWorkUploadUtils.CustomHomeWorkUploadListenter() {
                @Override
                public void onFinish(List<String> netUrls) {
                    if (!netUrls.isEmpty()) {
                        httpSubmitRequest(netUrls);
                    }
                }

                @Override
                public void onFinishFail() {
                    dismissDialog();
                    showToastFailure();
                }
            });

        }
    }

    /**
     * 获取文件名
     *
     * @return
     */
    private String getName() {
        // Joins path plus each file name with commas and then drops the leading comma; e.g. files
        // a.amr and b.amr with path "p/" give "p/a.amr,p/b.amr". No files give an empty name.
        String name = "";
        for (int i = 0; i < files.size(); i++) {
            name += "," + path + files.get(i).getName();
        }
        if (name.length() > 1) {
            name = name.substring(1);
        }
        return name;
    }

    /**
     * 提交时的参数
     *
     * @param netUrls 网络路径
     * @return
     */
    private String getSubmitParams(List<String> netUrls) {
        // This local list shadows the field, so the server answers are reached through this.list.
        List<CustomHwRecord> list = new ArrayList<CustomHwRecord>();
        int serverCount = this.list.size();
        for (int i = 0; i < voice_list.size(); i++) {
            CustomHwRecord record = new CustomHwRecord();
            // Server answers and new recordings alike take their duration from the matching Voice.
            record.setDuration(voice_list.get(i).getLength());
            // Server answers come first in voice_list and keep their stored path; the rest are
            // paired with the uploaded URLs in files order.
            if (i < serverCount) {
                record.setStudentAnswer(this.list.get(i).getStudentAnswer());
            } else {
                // Example: with 2 server answers and 3 URLs, i runs from 2 to 4 and takes netUrls
                // 0 to 2, pairing them by position with files.
                record.setStudentAnswer(netUrls.get(i - serverCount));
            }
            list.add(record);
        }
        return JSON.toJSONString(list);

    }

    /**
     * @param netUrls 网络路径
     */
    protected void httpSubmitRequest(List<String> netUrls) {
        // Builds the submit body from the homework id, the answer array from getSubmitParams and a
        // fixed ConsumptionTime of "0".
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomHomeworkID", customHomeworkID);
            jsonObject.put("StudentAnswerJson", getSubmitParams(netUrls));
            jsonObject.put("ConsumptionTime", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.SubmitCustomHomeworkAnswer, jsonObject, new VolleyClient.IProcessHttpResult() {

            @Override
            public void onSuccess(JSONObject response) {
                // The progress dialog opened in submitRecord is closed on every reply, whatever
                // its code.
                dismissDialog();
                try {
                    // Only Code 1 sets RESULT_OK and closes the screen; any other code shows the
                    // server's Message and leaves it open.
                    if (response.getInt("Code") == 1) {
                        try {
                            // Local recordings are deleted once the submit request succeeds.
                            for (File file : files) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showToast("语音作业提交成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        showToast(response.getString("Message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissDialog();
                showToast(error);
            }
        });
    }

    /**
     * 录音
     */
    private void startRecord() {
        // The dialog cannot be cancelled by back or outside touches, so it closes only through the
        // close or finish buttons.
        final Dialog dialog = new Dialog(CustomHwRecordActivity.this, R.style.record_voice_dialog);
        dialog.setContentView(R.layout.dialog_record_voice);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final TextView length_tv = (TextView) dialog.findViewById(R.id.tv_length);
        final ImageView pause_iv = (ImageView) dialog.findViewById(R.id.iv_continue_or_pause);
        final VoiceLineView lineView = (VoiceLineView) dialog.findViewById(R.id.voicLine);
        ImageView finish_iv = (ImageView) dialog.findViewById(R.id.iv_complete);
        // Close calls stopVoiceRecord(true) and finish calls stopVoiceRecord(false); what the flag
        // means is decided inside VoiceManager.
        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceManager != null) {
                    voiceManager.stopVoiceRecord(true);
                }
                dialog.dismiss();
            }
        });
        dialog.show();

        pause_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceManager != null) {
                    voiceManager.pauseOrStartVoiceRecord();
                }
            }
        });
        finish_iv.setOnClickListener(new View.OnClickListener() {// 点击结束录音
            @Override
            public void onClick(View v) {
                if (voiceManager != null) {
                    voiceManager.stopVoiceRecord(false);
                }
                dialog.dismiss();
            }
        });
        // The callback is registered again for each dialog, so it always updates the views of the
        // dialog opened last.
        voiceManager.setVoiceRecordListener(new VoiceManager.VoiceRecordCallBack() {
            @Override
            public void recVoiceGrade(int progress) {
                lineView.setVolume(progress);
            }

            @Override
            public void recStart(boolean isStart) {
                // The same button toggles recording, and its icon shows pause while recording and
                // continue while paused.
                pause_iv.setImageResource(R.drawable.icon_pause);
                lineView.setContinue();
            }

            @Override
            public void recPause(String showLengthStr) {
                pause_iv.setImageResource(R.drawable.icon_continue);
                lineView.setPause();
            }

            @Override
            public void recFinish(long audioLength, String showLengthStr, String path) {
                // The recording is appended to voice_list and files together, which keeps it at
                // the tail of both lists in the same order.
                Voice voice = new Voice(audioLength, showLengthStr, path);
                voice_list.add(voice);
                adapter.notifyDataSetChanged();
                File file = new File(path);
                files.add(file);
            }

            @Override
            public void recDoing(long maxLength, String lengthStr) {
                length_tv.setText(lengthStr);
            }
        });
        // Recordings are written under the voice folder of FileUtil.getFileSdcard().
        voiceManager.startVoiceRecord(FileUtil.getFileSdcard() + "/voice");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlay();
        }
    }

}
