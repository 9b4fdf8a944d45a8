/*
 * Collects a new question for a teacher given in the intent extras (VoIP number, account ID, name
 * and fee), optionally prefilled with text and one image URL, and starts the call through
 * AppUtils.goCall. onCreate runs initBundle, then initView, then initEvent, so extras are read
 * before the grid and button use them. Images follow the pick or shoot, crop, upload flow, but
 * each cropped file is first shrunk by MyBitmapUtil. The call's outcome returns as request 15,
 * which either reports an error or ends the screen.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.adapter.ImagePublishAdapter;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @类说明：在线问答提交
 */
public class QHSendActivity extends OnSdkReceiverActivity implements View.OnClickListener
{
	private Button btn_next1;
	private EditText editext;
	private GridView gridview;
	private ImagePublishAdapter adapter;
	private LoadingUtils loading;
	private String qhDesc;
	private String teaName;
	private String VoipAccount,teaPrice,TeacherAccountID;
	/**
	 * Both default to "", so a missing extra leaves them empty, and the TextUtils checks then skip
	 * the prefill.
	 */
	private String QuestionText="",QuestionUrl="";
	
	
	private List<String> dataList = new ArrayList<String>(); // 数据集合
	private int max_size = 3; // 最多可选图片数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone){
		setContentView(R.layout.activity_online_question_send_s);
		}else {
			setContentView(R.layout.activity_online_question_send);
		}
		initBundle();
		TitleUtils.initTitle(this, "在线提问");
		initView();
		initEvent();
	}
	
	
	private void initBundle() {
		Bundle bundle=getIntent().getExtras();
		// The teacher's VoIP number travels under this extra key.
		VoipAccount = bundle.getString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER");
		TeacherAccountID=bundle.getString("TeacherAccountID");
		teaName=bundle.getString("Name");
		teaPrice=bundle.getString("TeaPrice");
		if (bundle.containsKey("QuestionText")){
			QuestionText=bundle.getString("QuestionText");
		}
		if (bundle.containsKey("QuestionUrl")){
			QuestionUrl=bundle.getString("QuestionUrl");
		}
		System.out.println(">>>QuestionText QuestionUrl:"+QuestionText+" "+QuestionUrl);
		loading=new LoadingUtils(this);
	}
	
	private void initView() {
		// The image is added before the adapter is built, so the grid opens showing it, and
		// uploads are added after it.
		if (!TextUtils.isEmpty(QuestionUrl)) dataList.add(QuestionUrl);
		gridview = (GridView) findViewById(R.id.online_question_gridview);
		adapter = new ImagePublishAdapter(this, dataList, max_size, 1);
		gridview.setAdapter(adapter);
	}
	
	private void initEvent() {
		editext = (EditText) findViewById(R.id.online_question_editext);
		if (!TextUtils.isEmpty(QuestionText)) editext.setText(QuestionText);
		btn_next1 = (Button) findViewById(R.id.online_question_btn_next1);
		btn_next1.setText("呼叫"+teaName);
		btn_next1.setOnClickListener(this);
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(">>>onActivityResult requestCode resultCode:"+requestCode+" "+resultCode);

		// Request 1 (gallery pick) goes to the cropper without checking resultCode. Request 2
		// (camera shot, whose path is held in PictureUtil.mpath) goes there only with RESULT_OK.
		// Only request 16 with RESULT_OK uploads the cropped "path" extra.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				String picturePath = UriUtils.getPath(context, uri);
				if (!StringUtil.isNull1(picturePath).equals("")) {
					CropImageUtils.startOnlineQuestionCroper(this,
							UriUtils.getPath(this, uri));
				}
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) {
				String CurFile=PictureUtil.mpath;
				if (!StringUtil.isNull1(CurFile).equals("")) {
					CropImageUtils.startOnlineQuestionCroper(this, CurFile);
				}
		}else if (resultCode == RESULT_OK && requestCode == 16) {
			if (data != null) {
				String imgpath=data.getStringExtra("path");
				uploadLocalFile(imgpath);
			}
		} else if (requestCode == 15) {// 呼叫返回
			// RESULT_OK with an ErrorMsg extra means the call failed; any other return is logged
			// as a normal hang-up.
			if (resultCode == RESULT_OK && data != null
					&& data.hasExtra("ErrorMsg")) {
				String mErrorMsg = data.getStringExtra("ErrorMsg");
				int showDialog=data.getIntExtra("showDialog", 0);
				// Values 1 and 2 offer a recharge dialog; any other value, including the default
				// 0, shows a toast.
				if (showDialog==1||showDialog==2){
					DialogUtil.showConfirmCancelDialog(context, "提示", mErrorMsg, "充值", "取消", new DialogUtil.OnDialogClickListener() {
						@Override
						public void onDialogResult(int which,Dialog dialog,int index) {
							switch (which) {
								case 0://充值
									ActivityUtils.goActivity(QHSendActivity.this,RechargeActivity.class);
									dialog.dismiss();
									break;
								case 2://取消
									dialog.dismiss();
									break;
							}
						}
					});
				}else {
					ToastUtil.showToast(mErrorMsg);
				}
				String Log=MyApplication.getCurrentTime()+" QHSend onActivityResult 呼叫 RESULT_OK mErrorMsg:"+mErrorMsg;
				System.out.println(Log);
				MyApplication.setSingleLog(">>>onBackResult QHSend onActivityResult 呼叫 RESULT_OK mErrorMsg:"+mErrorMsg);
			} else {
				MyApplication.setSingleLog(MyApplication.getCurrentTime()+" QHSend onActivityResult 呼叫 resultCode:"+resultCode+" 语音已接通 正常挂断");
				System.out.println(">>>onBackResult QHSend onActivityResult 呼叫 resultCode:"+resultCode+" 语音已接通 正常挂断");
				// Clears the in-class flag before this screen closes.
				MyApplication.ISClassing=false;
				finish();
			}
		} 
	}
	
	/**
	 * 上传本地路径
	 */
	private void uploadLocalFile(String mpath) {
		// The cropped file is first turned into a smaller file, and that file's path is the one
		// uploaded and then deleted.
		MyBitmapUtil.getSmallFilePath(this,mpath,new MyBitmapUtil.OnSmallFilePathLis() {
			@Override
			public void onSuccess(final String path) {
				// A new object key for a "Question" jpg upload.
				final String fuuid = CosUploadType.GetUploadUrl("Question","jpg");
				CosHelper.getInstance(context).CommonUpload(fuuid, path, new CosHelper.UploadListener() {
					@Override
					public void onSuccess(CosXmlRequest request, CosXmlResult result) {
						FileUtil.deleteFile(new File(path));
						final String url = "https://"+result.accessUrl;
						// The new URL is added to the list and the grid is refreshed on the UI
						// thread.
						runOnUiThread(new Runnable() {
							public void run() {
								dataList.add(url);
								adapter.notifyDataSetChanged();
							}
						});
					}

					@Override
					public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
						// On failure, the shrunk file is deleted and nothing else changes on
						// screen.
						FileUtil.deleteFile(new File(path));
					}

					@Override
					public void onProgress(long currentSize, long totalSize) {
					}
				});
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_question_btn_next1:
			// The loading view and the disabled button stay on until goToCall reports back through
			// either callback.
			loading.show(false);
			btn_next1.setEnabled(false);
			qhDesc = editext.getText().toString().trim();
			// Sends the trimmed text and every image URL currently in the adapter, including any
			// prefilled QuestionUrl.
			AppUtils.goCall(QHSendActivity.this, teaPrice, VoipAccount, qhDesc, adapter.getDataList(),TeacherAccountID,teaName, new AppUtils.onGoCallListener() {
				@Override
				public void onFail() {
					loading.dismiss();
					btn_next1.setEnabled(true);
				}

				@Override
				public void onSuccess() {
					// Tells whatever started this activity that a call was placed.
					setResult(RESULT_OK);
					loading.dismiss();
					btn_next1.setEnabled(true);
				}
			});
			break;
		}
	}
}
