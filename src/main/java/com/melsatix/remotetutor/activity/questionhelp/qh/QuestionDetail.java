/*
 * Shows one offline question with its follow-up thread, and lets the student adopt an answer or
 * post a follow-up with text and up to three images. Creation reads the question ID, teacher
 * account and status from the intent extras, builds the views, and then asks the server for the
 * detail, which fills the header, the question images and the thread list. Images come from the
 * gallery, from a crop screen or from the handwriting fragment; each one is uploaded through
 * CosHelper and its URL is kept in list_imgs_add. A submit sends the text and the joined URLs,
 * notifies the teacher, clears the follow-up inputs and reloads the detail. The upload paths and
 * the handler share list_imgs_add, the loading dialog and the global MyApplication.ISUploading
 * flag.
 */
package com.melsatix.remotetutor.activity.questionhelp.qh;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.widget.view.CircleImageView;
import com.welvelix.push.MessageDto;
import com.welvelix.push.QuestionPublish;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.adapter.ImageOneAdapter;
import com.melsatix.remotetutor.activity.adapter.QuestionDetailAdapter;
import com.melsatix.remotetutor.activity.adapter.QuestionPublishImageAdapter;
import com.melsatix.remotetutor.activity.bean.QuestionDetailMoreDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.ImageProcessUtil;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.MyBitmapUtil;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.ShowGallaryActivity;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.FragmentHandWriter;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetail extends BaseActivity implements View.OnClickListener {

	private TextView tv_title, tv_time, tv_name, tv_detail, tv_subject, tv_question_accept, tv_add_question,
			tv_add_question_dimiss, tv_add_question_submit;
	private CircleImageView iv_head;
	/**
	 * Filled from the intent extras; mStatus must be non-null because initBundle2 calls equals on
	 * it.
	 */
	private String mQuestionID, mStatus, mTeacherAccountID;
	private List<QuestionDetailMoreDto> list_detailMoreInfo;
	private ListView lv_question_list;
	private QuestionDetailAdapter adapter;
	/**
	 * URLs of the original question's images, refilled on every detail reload and shared with
	 * adapterImage, so it must be cleared in place rather than replaced.
	 */
	private List<String> list_imgs;
	/**
	 * Follow-up images, always ending in a null slot that the adapter draws as the add button, so
	 * the real image count is size() - 1. Uploads insert before that slot and a successful submit
	 * resets the list to just the slot.
	 */
	private List<String> list_imgs_add;
	private ImageOneAdapter adapterImage;
	private HorizontalListView hlv_question_imgs, hlv_add_question_img;
	private LoadingUtils loading;
	private RelativeLayout rl_question_brief, rl_handwriter;
	private EditText et_add_question_text;
	private String mAddQuestionText;
	private LinearLayout line_add_question, ll_bottom, ll_add_question_show;
	private QuestionPublishImageAdapter imageaddadapter;
	private FragmentHandWriter fragWriter;
	private FragmentManager fragmentManager;
	private String mSubject, mTeacherName, mknowledge, mWorkAge;
	/**
	 * Joined URLs of the images attached to the follow-up being sent; empty for a text-only
	 * follow-up and reset after a successful submit.
	 */
	private String mContentImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.IsPhone)
			setContentView(R.layout.activity_question_detail_s);
		else
			setContentView(R.layout.activity_question_detail);
		// Must run before initView, because initView starts the detail request, which needs
		// mQuestionID and the loading dialog.
		initBundle();
		initView();
		TitleUtils.initTitle(this, "离线问题");
		// Runs after initView because it needs ll_bottom; the detail reply can later show the bar
		// again for server status 2.
		initBundle2();
	}

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		mTeacherAccountID = bundle.getString("TeacherAccountID");
		mQuestionID = bundle.getString("QuestionID");
		mStatus = bundle.getString("Status");
		// The loading dialog is created here, so any use of it must come after initBundle.
		loading = new LoadingUtils(this);
	}

	private void initBundle2() {
		// Statuses not listed in either branch leave the bottom bar as the layout defines it.
		if (mStatus.equals("-1") || mStatus.equals("1") || mStatus.equals("4") || mStatus.equals("5")
				|| mStatus.equals("7") || mStatus.equals("8")) {
			ll_bottom.setVisibility(View.GONE);
		} else if (mStatus.equals("2") || mStatus.equals("3")) {// 已回答 //已采纳
			ll_bottom.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		findViewById(R.id.ActionBarLeft).setOnClickListener(this);
		iv_head = (CircleImageView) findViewById(R.id.iv_activity_question_detail_head_img);
		tv_name = (TextView) findViewById(R.id.tv_activity_question_detail_user_name);
		tv_title = (TextView) findViewById(R.id.tv_activity_question_title);
		tv_subject = (TextView) findViewById(R.id.tv_activity_question_detail_subject);
		tv_time = (TextView) findViewById(R.id.tv_activity_question_detail_time);
		tv_detail = (TextView) findViewById(R.id.tv_activity_question_detail_question_detail);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_question_detail_bottom);
		ll_add_question_show = (LinearLayout) findViewById(R.id.ll_activity_question_detail_content_show);
		rl_handwriter = (RelativeLayout) findViewById(R.id.rl_question_detail_handwrite);
		tv_add_question = (TextView) findViewById(R.id.tv_question_detail_add_question);
		line_add_question = (LinearLayout) findViewById(R.id.line_question_detail_add_question);
		line_add_question.setOnClickListener(this);
		tv_add_question_dimiss = (TextView) findViewById(R.id.tv_activity_question_detail_add_question_dismiss);
		tv_add_question_dimiss.setOnClickListener(this);
		tv_add_question_submit = (TextView) findViewById(R.id.tv_activity_question_detail_add_question_submit);
		tv_add_question_submit.setOnClickListener(this);
		tv_question_accept = (TextView) findViewById(R.id.tv_question_detail_accept);
		tv_question_accept.setOnClickListener(this);
		lv_question_list = (ListView) findViewById(R.id.lv_activity_question_detail_list);
		rl_question_brief = (RelativeLayout) findViewById(R.id.rl_activity_question_detail_brief);
		hlv_question_imgs = (HorizontalListView) findViewById(R.id.hlv_question_detail_question_imgs);
		hlv_question_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(context, ShowGallaryActivity.class);
				ArrayList<String> mImage_list = new ArrayList<>();
				// Copied into an ArrayList because putStringArrayListExtra needs that type.
				for (int i = 0; i < list_imgs.size(); i++) {
					mImage_list.add(list_imgs.get(i));
				}
				intent.putStringArrayListExtra("ImageUrlList", mImage_list);
				// The tapped index becomes the gallery's start position, and it lines up with
				// list_imgs because adapterImage is backed by that list.
				intent.putExtra("POSITION", arg2);
				context.startActivity(intent);
			}
		});
		hlv_add_question_img = (HorizontalListView) findViewById(R.id.hlv_activity_detail_add_question_image);
		et_add_question_text = (EditText) findViewById(R.id.et_activity_question_detail_add_question_text);

		rl_handwriter.setVisibility(View.GONE);
		list_detailMoreInfo = new ArrayList<QuestionDetailMoreDto>();
		list_imgs = new ArrayList<String>();
		adapterImage = new ImageOneAdapter(this, list_imgs);
		hlv_question_imgs.setAdapter(adapterImage);

		list_imgs_add = new ArrayList<String>();
		// Seeds the add-button slot before the adapter sees the list, which keeps the
		// trailing-null rule from the start.
		list_imgs_add.add(null);
		// The adapter gets the handler so that taps inside its items arrive as handler messages.
		imageaddadapter = new QuestionPublishImageAdapter(this, list_imgs_add, handler);
		hlv_add_question_img.setAdapter(imageaddadapter);
		hlv_add_question_img.setOnItemClickListener(myHLVItemClickListener);
		getQuestionDetailList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Entering follow-up mode hides the bottom bar and the handwriting pad and shows the input
		// panel; dismiss reverses this.
		case R.id.line_question_detail_add_question:// 进入追问模式
			ll_bottom.setVisibility(View.GONE);
			rl_handwriter.setVisibility(View.GONE);
			ll_add_question_show.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_activity_question_detail_add_question_dismiss:
			if (ll_add_question_show.getVisibility() == View.VISIBLE)
				ll_add_question_show.setVisibility(View.GONE);
			if (rl_handwriter.getVisibility() == View.VISIBLE)
				rl_handwriter.setVisibility(View.GONE);
			if (ll_bottom.getVisibility() == View.GONE)
				ll_bottom.setVisibility(View.VISIBLE);
			break;

		case R.id.tv_activity_question_detail_add_question_submit: // 提交追问
			// The submit button is disabled until a reply or failure re-enables it, which blocks
			// double submits.
			loading.show(false);
			tv_add_question_submit.setEnabled(false);
			mAddQuestionText = et_add_question_text.getText().toString().trim();
			// A size above 1 means at least one image is uploaded, so the text may be empty; with
			// only the null slot, the text is required.
			if (list_imgs_add.size() > 1) {
				rl_handwriter.setVisibility(View.GONE);
				uploadImageList(list_imgs_add);
			} else {
				if (TextUtils.isEmpty(mAddQuestionText)) {
					ToastUtil.showToast("请描述你的追问");
					loading.dismiss();
					tv_add_question_submit.setEnabled(true);
					return;
				}
				// Clears any leftover URLs so a text-only follow-up sends no images.
				mContentImage = "";
				submitAddQuestion(mAddQuestionText);
			}
			break;

		case R.id.tv_question_detail_accept: // 采纳按钮

			// Acts only while the label reads the adopt text; once adoptAnswer or a reload changes
			// the label, further taps do nothing even if the view stays enabled.
			if (tv_question_accept.getText().toString().equals("采纳")) {
				NatureDialogUtils.showConfirmCancleDialog(context, "提示", "确定要采纳吗？", "确认", "取消",
						new NatureDialogUtils.OnDialogClickListener() {

							@Override
							public void onDialogResult(int which, DialogInterface dialog, int eventFlag) {
								switch (which) {
								// Index 0 is the confirm choice in this dialog call, so it starts
								// adoption and keeps the loading dialog up until the reply
								// arrives.
								case 0:
									loading.show(true);
									adoptAnswer();
									dialog.dismiss();
									break;
								case 1:
									dialog.dismiss();
									break;
								default:
									break;
								}
							}
						});
			}

			break;
		case R.id.ActionBarLeft:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 ignores resultCode and relies on data being non-null; its picked URI is turned
		// into a path and sent to the crop screen with request code 3.
		if (requestCode == 1) {
			if (data != null) {
				Uri uri = data.getData();
				String path = UriUtils.getPath(QuestionDetail.this.context, uri);
				CropImageUtils.startOfflineQuestionCroper(this, path, 3);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			// Request 2 hands the path held in ImageProcessUtil.mpath to the crop screen.
			CropImageUtils.startOfflineQuestionCroper(this, ImageProcessUtil.mpath, 3);
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			if (data != null) {
				// The crop screen returns the cropped file path in the "path" extra, and that path
				// is uploaded.
				String path = data.getStringExtra("path");
				uploadLocalFile(path);
			}
		}
	}

	/**
	 * Each exit path resets ISUploading to false: success, failure, the limit toast and the busy
	 * toast.
	 */
	private void uploadLocalFile(final String path) {
		MyApplication.ISUploading = true;
		// A showing loading dialog means another upload or request is running, so this upload is
		// refused.
		if (!loading.isShowing()) {
			// The limit counts the null slot: with two images the size is 3, so the upload goes
			// ahead and the size becomes 4; with three images the size is 4 and the upload is
			// refused, which keeps at most three.
			if (list_imgs_add.size() <= 3) {
				loading.show(false);
				CosHelper.getInstance(context).CommonUpload(CosUploadType.GetUploadUrl("Question", "jpg"),
						path, new CosHelper.UploadListener() {

							@Override
							public void onSuccess(CosXmlRequest arg0, CosXmlResult arg1) {
								// The local file is deleted on both success and failure, since
								// only the uploaded URL is kept.
								FileUtil.deleteFile(new File(path));
								// Inserting at size() - 1 puts the new URL just before the null
								// slot, which keeps the slot last.
								list_imgs_add.add(list_imgs_add.size() - 1, "https://" + arg1.accessUrl);
								// View and adapter updates are posted to the UI thread because
								// this callback's thread is not guaranteed.
								QuestionDetail.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (rl_handwriter.getVisibility() == View.VISIBLE) {
											rl_handwriter.setVisibility(View.GONE);
										}
										loading.dismiss();
										MyApplication.ISUploading = false;
										imageaddadapter.notifyDataSetChanged();
									}
								});
							}

							@Override
							public void onProgress(long arg0, long arg1) {
							}

							@Override
							public void onFail(CosXmlRequest arg0, CosXmlClientException arg1,
									CosXmlServiceException arg2) {
								FileUtil.deleteFile(new File(path));
								QuestionDetail.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										loading.dismiss();
										MyApplication.ISUploading = false;
									}
								});
							}
						});
			} else {
				ToastUtil.showToast("最多只能上传三张图片");
				MyApplication.ISUploading = false;
			}
		} else {
			ToastUtil.showToast("正在上传,请稍后");
			MyApplication.ISUploading = false;
		}
	}

	private void adoptAnswer() { // 采纳
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("QuestionID", mQuestionID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionStuAdoptAnswer, jsonObject,
				new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject result) {
						try {
							int code = result.getInt("Code");
							result.getString("Message");
							if (code == 1) {
								// Only the label changes on success; the adopt guard in onClick
								// reads this text, so the change also stops repeat adoption.
								tv_question_accept.setText("已采纳");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						loading.dismiss();
					}

					@Override
					public void onFailure(String err) {
						loading.dismiss();
						ToastUtil.showToast(err);
					}
				});

	}

	private void getQuestionDetailList() { // 获取追问列表 或者答案
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("QuestionID", mQuestionID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionDetail, jsonObject,
				new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject result) {
						// A reply that lands after the screen closed has no views left to fill.
						if (isDestroyed()) {
							return;
						}
						try {
							int code = result.getInt("Code");
							if (code == 1) {
								JSONArray jsonArray = result.getJSONArray("QuestionDetailInfoDto");
								// Only the first element of the returned array is used.
								JSONObject jsonObject = jsonArray.getJSONObject(0);

								// The name and avatar come from local preferences, not from the
								// reply, so the header always shows the signed-in user.
								String name = PreferencesUtils.getString(KeysPref.Name);
								tv_name.setText(StringUtil.isNull1(name));
								tv_subject.setText(jsonObject.getString("CourseInfoName")); // 科目
								String title = jsonObject.getString("TutorTitle");
								if (TextUtils.isEmpty(title)) {
									tv_title.setText("问题标题:暂无");
								} else {
									tv_title.setText("问题标题:" + title);
								}

								String CreateTime = jsonObject.getString("CreateDate"); // 时间
								if (CreateTime != null && !"".equals(CreateTime)) {
									tv_time.setText("提问时间: " + DateConverterUtils.getStrDateByType0(CreateTime));
								}
								String description = jsonObject.getString("TutorDescription");// 问题描述
								if (description != null && !"".equals(description)) {
									tv_detail.setVisibility(View.VISIBLE);
									tv_detail.setText("问题描述: " + StringUtil.isNull1(description));
								} else {
									tv_detail.setVisibility(View.GONE);
								}
								// The server status can override initBundle2: status 2 shows the
								// bottom bar and enables adopt, while statuses 1, 3 and 5 disable
								// the button with a fixed label; other values leave the button as
								// it was.
								String status = jsonObject.getString("Status");
								if ("1".equals(status)) {
									tv_question_accept.setText("待回答");
									tv_question_accept.setEnabled(false); // 待回答，采纳按钮灰色
								} else if ("2".equals(status)) {
									ll_bottom.setVisibility(View.VISIBLE);
									tv_question_accept.setEnabled(true);
									tv_question_accept.setText("采纳");
								} else if ("3".equals(status)) {
									tv_question_accept.setEnabled(false);
									tv_question_accept.setText("已采纳");
								} else if ("5".equals(status)) {
									tv_question_accept.setEnabled(false);
									tv_question_accept.setText("已拒绝解答");
								}
								// 头像
								String headimg = PreferencesUtils.getString(KeysPref.HeadImage);
								if (AppUtils.legalPicAddress(headimg)) {
									GlideUtils.load(context, headimg, iv_head,
											R.drawable.ic_head_default);
								} else {
									iv_head.setImageResource(R.drawable.ic_head_default);
								}

								String image = jsonObject.getString("ContentImage");
								if (list_imgs != null & list_imgs.size() != 0) {
									list_imgs.clear();
								}
								// A value such as "a,b" adds two URLs and "a" adds one; an empty
								// value hides the image strip.
								if (image != null && !"".equals(image) && image.length() != 0) {
									if (image.contains(",")) {
										rl_question_brief.setVisibility(View.VISIBLE);
										String[] image_urls = image.split(",");
										for (int i = 0; i < image_urls.length; i++) {
											list_imgs.add(image_urls[i]);
										}
									} else {
										rl_question_brief.setVisibility(View.VISIBLE);
										list_imgs.add(image);
									}
								} else {
									rl_question_brief.setVisibility(View.GONE);
								}
								adapterImage.notifyDataSetChanged();

								// These four values are kept in fields and handed to the thread
								// adapter built below.
								mTeacherName = jsonObject.getString("TeacherName");
								mSubject = jsonObject.getString("CourseInfoName");
								mknowledge = jsonObject.getString("KnowledgeName");
								mWorkAge = jsonObject.getString("WorkAge");

								String detailList = jsonObject.getString("QuestionDetailMoreDto");
								list_detailMoreInfo = GsonHelper.fromJsonList(detailList,
										QuestionDetailMoreDto.class);
								// A new adapter is built on every reload, so the thread list
								// always shows the newest reply.
								adapter = new QuestionDetailAdapter(QuestionDetail.this, list_detailMoreInfo,
										mTeacherName, mSubject, mknowledge, mWorkAge); // 追问列表
								lv_question_list.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs whether or not Code was 1, so a follow-up submit always ends here
						// with the dialog closed and the submit button enabled again.
						loading.dismiss();
						tv_add_question_submit.setEnabled(true);
					}

					@Override
					public void onFailure(String err) {
						loading.dismiss();
						tv_add_question_submit.setEnabled(true);
					}
				});
	}

	private AdapterView.OnItemClickListener myHLVItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// The last position is the null add slot, so a tap there does nothing in this
			// listener.
			if (arg2 == list_imgs_add.size() - 1) {
			} else {
				ArrayList<String> mImage_list = new ArrayList<>();
				// Stops before the null slot, so the gallery gets only real URLs and the tapped
				// index still lines up.
				for (int i = 0; i < list_imgs_add.size() - 1; i++) {
					mImage_list.add(list_imgs_add.get(i));
				}
				EvaulateUtils.goToGallay((Activity) context, mImage_list, arg2);
			}
		}
	};

	/**
	 * Messages come from the image adapter and the handwriting fragment, and the Bundle "type"
	 * picks the action. Type 1 removes the image at "position", type 13 opens the handwriting pad,
	 * and type 131 uploads the drawing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				int type = data.getInt("type", -1);
				int position = data.getInt("position");
				switch (type) {
				case 1:
					// The position is used as given, so it must be an index from the adapter
					// backed by list_imgs_add.
					list_imgs_add.remove(position);
					imageaddadapter.notifyDataSetChanged();
					break;

				case 13:
					if (rl_handwriter.getVisibility() == View.GONE) {
						// The fragment is created and added only once, then reused; later type 13
						// messages only show the container again.
						if (fragWriter == null) {
							fragmentManager = getSupportFragmentManager();
							fragWriter = new FragmentHandWriter("");
							Bundle bundle = new Bundle();
							bundle.putInt("setting", 1);
							fragWriter.setArguments(bundle);
							// Giving the fragment this handler sends its messages back into this
							// switch.
							fragWriter.setHandler(handler);
							fragmentManager.beginTransaction().add(R.id.rl_question_detail_handwrite, fragWriter)
									.commit();
						}
						rl_handwriter.setVisibility(View.VISIBLE);

					}
					break;
				// Needs fragWriter, so a type 13 message must have created it first. It uses the
				// same busy check, three-image limit and slot insertion as uploadLocalFile.
				case 131: {
					MyApplication.ISUploading = true;
					if (!loading.isShowing()) {
						if (list_imgs_add.size() <= 3) {
							loading.show(false);
							// The drawing is scaled, saved to a temporary file, uploaded, and the
							// file is deleted afterwards in both callbacks.
							final String filePath = MyBitmapUtil
									.savaBitmapToFile(MyBitmapUtil.scaleHandWriteBitmapWH(fragWriter.copyBitmap()));
							CosHelper.getInstance(context).CommonUpload(CosUploadType.GetUploadUrl("Question", "jpg"),
									filePath, new CosHelper.UploadListener() {

										@Override
										public void onSuccess(CosXmlRequest arg0, CosXmlResult arg1) {
											FileUtil.deleteFile(new File(filePath));
											list_imgs_add.add(list_imgs_add.size() - 1, "https://" + arg1.accessUrl);
											QuestionDetail.this.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													if (fragWriter != null) {
														// Clears the pad after a successful upload so the
														// next drawing starts blank.
														fragWriter.clear();
													}
													if (rl_handwriter.getVisibility() == View.VISIBLE) {
														rl_handwriter.setVisibility(View.GONE);
													}
													imageaddadapter.notifyDataSetChanged();
													loading.dismiss();
													MyApplication.ISUploading = false;

												}
											});
										}

										@Override
										public void onProgress(long arg0, long arg1) {

										}

										@Override
										public void onFail(CosXmlRequest arg0, CosXmlClientException arg1,
												CosXmlServiceException arg2) {
											FileUtil.deleteFile(new File(filePath));
											QuestionDetail.this.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													loading.dismiss();
													MyApplication.ISUploading = false;
												}
											});
										}
									});
						} else {
							ToastUtil.showToast("最多只能上传三张图片");
							MyApplication.ISUploading = false;
						}
					} else {
						ToastUtil.showToast("正在上传,请稍后");
						MyApplication.ISUploading = false;
					}
					break;
				}

				default:
					break;
				}
			}
		}
	};

	private void uploadImageList(List<String> list_image) { // 拼接已上传的图片地址并赋值给mContentImage
		System.out.println(">>>list_images:" + list_image);
		List<String> temp = new ArrayList<>();
		temp.addAll(list_image);
		// Works on a copy, so the shared list keeps its null slot; dropping the last element
		// removes that slot. With ["u1","u2",null], two URLs get joined.
		temp.remove(temp.size() - 1);
		mContentImage = ListUtils.listToStr(temp);
		// Image URLs were already uploaded one at a time, so this only joins them before the
		// normal submit.
		submitAddQuestion(mAddQuestionText);
	}

	private void submitAddQuestion(String addtext) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("QuestionID", mQuestionID);
			jsonObject.put("ContentImage", mContentImage);
			jsonObject.put("ContentDescription", addtext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpQuestionMore, jsonObject,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject result) {
						// A reply whose Code is not 1 counts as a failure: the dialog closes,
						// submit is enabled again and the server message is shown.
						if (result.optInt("Code") != 1) {
							loading.dismiss();
							tv_add_question_submit.setEnabled(true);
							ToastUtil.showToast(result.optString("Message"));
							return;
						}
						// Must come before the resets below, because sendQHMsg reads
						// mAddQuestionText and mContentImage.
						sendQHMsg();
						list_imgs_add.clear();
						list_imgs_add.add(null);
						imageaddadapter.notifyDataSetChanged();
						ll_add_question_show.setVisibility(View.GONE);
						ll_bottom.setVisibility(View.VISIBLE);
						mContentImage = "";
						et_add_question_text.setText("");
						if (fragWriter != null) {
							fragWriter.clear();
						}
						// The loading dialog stays up and submit stays disabled until this
						// reload's callbacks close and re-enable them.
						getQuestionDetailList();
					}

					@Override
					public void onFailure(String err) {
						loading.dismiss();
						tv_add_question_submit.setEnabled(true);
						ToastUtil.showToast(err);
					}
				});
	}

	private void sendQHMsg() {
		// With no teacher account the teacher is not notified, but the follow-up itself has
		// already been saved.
		if (TextUtils.isEmpty(mTeacherAccountID))
			return;
		String currentTitle = PreferencesUtils.getString(KeysPref.Name) + "向你发布了离线问题";
		QuestionPublish dto = new QuestionPublish(mQuestionID, PreferencesUtils.getString(KeysPref.VoipAccount), currentTitle, mAddQuestionText, "", mContentImage);
		MessageDto mDto = new MessageDto();
		mDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
		mDto.setSendTime(DateConverterUtils.getCurrentDate());
		// The QuestionPublish payload travels as Gson JSON in the message body, together with the
		// sender account and the send time.
		mDto.setBody(GsonHelper.toStrJson(dto));
		mDto.setType(201);
		BroadCastUtils.sendMessageToTeacher(mTeacherAccountID, mDto);
	}

}
