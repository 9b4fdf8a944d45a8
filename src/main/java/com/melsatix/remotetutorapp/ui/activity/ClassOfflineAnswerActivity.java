/*
 * Lets the user compose a class question with a title, a description and up to three pictures,
 * then submit it to the server. Picking a picture opens the gallery or camera, sends the result
 * through a cropper, and uploads the cropped file with CosHelper. The returned URL goes into
 * pictureUrls and becomes a thumbnail tile with its own delete button. Submitting posts the fields
 * as JSON through VolleyClient; on success it may push a notice to the teacher, then closes. The
 * shared loading dialog and MyApplication.ISUploading mark an upload or submission in progress.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.welvelix.push.MessageDto;
import com.welvelix.push.QuestionPublish;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassOfflineAnswerActivity extends BaseActivity {

    /**
     * Remote URLs of uploaded pictures, in upload order. Its size sets each new tile's position
     * and whether the add tile stays visible, and at submit it is joined into ContentImage.
     */
    private List<String> pictureUrls = new ArrayList<>();
    private EditText etTitle;
    private EditText etDesc;
    private LinearLayout layoutPicture;
    private SquareRelativeLayout pictureDefault;
    private TextView btnSubmit;
    /**
     * One dialog serves both uploads and submission; in uploadLocalPath its showing state is also
     * the check for an upload already running.
     */
    LoadingUtils loading ;

    private String CourseInfoID;
    private String TeacherAccountID;
    private String ClassID;
    private String ClassLessonID;
    /**
     * Optional prefill values: a non-empty questionUrl becomes the first picture tile, and
     * questionDesc seeds the description box.
     */
    private String questionDesc;
    private String questionUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JarApplication.IsPhone ?  R.layout.activity_class_offline_answer_s_re:R.layout.activity_class_offline_answer_re);
        // Order matters: initView creates the loading dialog, which initPicture needs because a
        // prefilled picture goes through addPicture, and addPicture dismisses that dialog.
        initBundle();
        initView();
        initPicture();
    }

    private void initBundle() {
        Bundle mBundle = getIntent().getExtras();
        // With no extras the IDs stay null; org.json's put with a null value leaves that key out
        // of the request body.
        if(mBundle==null){
            return;
        }
        CourseInfoID=mBundle.getString("CourseInfoID");
        TeacherAccountID=mBundle.getString("TeacherAccountID");
        ClassID=mBundle.getString("ClassID");
        // Only ClassLessonID falls back to an empty string when its extra is absent.
        ClassLessonID=mBundle.getString("ClassLessonID","");
    }

    private void initView() {
        loading=new LoadingUtils(context);
        findViewById(R.id.menu_back).setOnClickListener(view -> {
            finish();
        });
        etTitle = (EditText)findViewById( R.id.et_title );
        etDesc = (EditText)findViewById( R.id.et_desc );
        btnSubmit = (TextView)findViewById( R.id.btn_submit );
        btnSubmit.setOnClickListener(view -> {
            submit();
        });
        etDesc.setText(questionDesc);
    }

    private void initPicture() {
        layoutPicture = (LinearLayout)findViewById( R.id.layout_picture );
        pictureDefault = (SquareRelativeLayout)findViewById( R.id.iv_default );
        pictureDefault.setOnClickListener(view -> {
            // Item 0 opens the gallery picker and item 1 the camera; their results come back to
            // onActivityResult as request codes 1 and 2.
            new AlertDialog.Builder(this.context).setItems(new CharSequence[]{"图库", "拍照"}, (di, i) -> {
                if (i == 0) {
                    ImageProcessUtil.getInstance().getPhoto(ClassOfflineAnswerActivity.this);

                } else if (i == 1) {
                    ImageProcessUtil.getInstance().takePhoto(ClassOfflineAnswerActivity.this);
                }
            }).show();
        });
        if(!StringUtil.isEmpty(questionUrl)){
            addPicture(questionUrl);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 (gallery) goes to the cropper when it carries data; a camera shot (2)
        // and the crop result (3, the code passed in startCroper) require RESULT_OK.
        if (requestCode == 1) { // 图库
            if (data != null) {
                Uri uri = data.getData();
                // The content Uri is resolved to a file path; if no path can be resolved, the
                // cropper is skipped and nothing is uploaded.
                String path = UriUtils.getPath(context, uri);
                if (!StringUtil.isNull1(path).equals("")) {
                    startCroper(UriUtils.getPath(context, uri));
                }
            }
        }
        else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {// 照相
            String path = ImageProcessUtil.mpath;
            if (!StringUtil.isNull1(path).equals("")) {
                startCroper(path);
            }
        }
        else if (resultCode == Activity.RESULT_OK&& requestCode == 3) {
            // The cropper returns the cropped file's local path under the "path" extra.
            String path = data.getStringExtra("path");
            uploadLocalPath(path);
        }
    }
    private void startCroper(String path) {
        CropImageUtils.startOfflineQuestionCroper(ClassOfflineAnswerActivity.this, path, 3);
    }

    private void uploadLocalPath(final String path) {
        // The flag is raised first, and lowered again if this upload is turned away because the
        // dialog is already showing.
        MyApplication.ISUploading=true;
        if(!loading.isShowing()) {
            loading.show(false);
        }
        else {
            ToastUtil.showToast("正在上传,请稍后");
            MyApplication.ISUploading=false;
            return;
        }
        CosHelper cosHelper = CosHelper.getInstance(context);
        // Builds the remote object path for a jpg of the "Question" type.
        String uploadUrl = CosUploadType.GetUploadUrl("Question", "jpg");
        cosHelper.CommonUpload(uploadUrl, path, new CosHelper.UploadListener() {
            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // The cropped temp file is deleted on failure as well as on success. Dismissing
                // the dialog and clearing the flag are posted to the UI thread.
                ToastUtil.showToast("上传失败,请重试");
                File file = new File(path);
                FileUtil.deleteFile(file);
                runOnUiThread(() -> {
                    loading.dismiss();
                    MyApplication.ISUploading=false;
                });
            }
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                File file = new File(path);
                FileUtil.deleteFile(file);
                String url = "https://" + result.accessUrl;
                // addPicture, not this callback, dismisses the loading dialog and clears
                // ISUploading, which ends the upload started above.
                addPicture(url);
                runOnUiThread(() -> {
                    ToastUtil.showToast("上传成功");
                });
            }
            @Override
            public void onProgress(long complete, long target) { }
        });
    }

    final void addPicture(final String pictureUrl) {
        // The URL is added to the list at once on the calling thread; the tile itself is built
        // later on the UI thread.
        pictureUrls.add(pictureUrl);
        Log.d("pictureUrl", pictureUrl);
        this.runOnUiThread(() -> {
            // index is the list size after the add, so a new tile goes in at position index-1. For
            // the third picture, index 3 gives position 2 with no right margin, and the add tile
            // is hidden.
            int index = pictureUrls.size();
            Log.d("pictureUrl", index+"'");
            // Zero width with weight 1 splits the row evenly; every tile except the third gets a
            // 16dp gap on its right.
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams( 0, ViewGroup.LayoutParams.WRAP_CONTENT );
            lparams.weight = 1.0f;
            if( index != 3 ){
                lparams.rightMargin = DeviceUtil.dip2px(context, 16.0f);
            }
            else{
                pictureDefault.setVisibility( View.GONE );
            }
            SquareRelativeLayout parent = new SquareRelativeLayout(context);
            parent.setLayoutParams( lparams );
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
            ImageView background = new ImageView(context);
            background.setScaleType( ImageView.ScaleType.CENTER_CROP );
            background.setLayoutParams( rParams );
            background.setBackgroundResource( R.drawable.re_question_help_question_ask_picture_bg );
            GlideUtils.load(context,pictureUrl,background);
            // The delete button is 32dp square with 4dp padding on phones, and 48dp with 12dp
            // padding otherwise.
            int deleteLSize = DeviceUtil.dip2px(context, JarApplication.IsPhone?32.0f:48.0f);
            RelativeLayout.LayoutParams rdParams = new RelativeLayout.LayoutParams( deleteLSize, deleteLSize );
            rdParams.addRule( RelativeLayout.ALIGN_PARENT_TOP );
            rdParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
            ImageView deleteBtn = new ImageView(context);
            int p = DeviceUtil.dip2px(context, JarApplication.IsPhone?4.0f:12.0f);
            deleteBtn.setPadding( p, p, p, p );
            deleteBtn.setImageResource( R.drawable.delete );
            deleteBtn.setLayoutParams( rdParams );
            // Removes this tile and the first matching URL from the list, and shows the add tile
            // again once fewer than three pictures remain.
            deleteBtn.setOnClickListener((v)->{
                layoutPicture.removeView( parent );
                pictureUrls.remove( pictureUrl );
                pictureDefault.setVisibility( pictureUrls.size()<3?View.VISIBLE:View.GONE);
            });
            parent.addView( background );
            parent.addView( deleteBtn );
            layoutPicture.addView( parent, index - 1 );
            parent.reMeasure( 16, 9 );
            Log.d("pictureUrl", index+"'");
            // This also runs for a prefilled picture, where no upload showed the dialog.
            loading.dismiss();
            MyApplication.ISUploading=false;
        });
    }

    private void submit() {
        String title = etTitle.getText().toString();
        String desc = etDesc.getText().toString();
        // The title is the only required field; the description and pictures may be empty.
        if(StringUtil.isEmpty(title)){
            ToastUtil.showToast("标题不能为空");
            return;
        }
        List<String> imgUrls=new ArrayList<>();
        for(int i=0;i<pictureUrls.size();i++){
            // Each URL is copied into imgUrls, which listToStr turns into one ContentImage string.
            String url=pictureUrls.get(i).replace("","");
            imgUrls.add(url);
        }
        String contentImage = ListUtils.listToStr(imgUrls);
        new AlertDialog.Builder( context )
                .setTitle("提示") //设置标题
                .setMessage("确定提交问题吗") //设置提示信息
                .setPositiveButton("确定", (dialog, which) -> {
                    // The button stays disabled and the dialog shown until a response arrives,
                    // which blocks a second submit; every response branch turns them back.
                    btnSubmit.setEnabled(false);
                    loading.show(false);
                    submitQuestion(title,desc,contentImage);
                } )//确定按钮及事件监听
                .setNegativeButton("取消", null)
                .show();
    }

    private void submitQuestion(String title,String desc,String contentImage) {
        //这里写点击确定按钮后的操作
        JSONObject params = new JSONObject();
        // A JSONException here is only logged, and the request is still sent with whatever fields
        // were set.
        try {
            params.put( "CourseInfoID", CourseInfoID );
            params.put( "TeacherAccountID", TeacherAccountID );
            params.put( "ClassID", ClassID );
            params.put( "ClassLessonID",ClassLessonID);
            params.put( "TutorTitle", title );//问题标题
            params.put( "ContentImage", contentImage );//问题图片
            params.put( "TutorDescription",desc);//问题描述
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassOfflineAnswer, params, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A Code of 1 means the question was saved; InfoID is the new record's id,
                    // which goes into the push message.
                    if( response.getInt( "Code" ) == 1 ) {
                        ToastUtil.showToast( "答疑提交成功" );
                        String id = response.getString( "InfoID" );

                        // The teacher is notified only when a teacher account was passed in. The
                        // message is type 201, sent from the stored AccountID, with a
                        // QuestionPublish as its JSON body.
                        if( !StringUtil.isEmpty( TeacherAccountID ) ){
                            //发布
                            QuestionPublish publish = new QuestionPublish(
                                    id, PreferencesUtils.getString(KeysPref.VoipAccount),
                                    PreferencesUtils.getString(KeysPref.Name) + "向你发布了班级答疑",
                                    desc, title, contentImage);
                            MessageDto msg = new MessageDto();
                            msg.setFrom( PreferencesUtils.getString( KeysPref.AccountID ) );
                            msg.setSendTime( DateConverterUtils.getCurrentDate() );
                            msg.setBody( GsonHelper.toStrJson( publish ) );
                            msg.setType(201);
                            BroadCastUtils.sendMessageToTeacher(TeacherAccountID, msg);
                        }
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                        finish();

                    } else {
                        // For any other Code a generic failure text is shown and the screen stays
                        // open so the user can retry.
                        ToastUtil.showToast(ClassOfflineAnswerActivity.this.getResources().getString(R.string.question_help_send_failed));
                        loading.dismiss();
                        btnSubmit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // Covers a response missing Code or InfoID; the form stays open and usable.
                    e.printStackTrace();
                    loading.dismiss();
                    btnSubmit.setEnabled(true);
                }
            }

            @Override
            public void onFailure(String error) {
                // The transport error text is shown as received.
                ToastUtil.showToast(error);
                loading.dismiss();
                btnSubmit.setEnabled(true);
            }
        });
    }
}
