/*
 * Builds a screen for posting a paid question with a title, description, bounty, time limit,
 * subject and photos, then sends it to the server. A photo picked from the gallery or taken with
 * the camera comes back through onActivityResult, goes to cropping, is uploaded to cloud storage,
 * and its URL is added to pictureUrls and shown as a thumbnail with a delete button. The bounty
 * text field and radio group keep each other in step through two listeners, and currentRb stops
 * them from calling each other in a loop. Submitting checks the cached balance and either offers a
 * recharge or asks for confirmation, then posts JSON and finishes with RESULT_OK. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy, so balance events can update
 * the label while it is alive.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.ImageProcessUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.widget.SquareRelativeLayout;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityQuestionHelpAsk_re extends BaseActivity {

    private EditText etTitle;
    private EditText etDesc;
    private EditText etBounty;
    private RadioGroup rgBounty;
    private TextView tvLimitTime;
    private TextView tvBalance;
    /**
     * Time limit in hours, 8 by default, chosen from the dialog in initView; submitQuestion sends
     * it in minutes, so 8 becomes "480".
     */
    private int limitTime = 8;

    /**
     * Id of the radio button last handled; the check listener returns early when it sees this id
     * again, which ends the loop between the radio group and the bounty text watcher.
     */
    private int currentRb;

    private SquareRelativeLayout pictureDefault;

    private TextView btnSubmit;

    private LinearLayout layoutPicture;
    /**
     * Uploaded or preloaded image URLs, in the order their thumbnails were added; submit joins
     * them into the ContentImage field.
     */
    private List<String> pictureUrls = new ArrayList<>();
    private TabLayout tabIndicator;

    /**
     * Comes from the intent only when type is "1", and is then replaced each time a subject tab is
     * selected.
     */
    private String subjectId;
    private String questionDesc;
    private String questionUrl;
    private String type;
    /**
     * Stays null unless the intent's type is "1".
     */
    private String teacherID;

    LoadingUtils loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the small layout; other devices get the large one.
        setContentView(JarApplication.IsPhone ? R.layout.activity_question_help_ask_s_re : R.layout.activity_question_help_ask_re);
        // The order of these calls matters: initBundle fills questionDesc, subjectId and
        // questionUrl before initView, initSubject and initPicture read them, and initView creates
        // loading, which setUrlToImg dismisses.
        EventBus.getDefault().register(this);
        initBundle();
        initView();
        initSubject();
        initPicture();
    }

    private void initBundle() {
        Bundle tmp = getIntent().getExtras();
        if (tmp == null)
            return;
        if (tmp.containsKey("QuestionText"))
            questionDesc = tmp.getString("QuestionText", "");
        if (tmp.containsKey("QuestionUrl"))
            questionUrl = tmp.getString("QuestionUrl");
        // A missing type defaults to "0", so the teacher and subject extras are read only for "1".
        type = tmp.getString("type", "0");
        if ("1".equals(type)) {
            teacherID = tmp.getString("teacherID");
            subjectId = tmp.getString("SubjectID");
        }
    }

    private void initView() {
        loading = new LoadingUtils(context);
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        etTitle = (EditText) findViewById(R.id.et_title);
        etDesc = (EditText) findViewById(R.id.et_desc);
        etBounty = (EditText) findViewById(R.id.et_bounty);
        rgBounty = (RadioGroup) findViewById(R.id.rg_bounty);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> submit());
        // Records the button checked by the layout so the first user change can be compared
        // against it.
        currentRb = rgBounty.getCheckedRadioButtonId();
        // When the user taps 20, currentRb becomes rb_bounty_20 and the text is set to "20". The
        // watcher then checks rb_bounty_20 again, and this listener returns at the guard.
        // clearCheck arrives here with -1 and falls to default, leaving the text alone.
        rgBounty.setOnCheckedChangeListener((group, checkedId) -> {
            if (currentRb == checkedId)
                return;
            currentRb = checkedId;
            switch (checkedId) {
                case R.id.rb_bounty_10:
                    etBounty.setText("10");
                    break;
                case R.id.rb_bounty_20:
                    etBounty.setText("20");
                    break;
                case R.id.rb_bounty_30:
                    etBounty.setText("30");
                    break;
                case R.id.rb_bounty_40:
                    etBounty.setText("40");
                    break;
                default:
                    break;
            }
            // Moves the caret to the end of the text that was just set.
            if (StringUtil.isNotNullOrEmpty(etBounty.getText().toString()))
                etBounty.setSelection(etBounty.getText().toString().length());
        });
        etBounty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                if (StringUtil.isNotNullOrEmpty(string)) {
                    // Typing "30" checks rb_bounty_30, while "25" matches no preset and clears the
                    // group, so a custom amount shows no radio selection.
                    int count = Integer.parseInt(string);
                    switch (count) {
                        case 10:
                            rgBounty.check(R.id.rb_bounty_10);
                            break;
                        case 20:
                            rgBounty.check(R.id.rb_bounty_20);
                            break;
                        case 30:
                            rgBounty.check(R.id.rb_bounty_30);
                            break;
                        case 40:
                            rgBounty.check(R.id.rb_bounty_40);
                            break;
                        default:
                            rgBounty.clearCheck();
                            break;
                    }
                    // Keeps the caret at the end after check or clearCheck has run.
                    etBounty.setSelection(string.length());
                }
            }
        });

        tvLimitTime.setText(String.format("%s小时", limitTime));
        tvLimitTime.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Parallel arrays: the tapped index picks both the label and the hour value, so index
            // 3 gives 12.
            CharSequence[] items = {"2小时", "4小时", "8小时", "12小时", "18小时", "24小时"};
            int[] values = {2, 4, 8, 12, 18, 24};
            builder.setItems(items, (dialog, which) -> {
                limitTime = values[which];
                tvLimitTime.setText(String.format("%s小时", limitTime));
            }).show();

        });
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        // Shows the balance cached in preferences; updateBalance replaces it later when an
        // askPageBalance event arrives.
        tvBalance.setText(String.format("(剩余%s鱼丸)", PreferencesUtils.getString(KeysPref.Balance)));
        etDesc.setText(questionDesc);
    }

    private void initPicture() {
        layoutPicture = (LinearLayout) findViewById(R.id.layout_picture);
        pictureDefault = (SquareRelativeLayout) findViewById(R.id.iv_default);
        pictureDefault.setOnClickListener(v -> {
            // Index 0 opens the gallery and index 1 the camera. onActivityResult treats request
            // code 1 as a gallery pick and code 2 as a camera capture.
            new AlertDialog.Builder(context).setItems(new CharSequence[]{"图库", "拍照"}, (dialog, which) -> {
                if (which == 0)
                    ImageProcessUtil.getInstance().getPhoto(this);
                else if (which == 1)
                    ImageProcessUtil.getInstance().takePhoto(this);
            }).show();
        });

        // An image passed in by the caller is shown directly as the first picture, with no upload.
        if (!TextUtils.isEmpty(questionUrl))
            setUrlToImg(questionUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is used whenever data is present, whatever the result code. A path
        // that resolves to empty is skipped, so cropping never starts.
        if (requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                String sfileph = UriUtils.getPath(context, uri);
                if (!StringUtil.isNull1(sfileph).equals("")) {
                    startCroper(UriUtils.getPath(context, uri));
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera branch reads the file path kept on ImageProcessUtil, not the intent.
            String mpath = ImageProcessUtil.mpath;
            if (!StringUtil.isNull1(mpath).equals("")) {
                startCroper(mpath);
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            String path = data.getStringExtra("path");
            uploadLocalPath(path);
        }
    }

    private void startCroper(String path) {
        CropImageUtils.startOfflineQuestionCroper(this, path, 3);
    }

    /**
     * 当截取图片成功时调用该方法进行上传
     */
    private void uploadLocalPath(final String sfileph) {
        // Global upload flag. It is cleared on failure, when the upload is refused, or in
        // setUrlToImg once the thumbnail has been added.
        MyApplication.ISUploading = true;
        // The visible loading dialog also serves as the busy marker: while one upload runs, a
        // second one is refused with a toast.
        if (!loading.isShowing()) {
            loading.show(false);
            CosHelper.getInstance(context).CommonUpload(CosUploadType.GetUploadUrl("Question", "jpg"), sfileph, new CosHelper.UploadListener() {
                @Override
                public void onProgress(long progress, long max) {
                }

                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    // The cropped local file is deleted after upload, whether it succeeds or
                    // fails.
                    File file = new File(sfileph);
                    FileUtil.deleteFile(file);
                    // The storage result's access URL has no scheme, so https is added before it
                    // is stored and loaded.
                    String url = "https://" + result.accessUrl;
                    setUrlToImg(url);
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    ToastUtil.showToast("上传失败,请重试");
                    File file = new File(sfileph);
                    FileUtil.deleteFile(file);
                    // Dismissal and the flag reset go through runOnUiThread so they run on the
                    // main thread.
                    runOnUiThread(() -> {
                        loading.dismiss();
                        MyApplication.ISUploading = false;
                    });
                }
            });
        } else {
            ToastUtil.showToast("正在上传,请稍后");
            MyApplication.ISUploading = false;
        }
    }

    final void setUrlToImg(String url) {
        // The URL goes into the list straight away on the calling thread, while the view is built
        // inside the runnable; count is read there and includes this URL.
        pictureUrls.add(url);
        Log.d("pictureUrl", url);
        runOnUiThread(() -> {
            int count = pictureUrls.size();
            Log.d("pictureUrl", count + "'");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            // The first and second pictures get a 16dp right margin. The third gets no margin and
            // hides the add tile, leaving three equal-weight tiles.
            if (count != 3)
                layoutParams.rightMargin = DeviceUtil.dip2px(context, 16);
            else
                pictureDefault.setVisibility(View.GONE);
            SquareRelativeLayout layout = new SquareRelativeLayout(context);
            layout.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(imgParams);
            imageView.setBackgroundResource(R.drawable.re_question_help_question_ask_picture_bg);
            GlideUtils.load(context, url, imageView);

            // The delete icon is 32dp square with 4dp padding on phones, and 48dp with 12dp
            // padding otherwise, pinned to the tile's top-right corner.
            int size = DeviceUtil.dip2px(context, JarApplication.IsPhone ? 32 : 48);
            RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(size, size);
            delParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            ImageView delImg = new ImageView(context);
            int padding = DeviceUtil.dip2px(context, JarApplication.IsPhone ? 4 : 12);
            delImg.setPadding(padding, padding, padding, padding);
            delImg.setImageResource(R.drawable.delete);
            delImg.setLayoutParams(delParams);
            // Deleting removes this tile and the first list entry equal to its URL, then shows the
            // add tile again once fewer than three remain.
            delImg.setOnClickListener(v -> {
                layoutPicture.removeView(layout);
                pictureUrls.remove(url);
                pictureDefault.setVisibility(pictureUrls.size() < 3 ? View.VISIBLE : View.GONE);
            });

            layout.addView(imageView);
            layout.addView(delImg);
            // The new thumbnail goes in at index count-1, right after the ones already added: the
            // first picture at 0, the second at 1.
            layoutPicture.addView(layout, count - 1);
            layout.reMeasure(16, 9);

            Log.d("pictureUrl", count + "'");
            // Ends the busy state set in uploadLocalPath. For a preloaded picture the dialog is
            // not showing, and this just clears the flag.
            loading.dismiss();
            MyApplication.ISUploading = false;
        });
    }

    private void initSubject() {
        tabIndicator = (TabLayout) findViewById(R.id.tab_indicator);
        // Only selection matters: the tab's tag holds the subject id, and it becomes the
        // CourseInfoID that is submitted.
        tabIndicator.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                subjectId = (String) tab.getTag();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Subjects are requested for the stage id stored in preferences, and the tabs are built in
        // the callback.
        FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> subjects) {
                int position = 0;
                for (int i = 0; i < subjects.size(); i++) {
                    ChildItem item = subjects.get(i);
                    TabLayout.Tab tab = tabIndicator.newTab();
                    tab.setText(item.getName());
                    tab.setTag(item.getId());
                    // Tabs are added unselected so the listener does not fire for each one; a
                    // single select happens after the loop.
                    tabIndicator.addTab(tab, false);
                    // Preselects the tab whose id matches an incoming subjectId, otherwise the
                    // first tab. If the match is the third item, position becomes 2.
                    if (!TextUtils.isEmpty(subjectId) && item.getId().equals(subjectId)) {
                        position = i;
                    }
                }
                // select() fires onTabSelected, which sets subjectId even when no id came from the
                // intent.
                tabIndicator.getTabAt(position).select();
            }

            @Override
            public void commonError() {

            }
        }, PreferencesUtils.getString(KeysPref.StageID));
    }

    private void submit() {
        final String title = etTitle.getText().toString();
        String desc = etDesc.getText().toString();
        // Only the title and the bounty are required; the description may be empty.
        if (StringUtil.isEmpty(title)) {
            ToastUtil.showToast("标题不能为空");
            return;
        }
        final String bounty = etBounty.getText().toString();
        if (StringUtil.isEmpty(bounty)) {
            ToastUtil.showToast("请设置悬赏金额");
            return;
        }
        String balanceStr = PreferencesUtils.getString(KeysPref.Balance);
        // The cached balance and the bounty are compared as floats, so a bounty equal to the
        // balance is allowed.
        float balance = Float.parseFloat(StringUtil.isNull0(balanceStr));
        if (balance < Float.parseFloat(bounty)) {
            DialogUtil.showConfirmCancelDialog(this, "提示", "账户鱼丸不足，确定进入充值页面充值吗？", "确定", "取消", (button, dialog, tag) -> {
                // The dialog callback reports 0 for confirm and 2 for cancel.
                switch (button) {
                    case 0:
                        dialog.dismiss();
                        Bundle mbundle = new Bundle();
                        // The amount to top up is cut down to a whole number: a bounty of 30 with
                        // a balance of 12.5 gives 17.5, which is sent as "17".
                        mbundle.putString("buyvideoprice", (int) (Float.parseFloat(bounty) - balance) + "");
                        ActivityUtils.goActivity(ActivityQuestionHelpAsk_re.this, RechargeActivity.class, mbundle);
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            });
        } else {
            List<String> cleanUrls = new ArrayList<>();
            for (int i = 0; i < pictureUrls.size(); i++) {
                cleanUrls.add(pictureUrls.get(i).replace("", ""));
            }
            // All picture URLs are joined into one string by ListUtils for the request body.
            String imageUrls = ListUtils.listToStr(cleanUrls);
            new AlertDialog.Builder(context).setTitle("提示").setMessage("发布问题将花费" + bounty + "个鱼丸, 确定提交吗").setPositiveButton("确定", (dialog, which) -> {
                // The button is disabled and loading shown until a response arrives; every branch
                // in submitQuestion's callback turns them back.
                btnSubmit.setEnabled(false);
                loading.show(false);
                submitQuestion(title, desc, bounty, imageUrls);
            }).setNegativeButton("取消", null).show();
        }
    }

    private void submitQuestion(String title, String desc, String bounty, String imageUrls) {
        JSONObject jsonBody = new JSONObject();
        try {
            // A JSONException is only printed, so the request is still sent with whatever fields
            // were put before it.
            jsonBody.put("CourseInfoID", subjectId);
            jsonBody.put("TutorCategory", "2");
            jsonBody.put("TeacherAccountID", teacherID);
            jsonBody.put("KnowledgeID", "");
            jsonBody.put("ContentImage", imageUrls);
            jsonBody.put("TutorTitle", title);
            jsonBody.put("TutorDescription", desc);
            jsonBody.put("IsClassify", "0");
            // Hours become minutes here: the default 8 gives "480".
            jsonBody.put("LimitTime", String.valueOf(limitTime * 60));
            jsonBody.put("OfflineCost", bounty);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpPostQuestionOffline, jsonBody, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Code 1 means the question was posted: the balance is refreshed, RESULT_OK is
                    // set for the caller, and the screen closes. Any other code shows a generic
                    // failure message and keeps the form.
                    if (response.getInt("Code") == 1) {
                        ToastUtil.showToast("问题发布成功");
                        AppUtils.initBalance();
                        setResult(RESULT_OK);
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                        finish();
                    } else {
                        ToastUtil.showToast(getResources().getString(R.string.question_help_send_failed));
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.dismiss();
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String response) {
                // On transport failure, the response string itself is shown as the toast.
                ToastUtil.showToast(response);
                loading.dismiss();
                btnSubmit.setEnabled(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(EventBusModel eventBusModel) {
        // Only askPageBalance events are handled, and their payload is cast to String and used as
        // the new balance text.
        if (TextUtils.equals(eventBusModel.getType(), "askPageBalance")) {
            tvBalance.setText(String.format("(剩余%s鱼丸)", (String) eventBusModel.getObject()));
        }
    }
}
