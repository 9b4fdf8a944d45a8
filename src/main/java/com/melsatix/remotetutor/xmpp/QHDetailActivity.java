/*
 * Shows a question that already exists, passed in as a serialized QuestionListInfoDto, with its
 * description and images filled in, and lets the user call its teacher or pick another teacher for
 * the same course. onCreate runs initBundle before initView, because initView reads info and
 * mTeacherName. getTeacherList fills teaList, itemStr and defaultChoice in the background, and the
 * teacher button reads them later. Gallery or camera images go through the cropper and are
 * uploaded through CosHelper, and the returned URL is added to dataList. goToCall sends
 * adapter.getDataList() along with the current teacher fields, and the call's outcome returns as
 * request 15.
 */
package com.melsatix.remotetutor.xmpp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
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
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.adapter.ImagePublishAdapter;
import com.melsatix.remotetutor.activity.bean.QuestionListInfoDto;
import com.melsatix.remotetutor.activity.bean.SubjectTeacherListDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类说明：在线问答 Activity
 */
public class QHDetailActivity extends OnSdkReceiverActivity implements View.OnClickListener
{
	private Button btn_Tea, btn_next1;
	private EditText editext;
	private GridView gridview;
	private ImagePublishAdapter adapter;
	private LoadingUtils loading;
	private QuestionListInfoDto info;
	private String qhDesc;
	/**
	 * Dialog labels in the same order as teaList, so a dialog row index selects the matching
	 * teacher; it stays null until a request returns Code 1.
	 */
	private String[] itemStr;
	private String mSubject;
	/**
	 * mVoipAccount, teaPrice and the teacher name and ID below start from the question and are
	 * overwritten when a teacher is chosen in the dialog; goToCall always uses their current
	 * values.
	 */
	private String mVoipAccount,teaPrice,mSubjectID="";
	private String mTeacherName,mTeacherAccountID;
	private List<SubjectTeacherListDto> teaList = new ArrayList<SubjectTeacherListDto>();
	/**
	 * Row preselected in the teacher dialog: the teacher whose VoipAccount equals the question's,
	 * or 0 when none matches.
	 */
	private int defaultChoice=0;
	
	private List<String> dataList = new ArrayList<String>(); // 数据集合
	/**
	 * Passed to ImagePublishAdapter as its image limit.
	 */
	private int max_size = 3; // 最多可选图片数量

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone){
		setContentView(R.layout.activity_online_question_detail_s);}else {
			setContentView(R.layout.activity_online_question_detail);
		}
		// Must come first: initView and the button label dereference info and mTeacherName, which
		// are set here.
		initBundle();
		TitleUtils.initTitle(this, "在线问题");
		initView();
	}
	
	
	private void initBundle() {
		Bundle b=getIntent().getExtras();
		// The intent must carry this extra, because every field below is read from it.
		info=(QuestionListInfoDto)b.getSerializable("QuestionListInfoDto");
		mVoipAccount=info.getTeacherVoipAccount();//老师VoipAccount
		mTeacherName=info.getTeacherName();//老师名
		mTeacherAccountID=info.getTeacherAccountID();//老师账号ID
		teaPrice=info.getTutorFee();//辅导费用
		mSubjectID=info.getCourseInfoID();
		mSubject=info.getCourseInfoName();
		loading=new LoadingUtils(this);
	}
	
	private void initView() {
		
		gridview = (GridView) findViewById(R.id.online_question_gridview);
		// The question's stored image string becomes the grid's list, and later uploads append
		// their URLs to it.
		dataList = ListUtils.strToList(info.getContentImage(), "");
		adapter = new ImagePublishAdapter(this, dataList, max_size, 1);
		gridview.setAdapter(adapter);
		
		editext = (EditText) findViewById(R.id.online_question_editext);
		editext.setText(info.getTutorDescription());
		btn_Tea = (Button) findViewById(R.id.online_question_btn_tea);
		btn_next1 = (Button) findViewById(R.id.online_question_btn_next1);
		btn_next1.setText("呼叫"+mTeacherName);
		btn_next1.setOnClickListener(this);
		btn_Tea.setOnClickListener(this);
		getTeacherList();
	}
	/**
	 * 根据CourseInfoID查询辅导的老师列表
	 */
	private void getTeacherList() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("CourseInfoID", StringUtil.isNull(mSubjectID));
			jo.put("StageID", PreferencesUtils.getString(KeysPref.StageID));
			jo.put("Type", "1");
			jo.put("PageIndex", "0");
			// Asks for page 0 with a page size of 13, with no further pages requested.
			jo.put("PageSize", "13");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetTeacherList_BySubjectID, jo, new VolleyClient.IProcessHttpResult() {

			@Override
			public void onSuccess(JSONObject result) {
				try {
					// Only Code 1 replaces the list; any other code, a JSONException or onFailure
					// leaves teaList, itemStr and defaultChoice as they were.
					int code = result.getInt("Code");
					result.getString("Message");
					if (code == 1) {
						result.getInt("PageCount");
						result.getInt("RowsCount");
						String ObjDto = result.getString("SubjectTeacherListInfoDto");
						teaList.clear();
						teaList.addAll(GsonHelper.fromJsonList(ObjDto, SubjectTeacherListDto.class));
						itemStr = new String[teaList.size()];
						for (int i = 0; i < teaList.size(); i++) {
							SubjectTeacherListDto dto = teaList.get(i);
							// For example, subject "Math" and fee "2" give "Math-" plus the name
							// from getPointStr, then a new line with "费用:2鱼丸/分钟".
							itemStr[i]= mSubject +"-"+ StringUtil.getPointStr(dto.getName()) + "\n费用:" + dto.getTutorFee() + "鱼丸/分钟";
							// If several entries match, the last one becomes the default.
							if(mVoipAccount.equals(dto.getVoipAccount())){
								defaultChoice=i;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
			}
		});
	}
	/**
	 * Request 1 is an image picked from the gallery and goes to the cropper without checking
	 * resultCode. Request 2 is a camera shot and goes there only with RESULT_OK. The camera case
	 * reads PictureUtil.mpath instead of the intent, so it needs no data. Only request 16 with RESULT_OK carries the cropped file, in the
	 * "path" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				String picturePath = UriUtils.getPath(context, uri);
				// Only a non-empty path, as returned by StringUtil.isNull1, is sent to the
				// cropper.
				if (!StringUtil.isNull1(picturePath).equals("")) {
					CropImageUtils.startOnlineQuestionCroper(this,
							UriUtils.getPath(this, uri));
				}
			}
		}else if (requestCode == 2 && resultCode == RESULT_OK) {
				String CurFile=PictureUtil.mpath;
				Log.i(">>>mpath", CurFile);
				if (!StringUtil.isNull1(CurFile).equals("")) {
					CropImageUtils.startOnlineQuestionCroper(this, CurFile);
				}
		}else if (resultCode == RESULT_OK && requestCode == 16) {
			if (data != null) {
				String imgpath=data.getStringExtra("path");
				// The cropped image is uploaded, and its URL is added to the grid on success.
				uploadLocalFile(imgpath);
			}
		} else if (requestCode == 15) {// 呼叫返回
			if (resultCode == RESULT_OK && data != null
						&& data.hasExtra("ErrorMsg")) {
					String mErrorMsg = data.getStringExtra("ErrorMsg");

					int showDialog=data.getIntExtra("showDialog", 0);
					// Values 1 and 2 offer a recharge; any other value, including 0 when the extra
					// is missing, shows the message as a toast.
					if (showDialog==1||showDialog==2){
						DialogUtil.showConfirmCancelDialog(context, "提示", mErrorMsg, "充值", "取消", new DialogUtil.OnDialogClickListener() {
							@Override
							public void onDialogResult(int which,Dialog dialog,int index) {
								switch (which) {
									// which 0 is the confirm button and 2 is cancel; other values
									// leave the dialog open.
									case 0://充值
										ActivityUtils.goActivity(QHDetailActivity.this,RechargeActivity.class);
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
					String Log=MyApplication.getCurrentTime()+" QHDetail onActivityResult 呼叫 RESULT_OK mErrorMsg:"+mErrorMsg;
					System.out.println(Log);
					MyApplication.setSingleLog(">>>onBackResult QHDetail onActivityResult 呼叫 RESULT_OK mErrorMsg:"+mErrorMsg);

				} else {
					MyApplication.setSingleLog(MyApplication.getCurrentTime()+" QHDetail onActivityResult 呼叫 resultCode:"+resultCode+" 语音已接通 正常挂断");
					System.out.println(">>>onBackResult QHDetail onActivityResult 呼叫 resultCode:"+resultCode+" 语音已接通 正常挂断");
					MyApplication.ISClassing=false;
					finish();
				}
		} 
	}
	
	/**
	 * 上传本地路径
	 */
	private void uploadLocalFile(String mpath) {
		final String path = mpath;
		// A new object key for a "Question" jpg upload.
		final String fuuid = CosUploadType.GetUploadUrl("Question","jpg");
		CosHelper.getInstance(context).CommonUpload(fuuid, path, new CosHelper.UploadListener() {
			@Override
			public void onSuccess(CosXmlRequest request, CosXmlResult result) {
				// The local cropped file is deleted after both success and failure, so each crop
				// can be uploaded only once.
				FileUtil.deleteFile(new File(path));
				final String url = "https://"+result.accessUrl;
				// List and adapter changes are posted with runOnUiThread, so the grid is updated
				// on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						dataList.add(url);
						adapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
				FileUtil.deleteFile(new File(path));
				runOnUiThread(new Runnable() {
					public void run() {
						// On failure, only the loading view and the upload flag are reset; no
						// message is shown.
						loading.dismiss();
						MyApplication.ISUploading = false;
					}
				});
			}

			@Override
			public void onProgress(long currentSize, long totalSize) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.online_question_btn_next1:
			goToCall();
			break;
		case R.id.online_question_btn_tea:
			// Guards against an empty list, which happens when no request has succeeded yet or it
			// returned no teachers.
			if (teaList == null||teaList.size()==0) {
				ToastUtil.showToast("暂无老师,请选择其他科目");
				return;
			}
			// index in the callback is the chosen row of itemStr, which lines up with teaList.
			DialogUtil.showSingleListDialog(context, "选择呼叫老师", itemStr, "呼叫", "取消", defaultChoice, new DialogUtil.OnDialogClickListener() {
				@Override
				public void onDialogResult(int which,Dialog dialog,int index) {
					switch (which) {
						case 0:
							// Confirming replaces the call target, so a later press of btn_next1
							// also calls this teacher.
							mVoipAccount = teaList.get(index).getVoipAccount();
							mTeacherName = teaList.get(index).getName();
							mTeacherAccountID = teaList.get(index).getAccountID();
							teaPrice = teaList.get(index).getTutorFee();
							dialog.dismiss();
							goToCall();
							break;
						case 2:
							dialog.dismiss();
							break;
					}
				}
			});
		}
	}

	private void goToCall() {
		// The loading view and the disabled button stay on until goToCall reports back, and both
		// callbacks restore them.
		loading.show(false);
		btn_next1.setEnabled(false);
		qhDesc = editext.getText().toString().trim();
		AppUtils.goCall(this, teaPrice, mVoipAccount, qhDesc, adapter.getDataList(),mTeacherAccountID,mTeacherName, new AppUtils.onGoCallListener() {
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
	}
}
