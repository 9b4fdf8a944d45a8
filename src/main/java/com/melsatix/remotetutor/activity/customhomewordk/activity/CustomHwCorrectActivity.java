/*
 * Lets a student check a custom homework: the answer list from one request fills a ListView, each
 * attachment from a second request gets its own CustomHwCorrectView, and submitting collects an
 * image file from every view, uploads the files and posts the score. initData reads statusInfo and
 * Score from the Intent and starts both requests. The submit path runs onClick, showScoreDialog,
 * getFileNames, the shared handler, upLoadImage and httpSubmitRequest in that order. Status 3
 * shows the score line and no submit button; any other status shows the submit button.
 */
package com.melsatix.remotetutor.activity.customhomewordk.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.customhomewordk.adapter.CustomHwCorrectAdapter;
import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutor.activity.customhomewordk.util.CustomHomeWorkUploadUtils;
import com.melsatix.remotetutor.activity.customhomewordk.view.CustomHwCorrectView;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.bean.FileName;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomHwCorrectActivity extends BaseWorkActivity {
	private TextView score_tv;
	private ListView correct_lv;
	private LinearLayout answer_ll;

	private DefaultTopView topView;
	/**
	 * 自定义作业对象ID
	 */
	private String customHomeworkObjectID;

	private String customHomeworkID;

	/**
	 * correctList backs the ListView; answerList holds the attachment records, and its size is the
	 * number of saved files the handler waits for before uploading.
	 */
	private List<CustomHwDetail> correctList, answerList;

	/**
	 * Gets one entry for each saved image as handler messages arrive; it is cleared when a submit
	 * starts and when any save fails.
	 */
	private List<FileName> fileList;

	/**
	 * Value 3 selects the result layout in initData, and the same value is passed to every
	 * CustomHwCorrectView.
	 */
	private int statusInfo;

	/**
	 * Zero means no score is asked for, so showScoreDialog skips the picker.
	 */
	private int score;// 总分

	/**
	 * Kept as a String so the label chosen in the picker can be stored and sent unchanged.
	 */
	private String studentScore;// 得分

	/**
	 * Filled in answerList order, so index i in getFileNames matches answerList entry i.
	 */
	private List<CustomHwCorrectView> correctViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadView(R.layout.activity_custom_hw_correct);

	}

	protected void find() {
		score_tv = (TextView) findViewById(R.id.score_tv);
		correct_lv = (ListView) findViewById(R.id.correct_lv);
		answer_ll = (LinearLayout) findViewById(R.id.answer_ll);
		topView = new DefaultTopView(findViewById(R.id.common_top));
	}

	public void setListener() {

	}

	@Override
	protected void initData() {

		// Missing extras fall back to 0, which selects submit mode and the no-score path.
		statusInfo = getIntent().getIntExtra("statusInfo", 0);
		score = getIntent().getIntExtra("Score", 0);
		if (statusInfo == 3) {
			topView.initLeftTop("返回", "答案");
			studentScore = getIntent().getStringExtra("StudentScore");
			// With a total of 0 the score line stays hidden even when the homework is finished.
			if (score > 0) {
				score_tv.setVisibility(View.VISIBLE);
				// For example, StudentScore "4" with Score 5 shows 得分：4 followed by spaces and
				// 总分：5.
				score_tv.setText(String.format("%s%s%s%s", "得分：", studentScore, "        总分：", score));
			} else
				score_tv.setVisibility(View.GONE);
		} else {
			topView.initTop("返回", "自我校对", "提交校对");
			// Only this mode registers a click listener on the right text view, so the submit
			// branch in onClick can only be reached here.
			topView.top_right_tv.setOnClickListener(this);
			score_tv.setVisibility(View.GONE);
		}
		topView.top_left_ll.setOnClickListener(finishlistener);

		customHomeworkObjectID = getIntent().getStringExtra("CustomHomeworkObjectID");
		customHomeworkID = getIntent().getStringExtra("CustomHomeworkID");

		httpCorrectRequest();// 学生提交的答案

		fileList = new ArrayList<>();
		correctViews = new ArrayList<>();
		correctList = new ArrayList<>();
		answerList = new ArrayList<>();
		// With an empty id the answer request is skipped and a failure toast is shown, although
		// the attachment request above has already been sent with that id.
		if (!TextUtils.isEmpty(customHomeworkID))
			httpAnswerRequest();// 正确答案列表
		else
			showToastFailure();
	}

	/**
	 * 学生提交的答案（图片和总分）
	 */
	private void httpCorrectRequest() {
		// Without a connection no dialog opens and only the failure toast appears.
		if (NetworkUtil.isConnected(getApplicationContext())) {
			showDialog();
			JSONObject object = new JSONObject();
			try {
				object.put("CustomHomeworkID", customHomeworkID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCustomHomeworkAttachmentListForStudent, object, new VolleyClient.IProcessHttpResult() {

				@Override
				public void onSuccess(JSONObject response) {
					// The dialog is closed before the Code is checked.
					dismissDialog();
					try {
						int code = response.getInt("Code");
						// A Code other than 1 is ignored without a message, so no attachment views
						// are added.
						if (code == 1) {
							JSONArray data = response.getJSONArray("Data");
							handCorrectAnswer(data.toString());
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					showToast(error);
					dismissDialog();
				}
			});
		} else {
			showToastFailure();
		}
	}

	protected void handCorrectAnswer(String s) {
		// An empty or null result hides the container; otherwise every record gets a view that is
		// both shown and kept in correctViews.
		answerList = JSON.parseArray(s, CustomHwDetail.class);
		answer_ll.removeAllViews();
		if (answerList != null && answerList.size() > 0) {
			for (int i = 0; i < answerList.size(); i++) {
				CustomHwCorrectView view = new CustomHwCorrectView(CustomHwCorrectActivity.this);
				view.handData(answerList.get(i), statusInfo);
				answer_ll.addView(view);
				correctViews.add(view);
			}
		} else {
			answer_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取老师布置的对应作业图片
	 */
	private void httpAnswerRequest() {
		if (NetworkUtil.isConnected(getApplicationContext())) {
			showDialog();
			JSONObject object = new JSONObject();
			try {
				object.put("CustomHomeworkID", customHomeworkID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetCustomHomeworkAnswer, object, new VolleyClient.IProcessHttpResult() {

				@Override
				public void onSuccess(JSONObject response) {
					dismissDialog();
					try {
						int code = response.getInt("Code");
						if (code == 1) {
							JSONArray data = response.getJSONArray("Data");
							handData(data.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					dismissDialog();
					showToastFailure();
				}
			});
		} else {
			showToastFailure();
		}
	}

	protected void handData(String s) {
		correctList = JSON.parseArray(s, CustomHwDetail.class);
		// An empty result hides the ListView and no adapter is set.
		if (correctList.size() == 0) {
			correct_lv.setVisibility(View.GONE);
			return;
		}
		CustomHwCorrectAdapter adapter = new CustomHwCorrectAdapter(CustomHwCorrectActivity.this, correctList);
		correct_lv.setAdapter(adapter);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.top_right_tv:
				showScoreDialog();
				break;
		}

	}

	private void showScoreDialog() {
		if (score == 0) {
			getFileNames();// 不需要得分的作业
		} else {
			// Offers 0..score; for example, score 5 lists "0" to "5".
			final String[] scores = new String[score + 1];
			for (int i = 0; i <= score; i++) {
				int pos = i;
				scores[i] = pos + "";
			}
			// Choosing an item stores its label as studentScore and starts collecting files;
			// closing the dialog without a choice submits nothing.
			new AlertDialog.Builder(CustomHwCorrectActivity.this).setTitle("得分").setItems(scores, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					studentScore = scores[which];
					getFileNames();
				}
			}).show();
		}
	}

	private void getFileNames() {
		// Clearing first makes a new attempt count saved files from zero.
		fileList.clear();
		for (int i = 0; i < correctViews.size(); i++) {
			// Each view reports back through handler with what 222 or -222 and carries its index i
			// as pos.
			correctViews.get(i).getFileName(handler, i);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 222:// 图片保存成功
					Bundle b = msg.getData();
					String name = b.getString("filename");
					int pos = b.getInt("pos");
					fileList.add(new FileName(name, pos));
					// The upload starts only when the number of files equals answerList.size();
					// with 3 attachments, the third 222 message triggers it.
					List<File> lists = bubble(fileList);
					if (lists.size() == answerList.size()) {
						upLoadImage(lists);
					}
					break;
				case -222:// 图片保存失败
					dismissDialog();
					showToast("图片保存失败，请重试！");
					// Clearing here lets the next submit start counting again from an empty list.
					fileList.clear();
					break;
			}
		}
	};

	/**
	 * 上传作业图片
	 */
	private void upLoadImage(final List<File> fs) {
		if (NetworkUtil.isConnected(getApplicationContext())) {
			showDialog();
			// The returned URLs are not used; the same local files go to httpSubmitRequest so they
			// can be deleted once the server accepts the submit.
			CustomHomeWorkUploadUtils.getInstance().uploadImgFile(CustomHwCorrectActivity.this, fs, new CustomHomeWorkUploadUtils.CustomHomeWorkUploadListenter() {
				@Override
				public void onFinish(List<String> imgUrls) {
					// The progress dialog stays open until the submit callback closes it.
					httpSubmitRequest(fs);
				}

				@Override
				public void onFinishFail() {
					dismissDialog();
					ToastUtil.showToast("图片上传失败");
				}
			});
		} else {
			showToastFailure();
		}
	}

	/**
	 * 提交校对结果
	 */
	protected void httpSubmitRequest(final List<File> fs) {
		// The body holds only StudentScore and CustomHomeworkObjectID.
		JSONObject object = new JSONObject();
		try {
			object.put("StudentScore", studentScore);
			object.put("CustomHomeworkObjectID", customHomeworkObjectID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CheckCustomHomeworkObjectQuestion, object, new VolleyClient.IProcessHttpResult() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					int code = response.getInt("Code");
					if (code == 1) {
						showToast("提交校对成功");
						setResult(RESULT_OK);
						// Local image files are deleted only after Code 1; when the submit fails
						// they stay on disk.
						for (File file : fs) {
							file.delete();
						}
						finish();
					} else {
						showToast("提交校对失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every successful response, whatever its Code, so the dialog always
				// closes.
				dismissDialog();
			}

			@Override
			public void onFailure(String error) {
				dismissDialog();
				showToast(error);
			}
		});
	}

	/**
	 * Wraps each stored name in a File and keeps the list's arrival order; an empty list gives an
	 * empty result.
	 */
	public List<File> bubble(List<FileName> list) {
		List<File> lists = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			lists.add(new File(list.get(i).getName()));
		}
		return lists;
	}
}
