/*
 * Lets a student post a paid offline question to one chosen teacher, with a title, description,
 * bounty and time limit. It also takes up to three pictures, shown in a row beside an add tile.
 * The teacher comes from the launching intent and fills the header; the question text and an
 * optional picture URL are pre-filled from the same extras. A picture goes from gallery or camera
 * through a crop screen, then to object storage, and the returned URL is added to the row.
 * Submitting checks the stored balance against the bounty and then posts the question. On success
 * it pushes a notice to the teacher and finishes with RESULT_OK.
 */
package com.melsatix.remotetutor.activity.questionhelp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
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
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.welvelix.push.MessageDto;
import com.welvelix.push.QuestionPublish;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.ImageProcessUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.SquareRelativeLayout;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求老师帮助
 */
public class ActivityQuestionHelpAskFromTeacher_re extends BaseActivity {
    /**
     * Disabled from the moment the user confirms posting until the request fails or the server
     * rejects it, so one tap sends one request.
     */
    private TextView btnSubmit;
    /**
     * Id of the radio button last handled by the bounty listener; it stops the radio group and the
     * bounty text field from re-triggering each other forever.
     */
    private int currentRb;
    private LinearLayout layoutPicture;
    private SquareRelativeLayout pictureDefault;
    private EditText etTitle, etDesc, etBounty;
    private RadioGroup rgBounty;
    private TextView tvLimitTime;
    private TextView tvBalance;
    /**
     * URLs of the uploaded pictures in display order; a URL is appended before its view is built
     * and removed by value when its delete icon is tapped.
     */
    private List<String> pictureUrls = new ArrayList<>();
    /**
     * Answer time limit in hours, picked from the dialog in initView and sent to the server in
     * minutes.
     */
    private int limitTime = 8;
    /**
     * One loading dialog shared by picture upload and question submit; uploadLocalPath uses its
     * showing state to refuse a second upload.
     */
    LoadingUtils loading;

    /**
     * Read in initView from the "teacher" extra and used there without a null check, so the
     * launching intent must carry it.
     */
    private TeacherModel teacherModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JarApplication.IsPhone ? R.layout.activity_question_help_from_teacher_ask_s_re : R.layout.activity_question_help_from_teacher_ask_re);
        EventBus.getDefault().register(this);
        initBundle();
        initView();
        initPicture();
    }
    private String questionDesc;
    private String questionUrl;
    /**
     * With no extras all three fields stay null. "QuestionUrl" has no default, so it may also stay
     * null when extras exist.
     */
    private void initBundle(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null){
            return;
        }
        this.questionDesc = bundle.getString("questionText", "");
        questionUrl = bundle.getString("QuestionUrl");
        this.subjectId = bundle.getString("SubjectID", "");
    }

    private String subjectId;

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teacherModel = (TeacherModel) bundle.getSerializable("teacher");
        }

        loading = new LoadingUtils(context);
        final ActivityQuestionHelpAskFromTeacher_re activity = this;
        this.findViewById(R.id.menu_back).setOnClickListener(view -> activity.finish());

        ImageView ivAvatar = (ImageView) findViewById(R.id.iv_teacher_avatar);
        GlideUtils.load(context, ivAvatar, teacherModel.getHeadImage(), R.drawable.person_headimg);

        TextView tvName = (TextView) findViewById(R.id.tv_teacher_name);
        tvName.setText(StringUtil.isNull0(teacherModel.getName()));

        MaterialRatingBar ratingBar = (MaterialRatingBar) findViewById(R.id.rating_score);
        // An empty average score shows zero stars; any other value is parsed as a float and given
        // to the bar.
        if (TextUtils.isEmpty(teacherModel.getEvaluateAvgCent())) {
            ratingBar.setRating(0);
        } else {
            ratingBar.setRating(Float.parseFloat(teacherModel.getEvaluateAvgCent()));
        }

        TextView tvLongTime = (TextView) findViewById(R.id.tv_teach_long);
        tvLongTime.setText(String.format("授课时间: %s小时", teacherModel.getTutorTimeLength()));

        TextView tvTeachTimes = (TextView) findViewById(R.id.tv_teach_times);
        tvTeachTimes.setText(String.format("辅导次数: %s次", teacherModel.getTutorTimes()));

        etTitle = (EditText) findViewById(R.id.et_title);
        etDesc = (EditText) findViewById(R.id.et_desc);
        etBounty = (EditText) findViewById(R.id.et_bounty);
        rgBounty = (RadioGroup) findViewById(R.id.rg_bounty);
        tvLimitTime = (TextView) findViewById(R.id.tv_limit_time);

        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(view -> activity.submit());

        // Seeds the guard with the button checked by the layout, so the first check of that same
        // button changes nothing.
        currentRb = rgBounty.getCheckedRadioButtonId();
        // Tapping a button writes its amount into the bounty field. The text watcher then checks
        // the same button, and this listener returns at once because currentRb already holds that
        // id. When the watcher clears the group, this runs with -1, stores it and leaves the text
        // untouched.
        rgBounty.setOnCheckedChangeListener((radioGroup, i) -> {
            if (activity.currentRb == i){
                return;
            }
            activity.currentRb = i;
            switch (i) {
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
            // Moves the cursor to the end of the amount just written, so further typing appends to
            // it.
            if (StringUtil.isNotNullOrEmpty(etBounty.getText().toString())){
                etBounty.setSelection(etBounty.getText().toString().length());
            }
        });

        etBounty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String value = editable.toString();
                if (StringUtil.isNotNullOrEmpty(value)){
                    // Only 10, 20, 30 and 40 have a matching button. For example, typing 15 clears
                    // the group, while typing 30 checks the 30 button.
                    switch (Integer.parseInt(value)){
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
                    etBounty.setSelection(value.length());
                }

            }
        });

        // Shows the default of 8 hours before any choice is made.
        tvLimitTime.setText(String.format("%s小时",limitTime));
        tvLimitTime.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            String[] times = new String[]{"2小时", "4小时", "8小时", "12小时", "18小时", "24小时"};
            int[] intTimes = new int[]{2, 4, 8, 12, 18, 24};
            // The labels and intTimes are parallel arrays matched by position; picking the fourth
            // label, i = 3, sets limitTime to 12.
            builder.setItems(times, (dialogInterface, i) -> {
                limitTime = intTimes[i];
                tvLimitTime.setText(String.format("%s小时",limitTime));
            }).show();
        });
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        // Shows the balance string as stored in preferences; submit reads the same key.
        tvBalance.setText(String.format("(剩余%s鱼丸)",PreferencesUtils.getString(KeysPref.Balance)));

        etDesc.setText(questionDesc);
    }

    private void initPicture() {
        layoutPicture = (LinearLayout) findViewById(R.id.layout_picture);
        pictureDefault = (SquareRelativeLayout) findViewById(R.id.iv_default);
        final ActivityQuestionHelpAskFromTeacher_re activity = this;
        // Position 0 of the chooser opens the gallery and position 1 the camera; their results
        // come back to onActivityResult as request codes 1 and 2.
        pictureDefault.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            String[] items = new String[]{"图库", "拍照"};
            builder.setItems(items, (dialogInterface, i) -> {
                if (i == 0) { //相册
                    ImageProcessUtil.getInstance().getPhoto(activity);
                } else if (i == 1) { //相机
                    ImageProcessUtil.getInstance().takePhoto(activity);
                }
            }).show();
        });

        // A picture passed in by the caller is shown straight away by its URL, with no crop or
        // upload.
        if (!StringUtil.isEmpty(this.questionUrl)){
            addPicture(this.questionUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                String s = UriUtils.getPath(context, uri);
                if (!StringUtil.isNull1(s).equals("")) {
                    startCroper(UriUtils.getPath(context, uri));
                }
            }
        } else if (requestCode == 2) {
            String mPath = ImageProcessUtil.mpath;
            if (resultCode == RESULT_OK && !StringUtil.isNull1(mPath).equals("")) {
                startCroper(mPath);
            }
        } else if (resultCode == RESULT_OK && requestCode == 3) {
            uploadLocalPath(data.getStringExtra("path"));
        }
    }

    private void startCroper(String path) {
        // Request code 3 is what routes the cropped result to uploadLocalPath in onActivityResult.
        CropImageUtils.startOfflineQuestionCroper(this, path, 3);
    }

    /**
     * One upload runs at a time: a visible loading dialog means one is already in progress, and
     * the new path is refused with a toast. The local cropped file is deleted whether the upload
     * fails or succeeds.
     */
    private void uploadLocalPath(final String path) {
        // ISUploading stays true until onFail or addPicture (after success) clears it on the UI
        // thread; the else branch puts back the value it had before this call.
        final boolean wasUploading = MyApplication.ISUploading;
        MyApplication.ISUploading = true;
        if (!loading.isShowing()) {
            loading.show(false);
            CosHelper.getInstance(context).CommonUpload(CosUploadType.GetUploadUrl("Question","jpg"), path, new CosHelper.UploadListener() {
                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                    ToastUtil.showToast("上传失败,请重试");
                    FileUtil.deleteFile(new File(path));
                    runOnUiThread(() -> {
                        loading.dismiss();
                        MyApplication.ISUploading = false;
                    });
                }

                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    FileUtil.deleteFile(new File(path));
                    String picUrl = "https://" + result.accessUrl;
                    // addPicture posts its own work to the UI thread and dismisses the loading
                    // dialog there, which ends the upload state on success.
                    addPicture(picUrl);
                    runOnUiThread(() -> ToastUtil.showToast("上传成功"));
                }

                @Override
                public void onProgress(long progress, long max) {
                }
            });
        } else {
            ToastUtil.showToast("正在上传,请稍后");
            MyApplication.ISUploading = wasUploading;
        }
    }

    /**
     * The URL is appended first, so count in the UI block includes the new picture. The new tile
     * is inserted at index count - 1, just before the add tile at the end of the row. The first
     * picture goes to index 0; the third goes to index 2 and hides the add tile, which caps the
     * row at three. It also dismisses loading and clears ISUploading, even when called for the
     * pre-filled picture.
     */
    final void addPicture(final String pictureUrl) {
        pictureUrls.add(pictureUrl);
        Log.d("pictureUrl", pictureUrl);
        final ActivityQuestionHelpAskFromTeacher_re activity = this;
        runOnUiThread(() -> {
            int count = activity.pictureUrls.size();

            Log.d("pictureUrl", count + "'");
            LinearLayout.LayoutParams paramsFrameLayout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsFrameLayout.weight = 1;
            if (count != 3) {
                // Every tile but the third gets a 16 dp right margin on both phone and tablet; the
                // third is last in the row once the add tile is hidden.
                paramsFrameLayout.rightMargin = DeviceUtil.dip2px(context ,JarApplication.IsPhone ? 16 : 16);
            } else {
                activity.pictureDefault.setVisibility(View.GONE);
            }

            SquareRelativeLayout frameLayout = new SquareRelativeLayout(context);
            frameLayout.setLayoutParams(paramsFrameLayout);

            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView imageViewPicture = new ImageView(context);
            imageViewPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViewPicture.setLayoutParams(paramsImage);
            imageViewPicture.setBackgroundResource(R.drawable.re_question_help_question_ask_picture_bg);

            GlideUtils.load(context, pictureUrl, imageViewPicture);

            // Delete icon is 32 dp square with 4 dp padding on phones and 48 dp with 12 dp padding
            // on tablets, pinned to the top right corner of the tile.
            int width = DeviceUtil.dip2px(context,JarApplication.IsPhone ? 32 : 48);
            RelativeLayout.LayoutParams paramsIconImage = new RelativeLayout.LayoutParams(width, width);
            paramsIconImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            paramsIconImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ImageView iconDelete = new ImageView(context);
            int cornersPadding = DeviceUtil.dip2px(context,JarApplication.IsPhone ? 4 : 12);
            iconDelete.setPadding(cornersPadding, cornersPadding, cornersPadding, cornersPadding);
            iconDelete.setImageResource(R.drawable.delete);
            iconDelete.setLayoutParams(paramsIconImage);
            // Deleting removes this tile and the first entry equal to its URL, then shows the add
            // tile again, since fewer than three pictures remain.
            iconDelete.setOnClickListener(view -> {
                activity.layoutPicture.removeView(frameLayout);
                activity.pictureUrls.remove(pictureUrl);
                activity.pictureDefault.setVisibility(activity.pictureUrls.size() < 3 ? View.VISIBLE : View.GONE);
            });

            frameLayout.addView(imageViewPicture);
            frameLayout.addView(iconDelete);
            activity.layoutPicture.addView(frameLayout, count - 1);
            frameLayout.reMeasure(16, 9);
            Log.d("pictureUrl", count + "'");
            loading.dismiss();
            MyApplication.ISUploading = false;
        });

    }

    /**
     * Title and bounty must be filled; the description may be empty. If the stored balance is
     * below the bounty, a recharge prompt appears instead of posting. Otherwise the user confirms
     * the cost before submitQuestion runs.
     */
    private void submit() {
        String title = etTitle.getText().toString();
        String desc = etDesc.getText().toString();
        if (StringUtil.isEmpty(title)) {
            ToastUtil.showToast("标题不能为空");
            return;
        }
        final String bounty = etBounty.getText().toString();
        if (StringUtil.isEmpty(bounty)) {
            ToastUtil.showToast("请设置悬赏金额");
            return;
        }
        final float currentBalance = Float.parseFloat(StringUtil.isNull0(PreferencesUtils.getString(KeysPref.Balance)));
        if (currentBalance < Float.parseFloat(bounty)) {
            DialogUtil.showConfirmCancelDialog(this, "提示", "您的账户鱼丸不足，是否立即前往充值?", "确定", "取消", new DialogUtil.OnDialogClickListener() {
                @Override
                public void onDialogResult(int i, Dialog dialog, int i1) {
                    // Result 0 is the confirm button and 2 the cancel button.
                    switch (i) {
                        case 0:
                            // The shortfall is cut to an int for the recharge page. For example, a
                            // bounty of 30 against a balance of 12.5 gives 17.5, passed as "17".
                            int buyVideoPrice = (int) (Float.parseFloat(bounty) - currentBalance);
                            Bundle bundle = new Bundle();
                            bundle.putString("buyvideoprice", buyVideoPrice + "");
                            ActivityUtils.goActivity(ActivityQuestionHelpAskFromTeacher_re.this, RechargeActivity.class, bundle);
                            dialog.dismiss();
                            break;
                        case 2:
                            dialog.dismiss();
                            break;
                    }
                }
            });

        } else {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < pictureUrls.size(); i++) {
                images.add(pictureUrls.get(i).replace("", ""));
            }
            // The picture URLs are joined into one string by ListUtils.listToStr and sent as the
            // ContentImage field.
            final String imgUrls = ListUtils.listToStr(images);
            final ActivityQuestionHelpAskFromTeacher_re activity = this;
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("发布问题将花费" + bounty + "个鱼丸, 确定提交吗")
                    .setPositiveButton("确定", (dialogInterface, i) -> {
                        // The button is disabled and loading shown before the request, and every
                        // failure path below undoes both.
                        activity.btnSubmit.setEnabled(false);
                        activity.loading.show(false);
                        submitQuestion(title, desc, bounty, imgUrls);
                    })
                    .setNegativeButton("取消", null).show();

        }
    }

    /**
     * Builds the offline question body for the chosen teacher and course. LimitTime is sent in
     * minutes, so the default 8 hours becomes "480". A JSONException while filling the body is
     * only printed, and the request is still sent.
     */
    private void submitQuestion(final String title, final String desc, final String bounty, final String images) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("CourseInfoID", teacherModel.getCourseInfoID());
            jsonData.put("TutorCategory", "2");
            jsonData.put("TeacherAccountID", teacherModel.getAccountID());
            jsonData.put("KnowledgeID", "");
            jsonData.put("ContentImage", images);
            jsonData.put("TutorTitle", title);
            jsonData.put("TutorDescription", desc);
            jsonData.put("IsClassify", "0");
            jsonData.put("LimitTime", String.valueOf(limitTime * 60));
            jsonData.put("OfflineCost", bounty);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpPostQuestionOffline, jsonData, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject resultData) {
                try {
                    int code = resultData.getInt("Code");
                    // Code 1 means the question was created. Only then is InfoID read, the teacher
                    // notified, the balance refreshed and the page closed with RESULT_OK.
                    if (code == 1) {
                        ToastUtil.showToast("问题发布成功");

                        String infoId = resultData.getString("InfoID");
                        // The notice is pushed only when the teacher has an account id. It is a
                        // type 201 message whose body is the question serialized as JSON, sent
                        // from the current account.
                        if (!StringUtil.isEmpty(teacherModel.getAccountID())) {
                            String content = PreferencesUtils.getString(KeysPref.Name) + "向你发布了离线问题";
                            QuestionPublish questionPublish = new QuestionPublish(infoId, PreferencesUtils.getString(KeysPref.VoipAccount), content, desc, title, images);
                            MessageDto msgDto = new MessageDto();
                            msgDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
                            msgDto.setSendTime(DateConverterUtils.getCurrentDate());
                            msgDto.setBody(GsonHelper.toStrJson(questionPublish));
                            msgDto.setType(201);
                            BroadCastUtils.sendMessageToTeacher(teacherModel.getAccountID(), msgDto);
                        }


                        AppUtils.initBalance();
                        ActivityQuestionHelpAskFromTeacher_re.this.setResult(RESULT_OK);
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                        finish();

                    } else {
                        // Any other code keeps the page open with the form intact, so the user can
                        // retry.
                        ToastUtil.showToast(getResources().getString(R.string.question_help_send_failed));
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A response without Code or InfoID lands here, leaving the page open and
                    // re-enabling submit.
                    e.printStackTrace();
                    loading.dismiss();
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String result) {
                // Shows the failure text from the client as is.
                ToastUtil.showToast(result);
                loading.dismiss();
                btnSubmit.setEnabled(true);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no EventBus events reach this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Receives EventBusModel posts on the main thread while the activity is registered, from
     * onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBalance(EventBusModel msg) {
        TextUtils.equals(msg.getType(), "askPageBalance");
    }
}
