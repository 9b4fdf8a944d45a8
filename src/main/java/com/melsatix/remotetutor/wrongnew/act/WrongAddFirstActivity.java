/*
 * Collects one wrong question. The user picks a course, a question type and a question category
 * from server-fed horizontal lists. They attach a content image and, depending on the category, an
 * answer image or chosen answer options, then save. Saving runs addWrongParams, which validates
 * the selections and builds params, then upLoadImg, which decodes image bytes off the main thread
 * and hands them to bitmapUtils for upload. Each upload success returns through the listener set
 * in setListener, which counts finished uploads in num and, once the expected ones are in, calls
 * addWrongRequest. A successful add opens a popup offering teacher marking (balance check, then
 * sendMark), student marking (jump2) or cancel, and clearData resets the form.
 */
package com.melsatix.remotetutor.wrongnew.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutor.activity.widget.HorizontalListView;
import com.melsatix.remotetutor.wrongnew.adapter.WrongCategoryAdapter;
import com.melsatix.remotetutor.wrongnew.utils.BitmapUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 错题集添加页面1
 */
public class WrongAddFirstActivity extends BaseWorkActivity {
	/* 科目列表 */
	private HorizontalListView course_rv;
	/**
	 * Course choices built from the CourseList intent extra; the last checked item supplies
	 * courseInfoId, and a click loads the question categories for that course.
	 */
	private WrongCategoryAdapter courseAdapter;
	/* 题型列表 */
	private HorizontalListView type_rv;
	/**
	 * Question types from the startup request; the first item is prechecked, so typeId is normally
	 * non-empty.
	 */
	private WrongCategoryAdapter typeAdapter;
	/* 题类列表 */
	private HorizontalListView question_rv;
	/**
	 * Question categories for the selected course; nothing is prechecked, so getQuestionId returns
	 * 0 until the user picks one and saving stops with a toast.
	 */
	private WrongCategoryAdapter questionAdapter;
	/* 选项个数 */
	private HorizontalListView question_count_rv;
	/**
	 * Option counts 3 to 7, created only for categories 1 and 2; picking one rebuilds
	 * questionRightAdapter.
	 */
	private WrongCategoryAdapter questionCountAdapter;
	/* 正确答案 */
	private HorizontalListView question_right_rv;
	/**
	 * Answer choices: letters for categories 1 and 2, two fixed items for category 5; replaced
	 * whenever those lists are rebuilt.
	 */
	private WrongCategoryAdapter questionRightAdapter;

	/* 整个的参数集合 */
	private JSONObject params;
	/* 科目ID */
	private String courseInfoId;
	/* 题类ID */
	private int questionId;
	/* 题型ID */
	private String typeId;
	/* 选项个数 */
	private int questionCount;
	/* 创建图片处理类 */
	private BitmapUtils bitmapUtils;
	/* 添加错题内容按钮 */
	private Button wrong_content_button;
	/* 添加错题答案按钮 */
	private Button wrong_answer_button;
	/* 错题内容图片名称 */
	private String contentName;
	/* 错题答案图片名称 */
	private String answerName;
	/* 添加错题答案部分 */
	private LinearLayout answer_ll;
	/**
	 * Answer image section, shown only for categories 3, 4 and 6 while answer_ll and count_ll are
	 * hidden.
	 */
	private LinearLayout answer_ll_1;
	/* 添加选项个数部分 */
	private LinearLayout count_ll;
	/* 错题内容、答案图片数据 */
	private byte[] contentByte, answerByte;
	/* 已上传成功的图片数 */
	private int num;

	// 外部错题ID
	private String mWrongOutsideQuestionID = "";
	// 是否直接保存（否则跳转详情页）
	private boolean isSave = true;
	/**
	 * Popup built by showPop; onActivityResult and its own buttons dismiss it, and every dismissal
	 * resets num.
	 */
	private PopupWindow pop;
	/**
	 * When true, a successful add skips the popup and goes straight to clearData and sendMark; the
	 * save button sets it false.
	 */
	private boolean isJumpToTeaClassify = false;

	/**
	 * 返回时候
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Request 17 returns from WrongAddImageActivity with the edited image bytes; position
			// defaults to 1, so a missing extra fills the content slot.
			if (requestCode == 17 && resultCode == RESULT_OK && data != null) {
				int flag = data.getIntExtra("position", 1);
				byte[] bs = data.getByteArrayExtra("filepath");

				if (flag == 1) {
					contentByte = bs;
				} else if (flag == 2) {
					answerByte = bs;
				}

				// Both buttons are recomputed from the byte arrays, so a null or empty array
				// returned for a slot puts its button back to the hint text.
				if (contentByte == null || contentByte.length <= 0) {
					wrong_content_button.setText(getString(R.string.wrong_content_hint));
					wrong_content_button.setSelected(false);
				} else {
					wrong_content_button.setText("错题内容已添加，点击查看");
					wrong_content_button.setSelected(true);
				}
				if (answerByte == null || answerByte.length <= 0) {
					wrong_answer_button.setText(getString(R.string.wrong_answer_hint));
					wrong_answer_button.setSelected(false);
				} else {
					wrong_answer_button.setText("错题答案已添加，点击查看");
					wrong_answer_button.setSelected(true);
				}
			} else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
				// Request 51 returns from the detail or student-marking page; success closes the
				// popup and clears the form for another question.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				clearData();
			} else if (requestCode == 51 && resultCode != Activity.RESULT_OK) {
				// 标记失败、取消，则计数重置0
				num = 0;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "onActivityResult", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phone, all-in-one and other devices each get their own layout, and each must define the
		// view ids looked up in find.
		if (JarApplication.IsPhone) {
			this.loadView(R.layout.activity_wrong_add_first_s);
		} else {
			if (JarApplication.isAllInOne) {
				this.loadView(R.layout.activity_wrong_add_first_v);
			} else {
				this.loadView(R.layout.activity_wrong_add_first);
			}
		}
	}

	/**
	 * 清空数据
	 */
	private void clearData() {
		try {
			// Resets images, uploaded names, button states and num, but keeps the course, type and
			// category selections and mWrongOutsideQuestionID, so the next question can reuse the
			// same choices.
			contentByte = null;
			answerByte = null;
			contentName = null;
			answerName = null;
			wrong_content_button.setText(getString(R.string.wrong_content_hint));
			wrong_answer_button.setText(getString(R.string.wrong_answer_hint));
			wrong_content_button.setSelected(false);
			wrong_answer_button.setSelected(false);
			isSave = true;
			num = 0;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "clearData", e);
		}
	}

	/**
	 * 添加监听
	 */
	@Override
	public void setListener() {
		try {
			// Both image buttons open WrongAddImageActivity with request 17, passing the current
			// bytes (possibly null) and position 1 or 2, which onActivityResult uses to pick the
			// slot to fill.
			wrong_content_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, WrongAddImageActivity.class);
					intent.putExtra("position", 1);
					intent.putExtra("filepath", contentByte);
					startActivityForResult(intent, 17);
				}
			});

			wrong_answer_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, WrongAddImageActivity.class);
					intent.putExtra("position", 2);
					intent.putExtra("filepath", answerByte);
					startActivityForResult(intent, 17);
				}
			});

			// Each save takes the normal path: a successful add will show the marking popup rather
			// than marking directly.
			findViewById(R.id.save_bt).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					isJumpToTeaClassify = false;
					isSave = true;
					addWrongParams();
				}
			});

			/*
			 * 上传图片成功后接收filename，并判断选择哪种跳转方法
			 */
			bitmapUtils.setOnUpLoadListener(new BitmapUtils.OnUpLoadListener() {

				@Override
				public void upLoadSuccess(String fileName, int tag) {
					System.out.println(">>>fileName tag:" + fileName + "  " + tag);
					dismissDialog();
					// num counts successful uploads since the last reset; tag 1 is the content
					// image and tag 2 the answer image, matching the tags passed to save2Cos in
					// upLoadImg.
					num++;
					System.out.println(">>>num:" + num);
					if (tag == 1) {
						contentName = fileName;
					} else if (tag == 2) {
						answerName = fileName;
					}

					// Categories 3, 4 and 6 may upload two images. With no answer image only the
					// content upload runs, so the first success proceeds; with one, the request
					// waits until num reaches 2. Example: content succeeds (num 1, wait), answer
					// succeeds (num 2, proceed). Other categories upload only the content image
					// and proceed at once.
					if (questionId == 3 || questionId == 4 || questionId == 6) {
						if (answerByte == null || answerByte.length <= 0) {
							if (isSave) {
								addWrongRequest();
							} else {
								jump();
							}
						} else {
							if (num == 2) {
								if (isSave) {
									addWrongRequest();
								} else {
									jump();
								}
							}
						}
					} else if (isSave) {
						addWrongRequest();
					} else {
						jump();
					}
				}

				@Override
				public void upLoadError() {
					dismissDialog();
					// A failed upload resets the count so a retry starts counting both images from
					// zero.
					num = 0;
				}

				@Override
				public void upLoadBefore() {
					showDialog();
				}

				@Override
				public void upLoadAfter() {
					dismissDialog();
				}
			});
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "setListener", e);
		}
	}

	private void jump() {
		try {
			// Passes the uploaded names and the current selections to WrongAddDetailActivity; its
			// result comes back as request 51.
			Intent intent = new Intent(this, WrongAddDetailActivity.class);
			intent.putExtra("QuestionImage", contentName);
			intent.putExtra("AnswerImage", answerName);
			intent.putExtra("CourseInfoID", courseInfoId);
			intent.putExtra("QuestionExtendTypeID", String.valueOf(questionId));
			intent.putExtra("WrongQuestionTypeID", String.valueOf(typeId));
			intent.putExtra("OptionCount", String.valueOf(questionCount));
			startActivityForResult(intent, 51);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
		}
	}

	private void jump2() {
		try {
			// Opens student marking for the question id returned by the last add, with an empty
			// mark id; the result comes back as request 51.
			Intent intent = new Intent(this, StudentMarkOutWrongQuestionActivity.class);
			intent.putExtra("CourseInfoID", courseInfoId);
			intent.putExtra("WrongOutsideQuestionMarkID", "");
			intent.putExtra("WrongOutsideQuestionID", mWrongOutsideQuestionID);
			startActivityForResult(intent, 51);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump2", e);
		}
	}

	/**
	 * 添加错题
	 */
	private void addWrongRequest() {
		try {
			// contentName is set only by a successful tag 1 upload, so this stops a request that
			// has no content image.
			if (TextUtils.isEmpty(contentName)) {
				ToastUtil.showToast("请先添加错题内容~~~");
				dismissDialog();
				return;
			}

			// For categories 1, 2 and 5 answerName holds the answer chosen in upLoadImg rather
			// than an image name; categories 3, 4 and 6 may be sent without an answer.
			if ((questionId == 1 || questionId == 2 || questionId == 5)
					&& TextUtils.isEmpty(answerName)) {
				ToastUtil.showToast("请先添加错题答案~~~");
				dismissDialog();
				return;
			}

			// params was built by addWrongParams for this save; the image names are added last
			// because they exist only after upload.
			params.put("AnswerImage", answerName);
			params.put("QuestionImage", contentName);
			VolleyClient.getInstance().sendHttpRequestWithToken(
					NetUrls.WQNAddOutsideWrongQuestion, params, new VolleyClient.IProcessHttpResult() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								int code = response.getInt("Code");
								String msg = response.getString("Message");
								// InfoID is read before Code is checked; if the key is absent
								// org.json throws, which lands in the catch and reports failure.
								mWrongOutsideQuestionID = response.getString("InfoID");
								if (code == 1) {
									if (isJumpToTeaClassify) {
										clearData();
										sendMark();
									} else {
										showPop(WrongAddFirstActivity.this,
												findViewById(R.id.save_bt));
									}
								} else {
									// Resetting num on every failure lets the next save count its
									// uploads from zero.
									num = 0;
									ToastUtil.showToast("添加失败");
								}
							} catch (JSONException e) {
								LogHelper.WriteErrLog("WrongAddFirstActivity", "addWrongRequest",
										e);
								num = 0;
								ToastUtil.showToast("添加失败");
							}
							dismissDialog();
						}

						@Override
						public void onFailure(String error) {
							num = 0;
							ToastUtil.showToast(error);
							dismissDialog();
						}
					});
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "addWrongRequest", e);
		}
	}

	/**
	 * 发送标记
	 */
	private void sendMark() {
		// Does nothing unless an add has stored a question id in mWrongOutsideQuestionID.
		if (StringUtil.isNull1(mWrongOutsideQuestionID).equals("")) {
			return;
		}
		showDialog();
		JSONObject json = new JSONObject();
		try {
			// The cost is one unit times the exchangeRate preference, the same figure showPop
			// compares with the balance.
			String offlineCost = "" + (1 * Integer.parseInt(PreferencesUtils.getString("exchangeRate")));

			json.put("WrongOutsideQuestionID", mWrongOutsideQuestionID);
			json.put("OfflineCost", offlineCost);
			json.put("TeacherAccountID", "0");
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "sendMark", e);
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.WQNPostWrongOutsideQuestion,
				json, new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject json1) {
						try {
							int code = json1.getInt("Code");
							String msg = json1.getString("Message");
							// A non-1 Code shows the server's Message; the dialog is dismissed in
							// every outcome.
							if (code == 1) {
								ToastUtil.showToast("提交归类成功,请继续添加");
								dismissDialog();
							} else {
								ToastUtil.showToast(msg);
							}
						} catch (JSONException e) {
							LogHelper.WriteErrLog("WrongAddFirstActivity", "sendMark", e);
							ToastUtil.showToast("提交归类失败");
						}
						dismissDialog();
					}

					@Override
					public void onFailure(String error) {
						ToastUtil.showToast(error);
						dismissDialog();
					}
				});
		// The id is cleared as soon as the request is queued; the JSON already holds it, and a
		// second call before another add returns early.
		mWrongOutsideQuestionID = "";
	}

	/**
	 * 组装参数，分类别进行处理
	 */
	private void addWrongParams() {
		try {
			// The progress dialog opens first, so every early return below must dismiss it.
			showDialog();
			/* 科目ID */
			courseInfoId = getCourseInfoId();
			if (TextUtils.isEmpty(courseInfoId)) {
				ToastUtil.showToast("请先选择科目");
				dismissDialog();
				return;
			}
			/* 题类ID */
			questionId = getQuestionId();

			// A fresh params object is made for each save, so values from an earlier question do
			// not carry over.
			params = new JSONObject();
			typeId = getTypeId();
			params.put("WrongQuestionTypeID", typeId);
			params.put("CourseInfoID", courseInfoId);

			// questionId stays 0 until a category is checked, because handData prechecks nothing
			// for categories.
			if (questionId == 0) {
				ToastUtil.showToast("请先选择错题题型~~~");
				dismissDialog();
				return;
			}

			// The request sends the extend type id of the checked category, while questionId (its
			// basic type id) drives the checks below.
			params.put("QuestionExtendTypeID", String.valueOf(getQuestionExtendTypeId()));

			questionCount = getQuestionCount();
			// Only categories 1 and 2 need an option count; the others send 0.
			if ((questionId == 1 || questionId == 2) && questionCount == 0) {
				ToastUtil.showToast("请先选择选项个数~~~");
				dismissDialog();
				return;
			}
			params.put("OptionCount", String.valueOf(questionCount));

			upLoadImg(questionId);
		} catch (JSONException e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "addWrongParams", e);
		}
	}

	/**
	 * 处理图片
	 */
	private void upLoadImg(int id) {
		try {
			// 判断是否有错题内容
			if (contentByte == null || contentByte.length == 0) {
				ToastUtil.showToast("请先添加错题内容~~~");
				dismissDialog();
				return;
			}

			// 根据题类处理数据
			if (id == 1 || id == 5) {
				// For categories 1 and 5 the single checked answer id becomes answerName, e.g.
				// option C gives "3"; category 2 uses the comma list from getDuoAnswer.
				int danAnswer = getDanAnswer();
				if (danAnswer == 0) {
					ToastUtil.showToast("请先选择错题正确答案~~~");
					dismissDialog();
					return;
				}
				answerName = String.valueOf(danAnswer);
			} else if (id == 2) {
				String duoAnswer = getDuoAnswer();
				if (TextUtils.isEmpty(duoAnswer)) {
					ToastUtil.showToast("请先选择错题正确答案~~~");
					dismissDialog();
					return;
				}

				answerName = duoAnswer;
			}

			/**
			 * 在线程中提取图片并上传
			 */
			AsyncTask<Void, Void, Bitmap> asyncTask = new AsyncTask<Void, Void, Bitmap>() {

				@Override
				protected Bitmap doInBackground(Void... params) {
					try {
						// Decoding runs in doInBackground to keep the main thread free; the upload
						// with tag 1 is started in onPostExecute, and only when a bitmap was
						// produced.
						Bitmap bit = BitmapFactory.decodeByteArray(contentByte, 0,
								contentByte.length);
						return bit;
					} catch (Exception e) {
						LogHelper.WriteErrLog("WrongAddFirstActivity", "doInBackground", e);
						dismissDialog();
						ToastUtil.showToast("错题内容添加失败，请重试！");
					}
					return null;
				}

				@Override
				protected void onPostExecute(final Bitmap response) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (response != null) {
								bitmapUtils.save2Cos(WrongAddFirstActivity.this, response, 1);
							}
						}
					});
				}
			};
			asyncTask.execute();

			/**
			 * 在线程中提取图片并上传
			 */
			if ((id == 3 || id == 4 || id == 6) && (answerByte != null && answerByte.length > 0)) {
				// The answer image is uploaded only for categories 3, 4 and 6 that have answer
				// bytes, matching the num == 2 wait in the upload listener; tag 2 makes the
				// listener store the result in answerName.
				AsyncTask<Void, Void, Bitmap> asyncTask2 = new AsyncTask<Void, Void, Bitmap>() {

					@Override
					protected Bitmap doInBackground(Void... params) {
						try {
							Bitmap bit = BitmapFactory.decodeByteArray(answerByte, 0,
									answerByte.length);
							return bit;
						} catch (Exception e) {
							LogHelper.WriteErrLog("WrongAddFirstActivity", "doInBackground", e);
							dismissDialog();
							ToastUtil.showToast("错题答案添加失败，请重试！");
						}
						return null;
					}

					@Override
					protected void onPostExecute(final Bitmap response) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bitmapUtils.save2Cos(WrongAddFirstActivity.this, response, 2);
							}
						});
					}
				};
				asyncTask2.execute();
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "upLoadImg", e);
		}
	}

	/**
	 * 得到多答案
	 */
	private String getDuoAnswer() {
		try {
			// Each checked id is appended after a comma and the leading comma is cut off: checked
			// ids 1 and 3 give ",1,3" then "1,3"; nothing checked gives an empty string, which
			// upLoadImg rejects.
			StringBuilder sb = new StringBuilder();
			if (questionRightAdapter != null) {
				List<WrongCategoryBean> list = questionRightAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						sb.append(",");
						sb.append(bean.getQuestionAnswerID());
					}
				}
			}
			if (sb.toString().length() > 1)
				return sb.toString().substring(1);
			else
				return sb.toString();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return "";
		}
	}

	/**
	 * 针对单题目处理
	 */
	private int getDanAnswer() {
		try {
			// If several items are checked, the last one in list order wins; 0 means none is
			// checked.
			int imgFlag = 0;
			if (questionRightAdapter != null) {
				List<WrongCategoryBean> list = questionRightAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						imgFlag = bean.getQuestionAnswerID();
					}
				}
			}
			return imgFlag;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return 0;
		}
	}

	/**
	 * 得到选项个数
	 */
	private int getQuestionCount() {
		try {
			// Returns 0 when the adapter is missing or nothing is checked; addWrongParams treats 0
			// as no choice for categories 1 and 2.
			int questionCount = 0;
			if (questionCountAdapter != null) {
				List<WrongCategoryBean> list = questionCountAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						questionCount = bean.getQuestionCount();
					}
				}
			}
			return questionCount;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return 0;
		}
	}

	/**
	 * 得到科目ID
	 */
	private String getCourseInfoId() {
		try {
			// Returns an empty string when nothing is checked, which addWrongParams reports as no
			// course chosen.
			String courseInfoId = "";
			if (courseAdapter != null) {
				List<WrongCategoryBean> list = courseAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						courseInfoId = String.valueOf(bean.getCourseInfoID());
					}
				}
			}
			return courseInfoId;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return "";
		}
	}

	/**
	 * 得到题型ID
	 */
	private String getTypeId() {
		try {
			// Usually returns the first type, since handData prechecks it; empty only if the list
			// is empty or not loaded.
			String typeId = "";
			if (typeAdapter != null) {
				List<WrongCategoryBean> list = typeAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						typeId = String.valueOf(bean.getWrongQuestionTypeID());
					}
				}
			}
			return typeId;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return "";
		}
	}

	/**
	 * 得到题类ID
	 */
	private int getQuestionId() {
		try {
			// Reads the basic type id of the checked category, which the rest of the class
			// compares against 1 to 6.
			int questionId = 0;
			if (questionAdapter != null) {
				List<WrongCategoryBean> list = questionAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						questionId = bean.getQuestionBasicTypeID();
					}
				}
			}
			return questionId;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return 0;
		}
	}

	/**
	 * 得到题类扩展ID
	 */
	private int getQuestionExtendTypeId() {
		try {
			// Same scan over the same list as getQuestionId, but returns the extend type id that
			// is sent to the server.
			int questionId = 0;
			if (questionAdapter != null) {
				List<WrongCategoryBean> list = questionAdapter.getDataList();
				for (WrongCategoryBean bean : list) {
					if (bean.isChecked()) {
						questionId = bean.getQuestionExtendTypeID();
					}
				}
			}
			return questionId;
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "jump", e);
			return 0;
		}
	}

	/**
	 * 控件初始化
	 */
	@Override
	protected void find() {
		try {
			// bitmapUtils and the two image buttons are assigned here; setListener uses them, so
			// it depends on find having run first.
			bitmapUtils = BitmapUtils.create();
			TitleUtils.initTitle(this, "错题收集");
			course_rv = (HorizontalListView) findViewById(R.id.course_rv);
			type_rv = (HorizontalListView) findViewById(R.id.type_rv);
			question_rv = (HorizontalListView) findViewById(R.id.question_rv);
			question_count_rv = (HorizontalListView) findViewById(R.id.question_count_rv);
			question_right_rv = (HorizontalListView) findViewById(R.id.question_right_rv);
			wrong_content_button = (Button) findViewById(R.id.wrong_content_button);
			wrong_answer_button = (Button) findViewById(R.id.wrong_answer_button);
			answer_ll_1 = (LinearLayout) findViewById(R.id.answer_ll_1);
			answer_ll = (LinearLayout) findViewById(R.id.answer_ll);
			count_ll = (LinearLayout) findViewById(R.id.count_ll);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "find", e);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		try {
			// Courses come from the intent and question types are fetched with course id "0",
			// while categories wait for a course click.
			initCourseInfo();
			getQuestionTypeRequest(NetUrls.WQNGetWrongQuestionType, "0", 3);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "initData", e);
		}
	}

	/**
	 * 初始化题类选项个数
	 * 
	 * @param id 题类ID
	 */
	private void initQuestionCountInfo(final int id) {
		try {
			List<WrongCategoryBean> list = new ArrayList<WrongCategoryBean>();
			// Categories 1 and 2 get five option counts, 3 through 7; clicking one passes the
			// adapter's reported value to initQuestionRightInfo as the count. Category 5 skips the
			// count and gets two fixed answers with ids 1 and 2.
			if (id == 1 || id == 2) {
				int count = 3;
				while (count <= 7) {
					WrongCategoryBean mWrongCategoryBean = new WrongCategoryBean();
					mWrongCategoryBean.setQuestionCount(count);
					list.add(mWrongCategoryBean);
					count++;
				}
				questionCountAdapter = new WrongCategoryAdapter(context, list, 5);
				question_count_rv.setAdapter(questionCountAdapter);
				questionCountAdapter.setOnItemClickListener(new WrongCategoryAdapter.OnItemClickListener() {

					@Override
					public void requestKnow(int count) {
						initQuestionRightInfo(count, id);
					}
				});
			} else if (id == 5) {
				List<WrongCategoryBean> beans = new ArrayList<WrongCategoryBean>();
				WrongCategoryBean bean = new WrongCategoryBean();
				bean.setQuestionAnswerName("对");
				bean.setQuestionAnswerID(1);
				beans.add(bean);
				bean = new WrongCategoryBean();
				bean.setQuestionAnswerName("错");
				bean.setQuestionAnswerID(2);
				beans.add(bean);
				questionRightAdapter = new WrongCategoryAdapter(context, beans, 6);
				question_right_rv.setAdapter(questionRightAdapter);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "initQuestionCountInfo", e);
		}
	}

	/**
	 * 初始化题类正确答案
	 * 
	 * @param count 选项个数
	 * @param id 题类ID
	 */
	private void initQuestionRightInfo(int count, int id) {
		try {
			List<WrongCategoryBean> list = new ArrayList<WrongCategoryBean>();
			int flag = 0;
			// Builds count options with ids 1 to count; for count 4 that is ids 1 to 4 named A to
			// D.
			while (flag < count) {
				WrongCategoryBean mWrongCategoryBean = new WrongCategoryBean();
				mWrongCategoryBean.setQuestionAnswerID(flag + 1);
				// 选项名称依次为 A、B、C...
				mWrongCategoryBean.setQuestionAnswerName(String.valueOf((char) (flag + 65)));
				list.add(mWrongCategoryBean);
				flag++;
			}

			questionRightAdapter = new WrongCategoryAdapter(context, list, 6);
			questionRightAdapter.setQuestionBasicTypeID(id);
			question_right_rv.setAdapter(questionRightAdapter);
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "initQuestionRightInfo", e);
		}
	}

	/**
	 * 初始化科目信息
	 */
	private void initCourseInfo() {
		try {
			String CourseName = "10信息技术,11体育,12音乐,13美术,14管理";
			List<WrongCategoryBean> list = new ArrayList<WrongCategoryBean>();
			// Each CourseList entry is read as "id,name"; the id part must parse as an integer.
			ArrayList<String> arrayList = getIntent().getStringArrayListExtra("CourseList");
			for (int i = 0; i < arrayList.size(); i++) {
				String[] student = arrayList.get(i).split(",");
				WrongCategoryBean mWrongCategoryBean = new WrongCategoryBean();
				mWrongCategoryBean.setCourseInfoID(Integer.parseInt(student[0]));
				mWrongCategoryBean.setCourseInfoName(student[1]);
				// A course is dropped when its name occurs anywhere in CourseName, a substring
				// test rather than an exact match.
				if(!CourseName.contains(mWrongCategoryBean.getCourseInfoName())){
					list.add(mWrongCategoryBean);
				}
			}

			courseAdapter = new WrongCategoryAdapter(this, list, 0);
			course_rv.setAdapter(courseAdapter);
			// Clicking a course requests that course's question categories with FLAG 4.
			courseAdapter.setOnItemClickListener(new WrongCategoryAdapter.OnItemClickListener() {

				@Override
				public void requestKnow(int id) {
					getQuestionTypeRequest(NetUrls.WQNGetQuestionExtendTypeListByCourseInfoID,
							String.valueOf(id), 4);
				}
			});
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "initCourseInfo", e);
		}
	}

	/**
	 * 得到题型的网络数据 包括题类问题题类
	 * 
	 * @param url 请求地址
	 * @param id 科目ID
	 * @param FLAG 3 题型，4 题类
	 */
	private void getQuestionTypeRequest(String url, String id, final int FLAG) {
		// The dialog is shown before the request and dismissed on both success and failure; a
		// non-1 Code just closes it without a toast.
		showDialog();
		JSONObject json = new JSONObject();
		try {
			json.putOpt("CourseInfoID", id);
		} catch (JSONException e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "getQuestionTypeRequest", e);
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(url, json, new VolleyClient.IProcessHttpResult() {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					int code = json.getInt("Code");
					String msg = json.getString("Message");
					if (code == 1) {
						String data = "";
						// FLAG picks the array key; any other FLAG leaves data as an empty string
						// for handData.
						switch (FLAG) {
						case 3:
							data = json.getJSONArray("WrongQuestionTypeInfoDto").toString();
							break;
						case 4:
							data = json.getJSONArray("QuestionExtendTypeInfoDto").toString();
							break;
						default:
							break;
						}

						handData(data, FLAG);
					}
				} catch (JSONException e) {
					LogHelper.WriteErrLog("WrongAddFirstActivity", "getQuestionTypeRequest", e);
				}
				dismissDialog();
			}

			@Override
			public void onFailure(String error) {
				ToastUtil.showToast(error);
				dismissDialog();
			}
		});
	}

	/**
	 * 处理网络数据类题类问题题类
	 * 
	 * @param data 列表JSON
	 * @param FLAG 3 题型，4 题类
	 */
	private void handData(String data, int FLAG) {
		try {
			List<WrongCategoryBean> list = GsonHelper.fromJsonList(data, WrongCategoryBean.class);
			// Types (FLAG 3) get their first item prechecked, so a default type is sent when the
			// list is non-empty; categories (FLAG 4) start unchecked so the user must choose.
			if (list.size() > 0 && FLAG != 4) {
				list.get(0).setChecked(true);
			}
			switch (FLAG) {
			case 3:
				typeAdapter = new WrongCategoryAdapter(context, list, FLAG);
				type_rv.setAdapter(typeAdapter);
				break;
			case 4:
				questionAdapter = new WrongCategoryAdapter(context, list, FLAG);
				question_rv.setAdapter(questionAdapter);
				questionAdapter.setOnItemClickListener(new WrongCategoryAdapter.OnItemClickListener() {

					@Override
					public void requestKnow(int id) {
						// Changing category empties the old count and answer adapters before the
						// sections are switched.
						if (questionCountAdapter != null)
							questionCountAdapter.setDataList(null);
						if (questionRightAdapter != null)
							questionRightAdapter.setDataList(null);

						// Categories 3, 4 and 6 show the answer image section; 5 shows answer
						// choices without counts; any other id shows both the count and the answer
						// choices.
						if (id == 3 || id == 4 || id == 6) {
							answer_ll.setVisibility(View.GONE);
							count_ll.setVisibility(View.GONE);
							answer_ll_1.setVisibility(View.VISIBLE);
						} else {
							if (id == 5) {
								count_ll.setVisibility(View.GONE);
								answer_ll.setVisibility(View.VISIBLE);
								answer_ll_1.setVisibility(View.GONE);
								initQuestionCountInfo(id);
							} else {
								answer_ll.setVisibility(View.VISIBLE);
								count_ll.setVisibility(View.VISIBLE);
								answer_ll_1.setVisibility(View.GONE);
								initQuestionCountInfo(id);
							}
						}
					}
				});
				break;
			default:
				break;
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "handData", e);
		}
	}

	/**
	 * 显示归类方式
	 * 
	 * @param mActivity 宿主页面
	 * @param view 弹窗依附的控件
	 */
	@SuppressLint("InflateParams")
	public void showPop(final Activity mActivity, View view) {
		try {
			// A full-screen popup; a background drawable plus outside touch lets a touch outside
			// the content dismiss it.
			pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			/* 设置弹出窗口特征 */
			pop.setOutsideTouchable(true);
			pop.setTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			// Any dismissal of the popup resets the upload counter for the next save.
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					num = 0;
				}
			});

			View viewContent;
			// Phone and other devices inflate different layouts, and each must define the three
			// button ids used below.
			if (JarApplication.IsPhone) {
				viewContent = LayoutInflater.from(mActivity).inflate(R.layout.select_mark_style_s,
						null);
			} else {
				viewContent = LayoutInflater.from(mActivity).inflate(R.layout.select_mark_style,
						null);

			}

			pop.setContentView(viewContent);

			viewContent.findViewById(R.id.tv_pop_teamark).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 老师标记
							AppUtils.getBalance(new OnResultListener() {
								@Override
								public void onSuccess(JSONObject object) {
									try {
										// The fresh balance is cached in preferences before it is
										// compared with the cost.
										String dBalance = object.getString("Balance");
										PreferencesUtils.putString(KeysPref.Balance, dBalance + "");

										String dOfflineCost = (1 * Integer.parseInt(PreferencesUtils
												.getString("exchangeRate"))) + "";
										Double dOfflineCost2 = Double.parseDouble(dOfflineCost);
										Double dBalance2 = Double.parseDouble(dBalance);
										System.out.println(">>>teamark dOfflineCost dBalance:"
												+ dOfflineCost2 + " " + dBalance2);
										// Example: exchangeRate 10 gives a cost of 10; with
										// Balance 25 the confirm dialog shows, with Balance 5 the
										// recharge prompt shows.
										if (dOfflineCost2 <= dBalance2) {
											showTeaMarkDialog(dOfflineCost);
										} else {
											DialogUtil
													.showConfirmCancelDialog(
															mActivity,
															"提示",
															"当前余额低于" + dOfflineCost + "鱼丸,不能进行老师归类,请充值后重试",
															"充值",
															"取消",
															new com.miratra.util.DialogUtil.OnDialogClickListener() {

																@Override
																public void onDialogResult(
																		int msg, Dialog mDialog,
																		int FlagInt) {
																	// Result 0 opens RechargeActivity with request 15;
																	// result 2 only closes the dialog.
																	switch (msg) {
																	case 0:
																		ActivityUtils
																				.goActivityForResult(
																						WrongAddFirstActivity.this,
																						RechargeActivity.class,
																						15);
																		mDialog.dismiss();
																		break;
																	case 2:
																		mDialog.dismiss();
																		break;
																	default:
																		break;
																	}
																}
															});
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(String error) {
									ToastUtil.showToast(error);
								}
							});
						}

						// Asks the user to confirm the cost before marking; it receives the cost
						// string computed in the balance callback.
						private void showTeaMarkDialog(String dOfflineCost) {
							DialogUtil
									.showConfirmCancelDialog(
											mActivity,
											"提示",
											"此归类将花费(" + dOfflineCost + "鱼丸),确定要进行标注吗？",
											"确认",
											"取消",
											new com.miratra.util.DialogUtil.OnDialogClickListener() {

												@Override
												public void onDialogResult(int msg,
														Dialog mDialog, int FlagInt) {
													switch (msg) {
													// Confirming dismisses the popup, which resets num,
													// then sends the mark for the id from the last add
													// and clears the form; clearData leaves that id
													// untouched.
													case 0:
														if (pop.isShowing()) {
															pop.dismiss();
														}
														sendMark();
														clearData();
														mDialog.dismiss();
														break;
													case 2:
														mDialog.dismiss();
														break;
													default:
														break;
													}
												}
											});
						}
					});

			viewContent.findViewById(R.id.tv_pop_stumark).setOnClickListener(new View.OnClickListener() {

				// The popup stays open during student marking; onActivityResult closes it when
				// that page returns successfully.
				@Override
				public void onClick(View v) {
					// 学生标记
					jump2();
				}
			});

			viewContent.findViewById(R.id.tv_pop_cancle).setOnClickListener(new View.OnClickListener() {

				// Cancel leaves the question saved but unmarked and resets the form for the next
				// one.
				@Override
				public void onClick(View v) {
					// 取消
					if (pop.isShowing()) {
						pop.dismiss();
					}
					clearData();
					ToastUtil.showToast("未归类,请继续添加");
				}
			});
			// Shows the window only if it is not already visible, centered over the save button's
			// window.
			if (!pop.isShowing()) {
				pop.showAtLocation(view, Gravity.CENTER, 0, 0);
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongAddFirstActivity", "showPop", e);
		}
	}
}
