/*
 * Runs one homework's question list: it loads the questions from the server, keeps the student's
 * answers in a per-account SharedPreferences cache keyed by the homework ID, and submits answers
 * one question at a time or all together. The shared `list` tree holds top-level questions, and
 * type 6 items hold child questions; the adapter's messages to `hand`, returns from other screens
 * and network callbacks all change this tree, and most of those paths then call saveListValue. A
 * full submit runs in this order: uploadImage, one upLoad per pending local image, message 555
 * once every image has a net path, sumbitAnswer, then showSubmit or HttpSubmitRequest, and finally
 * handSubmitData. A once-a-second runnable counts the elapsed time and, in FormType "6" answering
 * mode, starts the submit by itself.
 */
package com.melsatix.remotetutor.activity.homework.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.WritingOutDto;
import com.melsatix.remotetutor.activity.homework.BaseWorkActivity;
import com.melsatix.remotetutor.activity.homework.adapter.ExercisesAdapter;
import com.melsatix.remotetutor.activity.homework.bean.Book;
import com.melsatix.remotetutor.activity.homework.bean.Exercises;
import com.melsatix.remotetutor.activity.homework.bean.HomeworkQuestionAnswer;
import com.melsatix.remotetutor.activity.homework.bean.OffLine;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.UploadMultiImageUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.DefaultTopView;
import com.melsatix.remotetutorapp.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler, the loader thread, upload callbacks and Volley callbacks all read and write the
 * fields below, so their values depend on which of those paths ran last.
 */
public class BookExercisesActivity extends BaseWorkActivity {
	private DefaultTopView topView;
	/**
	 * -1 lets each question's own StatusInfo decide whether an edit goes to StudentAnswer or
	 * RevisedAnswer; 1 or 4 forces that choice for every question, as the checks in handler case 1
	 * show.
	 */
	private int Status = -1;// (1：写答案，4：订正)
	/**
	 * Read from the intent with a default of 1 and only passed to the adapter.
	 */
	private int IsFromParent;
	private ListView list_lv;
	/**
	 * Mode for the whole screen: it picks the submit endpoint and the JSON key, starts the timer
	 * only when it is 1, and a cached session is reused only if its stored StatusInfo equals this
	 * value.
	 */
	private int StatusInfo = 0;// 1：作答，4订正
	private ExercisesAdapter exercisesAdapter;
	/**
	 * Homework ID from the intent; it is the cache key in sp and the HomeworkInfoID sent in the
	 * list and time requests.
	 */
	private String ID;
	/**
	 * Question tree addressed by (fatherPos, pos): fatherPos -1 means list.get(pos), otherwise the
	 * item is child pos of list.get(fatherPos). handData and the cache loader keep this same
	 * instance and only clear and refill it, so the adapter's reference stays valid.
	 */
	private List<Exercises> list;
	/**
	 * Index received from the caller and sent back unchanged in the result intent; the handler's
	 * local variables named position hide this field and leave it alone.
	 */
	private int position = 0;
	/**
	 * Elapsed seconds; the runnable adds one per tick, a matching cache entry restores it, and it
	 * is sent as ConsumptionTime.
	 */
	private int time = 0;
	/**
	 * Comes from the server through handGetTimeData, or from the cache; the runnable only formats
	 * it for the top bar.
	 */
	private int averageTime = 0;
	/**
	 * The value "6" turns on the timed mode: automatic submit when time reaches SurplusSeconds, a
	 * blocked Submit button until 600 seconds before that, and a blocked back action while
	 * answering.
	 */
	private String FormType;
	/**
	 * Second at which the timed mode submits by itself; it defaults to 0 when the intent has no
	 * such extra.
	 */
	private int SurplusSeconds;
	/**
	 * Set at the start of uploadImage so the runnable does not start a second automatic submit;
	 * cleared when an upload fails, when a submit fails or when the user declines the submit
	 * dialog.
	 */
	private boolean isSaveIng = false;// 是否保存中
	/**
	 * Kept as a field because the button listeners built inside showSubmit need to dismiss the
	 * same dialog.
	 */
	private AlertDialog mAlertDialog;
	/**
	 * Opened in initData before the loader thread starts, which is why getStrValue can read it
	 * from that thread.
	 */
	private SharedPreferences sp;

	/**
	 * A Handler built with no Looper argument binds to the thread that creates the activity, so
	 * every message below runs on the main thread, including the ones posted by the adapter, by
	 * upload callbacks and by the loader thread.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any exception inside a case, such as an index that is out of range, is logged and
			// that message is dropped; the remaining messages are still handled.
			try {
				Bundle bundle = msg.getData();

				switch (msg.what) {
				// Only shows the progress dialog; case -100 hides it again.
				case 100:
					showDialog();
					break;
				// The adapter asks for one question to be submitted; without a network a toast is
				// shown and no dialog opens.
				case 55:
					if (!NetworkUtil.isAvailable(BookExercisesActivity.this)) {
						showToast("无网络连接，不能提交！");
						return;
					}
					showDialog();
					// This message uses the bundle keys "fatherPos" and "pos", while the message 5
					// that upLoad sends uses "fas" and "pos".
					int fas = bundle.getInt("fatherPos", -1);
					int pos = bundle.getInt("pos", 0);
					sumbitOneAnswer(fas, pos);
					break;
				// Sent once after each finished upload, or once directly when nothing needs
				// uploading. It returns early while any item still has a local image and no net
				// path, so only the last finished upload gets through. Example: with three pending
				// images, the first two 555 messages return and the third reaches sumbitAnswer.
				case 555:
					for (int i = 0; i < list.size(); i++) {
						// An item with children is checked only through its children, which
						// matches how uploadImage chose what to upload.
						if (list.get(i).getChildQuestionInfoList() != null && list.get(i).getChildQuestionInfoList().size() > 0) {
							List<Exercises> mChildQuestionInfoList = list.get(i).getChildQuestionInfoList();
							for (int j = 0; j < mChildQuestionInfoList.size(); j++) {
								if (!StrUtils.isEmpty(mChildQuestionInfoList.get(j).getAnswerLocalImg())
										&& StrUtils.isEmpty(mChildQuestionInfoList.get(j).getAnswerNetImg())) {
									return;
								}
							}
						} else if (!StrUtils.isEmpty(list.get(i).getAnswerLocalImg())
								&& StrUtils.isEmpty(list.get(i).getAnswerNetImg())) {
							// 本地答案有图片时
							return;
						}
					}
					// Drops any 555 that is still queued so that sumbitAnswer runs only once for
					// this pass.
					hand.removeMessages(555);
					sumbitAnswer();
					break;
				// Follows an upload started by sumbitOneAnswer: upLoad has already stored the net
				// path, so that path is now sent as the answer or as the revised answer, depending
				// on the question's own StatusInfo.
				case 5:// 提交当题答案时
					fas = bundle.getInt("fas", -1);
					pos = bundle.getInt("pos", 0);
					Exercises mExercises = null;
					if (fas == -1) {
						mExercises = list.get(pos);
					} else {
						mExercises = list.get(fas).getChildQuestionInfoList().get(pos);
					}
					if (mExercises.getStatusInfo() == 1) {
						HttpOneAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
								mExercises.getAnswerNetImg());
					} else if (mExercises.getStatusInfo() == 4) {
						HttpOneRevisedAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
								mExercises.getAnswerNetImg());
					}
					break;
				// Highlights a single question by giving it status -1 after resetting every other
				// status to 0; children are reset only inside type 6 items, whose child list is
				// taken to be non-null.
				case 66:
					int fatherPos = bundle.getInt("fatherPos");
					int position = bundle.getInt("position");
					// 先把所有题目的状态置0
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setStatus(0);
						if (list.get(i).getQuestionBasicTypeID() == 6) {
							for (int j = 0; j < list.get(i).getChildQuestionInfoList().size(); j++) {
								list.get(i).getChildQuestionInfoList().get(j).setStatus(0);
							}
						}
					}

					// 然后设置相对应的显示
					if (fatherPos == -1) {
						list.get(position).setStatus(-1);
					} else {
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStatus(-1);
					}

					// setDataList receives the same list instance after each change so that the
					// adapter redraws.
					exercisesAdapter.setDataList(list);
					break;
				// A text answer from the adapter. Example: with Status -1 and a question whose
				// StatusInfo is 4, the text goes into RevisedAnswer; with Status 1 it goes into
				// StudentAnswer whatever the question's StatusInfo is.
				case 1:
					LogUtil.e(bundle.getInt("fatherPos", 0) + "###" + bundle.getInt("pos", 0) + "##"
							+ bundle.getString("str"));
					fatherPos = bundle.getInt("fatherPos", -1);
					position = bundle.getInt("pos", 0);
					String answer = bundle.getString("str");

					if (fatherPos == -1) {
						if ((Status == -1 && list.get(position).getStatusInfo() == 1) || Status == 1) {
							list.get(position).setStudentAnswer(answer);
						} else if ((Status == -1 && list.get(position).getStatusInfo() == 4) || Status == 4) {
							list.get(position).setRevisedAnswer(answer);
						}
					} else {
						if ((Status == -1 && list.get(fatherPos).getChildQuestionInfoList().get(position)
								.getStatusInfo() == 1)
								|| Status == 1) {
							list.get(fatherPos).getChildQuestionInfoList().get(position).setStudentAnswer(answer);
						} else if ((Status == -1 && list.get(fatherPos).getChildQuestionInfoList().get(position)
								.getStatusInfo() == 4)
								|| Status == 4) {
							list.get(fatherPos).getChildQuestionInfoList().get(position).setRevisedAnswer(answer);
						}
					}
					exercisesAdapter.setDataList(list);// 设置数据
					// Saved after every edit so that a crash or a restart keeps what was typed.
					saveListValue();
					break;
				// Expands or collapses a child question; the code only reaches into child lists
				// here, so fatherPos must point to an item that has children.
				case 3:
					fatherPos = bundle.getInt("fatherPos", -1);
					position = bundle.getInt("pos", 0);
					boolean Expend = bundle.getBoolean("Expend");
					list.get(fatherPos).getChildQuestionInfoList().get(position).setExpend(Expend);
					exercisesAdapter.setDataList(list);// 设置数据
					saveListValue();
					break;
				// Hides the progress dialog.
				case -100:
					dismissDialog();
					break;
				// Clears the highlight set by case 66 for one question, leaving the others as they
				// are.
				case -66:
					fatherPos = bundle.getInt("fatherPos");
					position = bundle.getInt("position");
					if (fatherPos == -1) {
						list.get(position).setStatus(0);
					} else {
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStatus(0);
					}
					exercisesAdapter.setDataList(list);
					break;
				}
			} catch (Exception e) {
				LogHelper.WriteErrLog("BookExercisesActivity", "hand-handleMessage", e);
			}
		}
	};

	/**
	 * 
	 * 描述：格式化时间
	 * 
	 * @param ss 秒数
	 * @return
	 */
	private String getTime(int ss) {
		// Zero or negative seconds give the placeholder text. Example: 45 gives "45秒"; 125 gives
		// mm 2 and so "2分5秒"; 3725 gives mm 62, then hh 1 and mm 2, so "1时2分5秒".
		if (ss <= 0) {
			return "暂无";
		} else {
			String sss = "";
			int mm = ss / 60;
			if (mm == 0) {
				sss = ss + "秒";
			} else if (mm < 60) {
				sss = mm + "分" + ss % 60 + "秒";
			} else {
				// 不考虑超过一天的情况
				int hh = mm / 60;
				mm = mm % 60;
				sss = hh + "时" + mm + "分" + ss % 60 + "秒";
			}

			return sss;
		}
	}

	/**
	 * Runs once a second on hand's thread; when MyApplication.ISClassing is true it neither counts
	 * nor posts itself again, so the timer stops until something posts it anew.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!MyApplication.ISClassing) {
				try {
					time++;
					topView.top_center_tv.setText(getTime(time) + " | " + "平均完成时间:" + getTime(averageTime));
					// Posted again before the auto-submit check, so an exception from the check
					// does not stop the timer.
					hand.postDelayed(this, 1000);
					// The test uses ==, so the automatic submit fires only on the tick where time
					// equals SurplusSeconds; isSaveIng stops it from starting while a save is
					// already running.
					if (!StrUtils.isEmpty(FormType) && FormType.equals("6") && StatusInfo == 1 && (time == SurplusSeconds) && !isSaveIng) {
						showDialog("", false);
						uploadImage();
					}
				} catch (Exception e) {
					LogHelper.WriteErrLog("BookExercisesActivity", "runnable", e);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones get a separate layout; both layouts are handled by the same code below.
		if (MyApplication.IsPhone) {
			loadView(R.layout.activity_bookexerciselist_s);
		} else {
			loadView(R.layout.activity_bookexerciselist);
		}
	}

	@Override
	protected void onResume() {
		// The average time is fetched again on every resume when a network is available; failures
		// leave the old value in place.
		if (NetworkUtil.isAvailable(BookExercisesActivity.this))
			HttpGetTimeRequest();
		super.onResume();
	}

	/**
	 * 提交当前答案
	 * 
	 * @param fas
	 * @param pos
	 */
	protected void sumbitOneAnswer(int fas, int pos) {
		Exercises mExercises = null;
		// Resolves the question with the same (fas, pos) rule as everywhere else in the class.
		if (fas == -1) {
			mExercises = list.get(pos);
		} else {
			mExercises = list.get(fas).getChildQuestionInfoList().get(pos);
		}
		// Types 1, 2 and 5 are sent as text, types 3 and 4 as image paths, and any other type
		// sends nothing. For types 3 and 4, a local image with no net path is uploaded first, with
		// message 5 so that handler case 5 finishes the submit after the upload.
		if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
				|| mExercises.getQuestionBasicTypeID() == 5) {
			if (mExercises.getStatusInfo() == 1) {
				HttpOneAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
						mExercises.getStudentAnswer());
			} else if (mExercises.getStatusInfo() == 4) {
				HttpOneRevisedAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
						mExercises.getRevisedAnswer());
			}
		} else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
			// 判断当前答案有无图片地址，有：则进行提交，没有：则进行获取网络地址
			if (!StrUtils.isEmpty(mExercises.getAnswerLocalImg()) && StrUtils.isEmpty(mExercises.getAnswerNetImg())) {
				upLoad(fas, pos, mExercises.getAnswerLocalImg(), 5);
			} else {
				if (mExercises.getStatusInfo() == 1) {
					HttpOneAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
							mExercises.getAnswerNetImg());
				} else if (mExercises.getStatusInfo() == 4) {
					HttpOneRevisedAnswerRequest(fas, pos, mExercises.getHomeworkObjectQuestionID(),
							mExercises.getAnswerNetImg());
				}
			}
		}
	}

	@Override
	public void setListener() {
	}

	@Override
	protected void find() {
		// Must run before initData, which attaches the adapter to list_lv.
		list_lv = (ListView) findViewById(R.id.list);
	}

	/**
	 * Used in class mode: it returns only the checked top-level items, with children not scanned,
	 * as a Serializable extra; the cast holds because checkList is an ArrayList.
	 */
	private void setCheckResult() {
		List<Exercises> mdata = exercisesAdapter.getDataList();
		List<Exercises> checkList = new ArrayList<Exercises>();
		for (int i = 0; i < mdata.size(); i++) {
			if (mdata.get(i).isCheck()) {
				checkList.add(mdata.get(i));
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("workCheckList", (Serializable) checkList);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initData() {
		// Extras are read first because the top bar, the adapter and the loader thread below all
		// depend on them.
		IsFromParent = getIntent().getIntExtra("IsFromParent", 1);
		FormType = getIntent().getStringExtra("FormType");
		SurplusSeconds = getIntent().getIntExtra("SurplusSeconds", 0);
		
		ID = getIntent().getStringExtra("ID");
		StatusInfo = getIntent().getIntExtra("StatusInfo", 0);
		Status = getIntent().getIntExtra("Status", -1);
		position = getIntent().getIntExtra("position", 0);
		
		// The file name includes the account ID, so each account keeps its own cache and the
		// homework ID is the key inside it.
		sp = getSharedPreferences("sjkj_exercises_new" + PreferencesUtils.getString(KeysPref.AccountID), MODE_PRIVATE);

		topView = new DefaultTopView(findViewById(R.id.common_top));
		// Class mode shows a confirm button that returns the checked list; modes 1 and 4 show a
		// submit button; any other mode shows no right button, so the list is read-only.
		if (MyApplication.ISClassing) {
			topView.initTop("返回", "试题列表", "确认");
			topView.top_right_tv.setOnClickListener(this);
		} else if(StatusInfo==1 ||StatusInfo==4)
		{
			topView.initTop("返回", "试题列表", "提交");
			topView.top_right_tv.setOnClickListener(this);
		}else {
			topView.initLeftTop("返回", "试题列表");
		}
		topView.top_left_ll.setOnClickListener(this);

		list = new ArrayList<Exercises>();
		// The adapter gets -1 when Status is -1, so each question decides its own mode; otherwise
		// it gets the screen's StatusInfo.
		if (Status == -1) {
			exercisesAdapter = new ExercisesAdapter(this, list, hand, -1, -1, IsFromParent, "", -1);
		} else {
			exercisesAdapter = new ExercisesAdapter(this, list, hand, -1, StatusInfo, IsFromParent, "", -1);
		}
		list_lv.setAdapter(exercisesAdapter);
		// Reads the cache off the main thread. If the cache exists and matches StatusInfo, it
		// restores time, averageTime and the list, then on the main thread either shows that list
		// when offline or refetches so handData can merge server data with it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				showDialog();
				String str = getStrValue(ID);
				// getStrValue returns an empty string when there is no entry for this ID.
				if (str.length() > 0) {
					OffLine mOffLine = JSON.parseObject(str, OffLine.class);
					// A cache written in the other mode is ignored here and replaced by the next
					// saveListValue.
					if (mOffLine.getStatusInfo() == StatusInfo) {
						time = mOffLine.getTime();
						averageTime = mOffLine.getAverageTime();
						if(StatusInfo==1){
							hand.postDelayed(runnable, 1000);
						}
						List<Exercises> mlist = JSON.parseArray(mOffLine.getExercisesList(), Exercises.class);
						list.clear();
						list.addAll(mlist);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(!NetworkUtil.isAvailable(BookExercisesActivity.this)){
									exercisesAdapter.setDataList(list);
									dismissDialog();
								}else {
									HttpRequest();
								}
							}
						});
						// Returns so that the fetch below does not run a second time for a cache
						// hit.
						return;
					}
				}
				// With no usable cache the list is still empty, so handData takes the server list
				// without merging.
				HttpRequest();
				if (StatusInfo == 1) {
					hand.postDelayed(runnable, 1000);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The left button and the right button are the only views wired to this listener.
		switch (v.getId()) {
		case R.id.top_left_ll:
			doBack();
			break;
		case R.id.top_right_tv:
			if (MyApplication.ISClassing) {
				setCheckResult();
			} else {
				if (NetworkUtil.isAvailable(BookExercisesActivity.this)){
					// The timed answering mode refuses a manual submit until 600 seconds before
					// SurplusSeconds. Example: with SurplusSeconds 3600, the button only shows the
					// toast while time is below 3000.
					if(!StrUtils.isEmpty(FormType)&&FormType.equals("6")&&StatusInfo==1&&time<SurplusSeconds-600){
						showToast("还未到交卷时间，请稍后再试！");
						return;
					}
						showDialog();
							uploadImage();
				}else {
					showToast("无网络连接，不能提交！");
				}
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Saves before stopping the timer so that the stored time matches the last tick.
		saveListValue();
		hand.removeCallbacks(runnable);
		super.onDestroy();
	}

	// 上传网络图片
	private void uploadImage() {
		try {
		isSaveIng = true;
		boolean isPic = false;
		for (int i = 0; i < list.size(); i++) {
			// For an item with children only the children's images are checked; the parent's own
			// image fields are skipped.
			if (list.get(i).getChildQuestionInfoList() != null && list.get(i).getChildQuestionInfoList().size() > 0) {
				List<Exercises> mChildQuestionInfoList = list.get(i).getChildQuestionInfoList();
				for (int j = 0; j < mChildQuestionInfoList.size(); j++) {
					if (!StrUtils.isEmpty(mChildQuestionInfoList.get(j).getAnswerLocalImg())
							&& StrUtils.isEmpty(mChildQuestionInfoList.get(j).getAnswerNetImg())) {
						upLoad(i, j, mChildQuestionInfoList.get(j).getAnswerLocalImg(), 555);
						isPic = true;
					}
				}
			} else if (!StrUtils.isEmpty(list.get(i).getAnswerLocalImg())
					&& StrUtils.isEmpty(list.get(i).getAnswerNetImg())) {
				upLoad(-1, i, list.get(i).getAnswerLocalImg(), 555);
				isPic = true;
			}
		}
		if (!isPic) {
			hand.sendEmptyMessage(555);
		}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "uploadImage", e);
		}
	}

	/**
	 * 上传本地图片，完成后以Status为消息类型通知hand
	 * 
	 * @param fas
	 * @param pos
	 * @param Img
	 * @param Status
	 */
	private void upLoad(int fas, int pos, String Img, int Status) {
		List<File> files = new ArrayList<File>();
		// Img is a comma-separated list of local file paths, and each path becomes one File to
		// upload.
		String[] imgAV = Img.split(",");
		for (int k = 0; k < imgAV.length; k++) {
			files.add(new File(imgAV[k]));
		}
		final Map<String, Object> param = new HashMap<String, Object>();
		// The net file names are worked out before the upload starts, so onFinish can store them
		// without reading a server reply.
		final String netImgs = UploadMultiImageUtils.getInstance().getNetImgs(files);
		param.put("FileNames", netImgs);
		// Builds "student/" plus the account ID, then turns every "/" into "\", so the directory
		// is always "student\" followed by the account ID.
		final String Directory = ("student/" + PreferencesUtils.getString(KeysPref.AccountID)).replace("/", "\\");
		param.put("Directory", Directory);
		UploadMultiImageUtils.getInstance().uploadMulPic(BookExercisesActivity.this, Directory, files, ".jpg",
				new UploadMultiImageUtils.OnUploadMultiImageListener() {
					@Override
					public void onFinish() {
						// Inside this method Status means the parameter, not the field; it becomes
						// msg.what, so a 5 continues a single submit and a 555 continues a full
						// submit. The net path is stored and cached before the message is sent,
						// because both handler cases read it from the list.
						if (fas == -1) {
							list.get(pos).setAnswerNetImg(netImgs);
						} else {
							list.get(fas).getChildQuestionInfoList().get(pos).setAnswerNetImg(netImgs);
						}
						saveListValue();
						Message msg = new Message();
						msg.what = Status;
						Bundle b = new Bundle();
						b.putInt("fas", fas);
						b.putInt("pos", pos);
						msg.setData(b);
						hand.sendMessage(msg);
					}

					@Override
					public void onFinishFail() {
						dismissDialog();
						isSaveIng = false;
						showToast("上传失败");
					}
				});
	}

	protected void HttpRequest() {
		JSONObject object = new JSONObject();
		try {
			object.put("HomeworkInfoID", ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Uses the homework ID as HomeworkInfoID; a reply whose Code is not 1 leaves the current
		// list as it is.
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetHomeworkQuestionListForPad, object,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							if (code == 1) {
								JSONArray jsonArray = response.getJSONArray("HomeworkQuestionInfoDto");
								handData(jsonArray.toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after handData, and after a JSONException, so the dialog closes on
						// any reply that arrives.
						dismissDialog();
					}

					@Override
					public void onFailure(String error) {
						dismissDialog();
						ToastUtil.showToast(error);
					}
				});
	}

	private void handData(String str) {
		// Merges the server list with the cached list by index, so it relies on both lists having
		// the same order and length. A server question with no answer for its mode takes any
		// non-empty answer fields from the cached item at the same index; a question the server
		// already answered keeps the server's data.
		List<Exercises> mlist = JSON.parseArray(str, Exercises.class);
		if(list.size()>0){
			for (int i = 0; i < mlist.size(); i++) {
				if (mlist.get(i).getChildQuestionInfoList() != null && mlist.get(i).getChildQuestionInfoList().size() > 0) {
					List<Exercises> childQuestionInfoList = mlist.get(i).getChildQuestionInfoList();
					List<Exercises> ChildQuestionInfoList = list.get(i).getChildQuestionInfoList();
					for (int j = 0; j < childQuestionInfoList.size(); j++) {
	
						// Example: a server child with StatusInfo 1 and an empty StudentAnswer,
						// whose cached twin has StudentAnswer "B", ends up with "B".
						if ((StrUtils.isEmpty(childQuestionInfoList.get(j).getStudentAnswer())
								&& childQuestionInfoList.get(j).getStatusInfo() == 1)
								|| (StrUtils.isEmpty(childQuestionInfoList.get(j).getRevisedAnswer())
										&& childQuestionInfoList.get(j).getStatusInfo() == 4)) {
							if (!StrUtils.isEmpty(ChildQuestionInfoList.get(j).getStudentAnswer())) {
								mlist.get(i).getChildQuestionInfoList().get(j)
										.setStudentAnswer(ChildQuestionInfoList.get(j).getStudentAnswer());
							}
							if (!StrUtils.isEmpty(ChildQuestionInfoList.get(j).getRevisedAnswer())) {
								mlist.get(i).getChildQuestionInfoList().get(j)
										.setRevisedAnswer(ChildQuestionInfoList.get(j).getRevisedAnswer());
							}
							if (!StrUtils.isEmpty(ChildQuestionInfoList.get(j).getAnswerLocalImg())) {
								mlist.get(i).getChildQuestionInfoList().get(j)
										.setAnswerLocalImg(ChildQuestionInfoList.get(j).getAnswerLocalImg());
							}
							if (!StrUtils.isEmpty(ChildQuestionInfoList.get(j).getAnswerNetImg())) {
								mlist.get(i).getChildQuestionInfoList().get(j)
										.setAnswerNetImg(ChildQuestionInfoList.get(j).getAnswerNetImg());
							}
							
							// Checked after the plain copies, so a non-empty cached AnswerStr
							// wins: types 1, 2 and 5 put it in StudentAnswer, and every other type
							// puts it in AnswerNetImg.
							if (!StrUtils.isEmpty(ChildQuestionInfoList.get(j).getAnswerStr())) {
								if (ChildQuestionInfoList.get(j).getQuestionBasicTypeID() == 1
										|| ChildQuestionInfoList.get(j).getQuestionBasicTypeID() == 2
										|| ChildQuestionInfoList.get(j).getQuestionBasicTypeID() == 5) {
									mlist.get(i).getChildQuestionInfoList().get(j)
											.setStudentAnswer(ChildQuestionInfoList.get(j).getAnswerStr());
								} else {
									mlist.get(i).getChildQuestionInfoList().get(j)
											.setAnswerNetImg(ChildQuestionInfoList.get(j).getAnswerStr());
								}
							}
						}
					}
				} else {
	
					if ((StrUtils.isEmpty(mlist.get(i).getStudentAnswer()) && mlist.get(i).getStatusInfo() == 1)
							|| (StrUtils.isEmpty(mlist.get(i).getRevisedAnswer()) && mlist.get(i).getStatusInfo() == 4)) {
						if (!StrUtils.isEmpty(list.get(i).getStudentAnswer())) {
							mlist.get(i).setStudentAnswer(list.get(i).getStudentAnswer());
						}
						if (!StrUtils.isEmpty(list.get(i).getRevisedAnswer())) {
							mlist.get(i).setRevisedAnswer(list.get(i).getRevisedAnswer());
						}
						if (!StrUtils.isEmpty(list.get(i).getAnswerLocalImg())) {
							mlist.get(i).setAnswerLocalImg(list.get(i).getAnswerLocalImg());
						}
						if (!StrUtils.isEmpty(list.get(i).getAnswerNetImg())) {
							mlist.get(i).setAnswerNetImg(list.get(i).getAnswerNetImg());
						}
						if (!StrUtils.isEmpty(list.get(i).getAnswerStr())) {
							if (list.get(i).getQuestionBasicTypeID() == 1 || list.get(i).getQuestionBasicTypeID() == 2
									|| list.get(i).getQuestionBasicTypeID() == 5) {
								mlist.get(i).setStudentAnswer(list.get(i).getAnswerStr());
							} else {
								mlist.get(i).setAnswerNetImg(list.get(i).getAnswerStr());
							}
						}
					}
				}
			}
		}
		// Cleared and refilled instead of replaced, so the adapter and the rest of the class keep
		// the same instance.
		list.clear();
		list.addAll(mlist);

		exercisesAdapter.setDataList(list);// 设置数据
		saveListValue();

	}

	private void saveListValue(){
			try {
			// An empty list is never written, so a failed or empty load cannot overwrite a good
			// cache.
			if (list.size() > 0) {
				OffLine mOffLine = new OffLine();
				mOffLine.setTime(time);
				mOffLine.setAverageTime(averageTime);
				mOffLine.setID(ID);
				// The question list is stored as a JSON string nested inside the OffLine JSON, and
				// the loader parses both levels in the same way.
				mOffLine.setExercisesList(JSON.toJSONString(list));
				mOffLine.setStatusInfo(StatusInfo);
				saveValue(ID, JSON.toJSONString(mOffLine));
			}
			}catch (Exception e) {
				 LogHelper.WriteErrLog("BookExercisesActivity", "saveListValue",e);
			} 
	}
	
	// 保存离线数据
	public void saveValue(String key, String lineStr) {
		try {
			// commit writes synchronously, so the entry is on disk when this returns.
			SharedPreferences.Editor ed = sp.edit();
			ed.putString(key, lineStr);
			ed.commit();
		} catch (Exception e) {
			 LogHelper.WriteErrLog("BookExercisesActivity", "saveValue",e);
		}
		
	}

	public String getStrValue(String key) {
		// The empty default is what the loader tests to tell whether a cache exists.
		return sp.getString(key, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
		// Request 100 returns a list of results: types 1, 2 and 5 update text answers, types 3 and
		// 4 update image paths, and any other type is skipped.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			List<WritingOutDto> outList = (List<WritingOutDto>) data.getSerializableExtra("outList");
			System.out.println(">>>BookExercisesActivity saveAfterOutList onActivityResult:" + outList.toString());
			for (int i = 0; i < outList.size(); i++) {
				WritingOutDto mDto = outList.get(i);
				int QuestionBasicTypeID = mDto.getQuestionBasicTypeID(); // 获取题目类型
				switch (QuestionBasicTypeID) {
				case 1:
				case 2:
				case 5:
					handSaveAnswerData(mDto, true);
					break;
				case 3:
				case 4:
					handSaveAnswerData(mDto, false);
					break;
				default:
					break;
				}
			}
			exercisesAdapter.setDataList(list);// 设置数据
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			// Request 200 returns a saved note path; the note is only stored on the question after
			// the server accepts it in handSaveNoteData.
			int HomeworkObjectQuestionID = data.getIntExtra("HomeworkObjectQuestionID", 0);
			String fileNet = data.getStringExtra("fileNet");
			int fatherPos = data.getIntExtra("fatherPos", -1);
			int pos = data.getIntExtra("pos", 0);

			HttpSaveNoteRequest(HomeworkObjectQuestionID, fileNet, fatherPos, pos);
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			// Request 300 returns one text answer, and it is stored with the same Status rule as
			// handler case 1.
			int fatherPos = data.getIntExtra("fatherPos", -1);
			int position = data.getIntExtra("pos", 0);
			String answer = data.getStringExtra("str");

			if (fatherPos == -1) {
				if ((Status == -1 && list.get(position).getStatusInfo() == 1) || Status == 1) {
					list.get(position).setStudentAnswer(answer);
				} else if ((Status == -1 && list.get(position).getStatusInfo() == 4) || Status == 4) {
					list.get(position).setRevisedAnswer(answer);
				}
			} else {
				if ((Status == -1 && list.get(fatherPos).getChildQuestionInfoList().get(position)
						.getStatusInfo() == 1)
						|| Status == 1) {
					list.get(fatherPos).getChildQuestionInfoList().get(position).setStudentAnswer(answer);
				} else if ((Status == -1 && list.get(fatherPos).getChildQuestionInfoList().get(position)
						.getStatusInfo() == 4)
						|| Status == 4) {
					list.get(fatherPos).getChildQuestionInfoList().get(position).setRevisedAnswer(answer);
				}
			}
			exercisesAdapter.setDataList(list);// 设置数据
		}
		else if(requestCode == 400 && resultCode == RESULT_OK){
			// Request 400 returns a grading result: StatusInfo 2 becomes 3 with IsCorrect, 5
			// becomes 6 with IsRevisedCorrect, and any other status is left alone; a missing
			// StudentScore extra gives -1.
			int position = data.getIntExtra("position", 0);
			int fatherPos = data.getIntExtra("fatherPos", -1);
			int isCorrect = data.getIntExtra("IsCorrect",0);
			if (list.size() > 0) {
				 if (fatherPos == -1) {
					if (list.get(position).getStatusInfo() == 2) {
						 list.get(position).setStatusInfo(3);
						 list.get(position).setIsCorrect(isCorrect);
						 list.get(position).setStudentScore(data.getDoubleExtra("StudentScore", -1));
					}else if (list.get(position).getStatusInfo() == 5) {
						list.get(position).setStatusInfo(6);
						list.get(position)
								.setIsRevisedCorrect(isCorrect);
						list.get(position).setStudentScore(data.getDoubleExtra("StudentScore", -1));
					}
				}else {
					if (list.get(fatherPos).getChildQuestionInfoList().get(position).getStatusInfo() == 2) {
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStatusInfo(3);
						list.get(fatherPos).getChildQuestionInfoList().get(position).setIsCorrect(isCorrect);
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStudentScore(data.getDoubleExtra("StudentScore", -1));
					}else if (list.get(fatherPos).getChildQuestionInfoList().get(position).getStatusInfo() == 5) {
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStatusInfo(6);
						list.get(fatherPos).getChildQuestionInfoList().get(position).setIsRevisedCorrect(isCorrect);
						list.get(fatherPos).getChildQuestionInfoList().get(position).setStudentScore(data.getDoubleExtra("StudentScore", -1));
					}
				}
				exercisesAdapter.setDataList(list);// 设置数据
			}
		}
		// Runs after every result, including cancelled ones, so the cache always holds the list as
		// it is now.
		saveListValue();
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "onActivityResult", e);
		}
	}

	/**
	 * 保存笔记
	 * 
	 * @param HomeworkObjectQuestionID
	 * @param fileNet
	 */
	protected void HttpSaveNoteRequest(int HomeworkObjectQuestionID, final String fileNet, final int fatherPos, final int pos) {
		showDialog();
		JSONObject object = new JSONObject();
		try {
			// The ID is sent as a string, as in the other single-question requests.
			object.put("HomeworkObjectQuestionID", "" + HomeworkObjectQuestionID);
			object.put("ExerciseNotes", fileNet);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkHomeworkObjectQuestionNotesEdit, object,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							handSaveNoteData(code, fileNet, fatherPos, pos);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after handSaveNoteData, and also when the Code is missing and the
						// JSONException is caught.
						dismissDialog();
					}
					@Override
					public void onFailure(String error) {
						dismissDialog();
						ToastUtil.showToast(error);
					}
				});
	}

	private void handSaveAnswerData(WritingOutDto mDto, boolean isTXT) {
		// pos and fatherPos follow the same rule as the list: fatherPos -1 means a top-level
		// question.
		int fatherPos = mDto.getFatherPos();
		int position = mDto.getPos();
		String fileLocal=mDto.getFileLocal();
		String fileNet=mDto.getFileNet();
		if (fatherPos == -1) {
			// Text results follow the Status rule; image results set both paths whatever the mode.
			// If fileNet is empty while fileLocal is not, uploadImage will upload that file at
			// submit time.
			if (isTXT) {
				if ((Status == -1 && list.get(position).getStatusInfo() == 1) || Status == 1) {
					list.get(position).setStudentAnswer(mDto.getAnswer());
				} else if ((Status == -1 && list.get(position).getStatusInfo() == 4) || Status == 4) {
					list.get(position).setRevisedAnswer(mDto.getAnswer());
				}
			} else {
				list.get(position).setAnswerLocalImg(fileLocal);
				list.get(position).setAnswerNetImg(fileNet);
			}
		} else {
			if (isTXT) {
				if ((Status == -1
						&& list.get(fatherPos).getChildQuestionInfoList().get(position).getStatusInfo() == 1)
						|| Status == 1) {
					list.get(fatherPos).getChildQuestionInfoList().get(position).setStudentAnswer(mDto.getAnswer());
				} else if ((Status == -1
						&& list.get(fatherPos).getChildQuestionInfoList().get(position).getStatusInfo() == 4)
						|| Status == 4) {
					list.get(fatherPos).getChildQuestionInfoList().get(position).setRevisedAnswer(mDto.getAnswer());
				}
			} else {
				list.get(fatherPos).getChildQuestionInfoList().get(position).setAnswerLocalImg(fileLocal);
				list.get(fatherPos).getChildQuestionInfoList().get(position).setAnswerNetImg(fileNet);
			}
		}
	}
	
	private void handSaveNoteData(int code, String fileNet, int fatherPos, int pos) {
	try {
			// The note is attached to the question only when Code is 1; any other code leaves the
			// list unchanged and shows a toast.
			if (code == 1) {
				if (fatherPos == -1) {
					list.get(pos).setExerciseNotes(fileNet);
				} else {
					list.get(fatherPos).getChildQuestionInfoList().get(pos)
							.setExerciseNotes(fileNet);
				}
				exercisesAdapter.setDataList(list);// 设置数据
			}else {
				IToast.showToast("笔记保存失败");
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "handSaveNoteData", e);
		}
	}

	private void doBack() {
		try {
		// Saves before any exit check, so even a blocked back press keeps the answers.
		saveListValue();
		// In the timed answering mode back only saves and stays, so leaving the screen is only
		// possible through submit.
		if(!StrUtils.isEmpty(FormType)&&FormType.equals("6")&&StatusInfo==1){
			return;
		}
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(RESULT_CANCELED, intent);
			finish();
		} catch (Exception e) {
			  LogHelper.WriteErrLog("BookExercisesActivity", "doBack",e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to doBack instead of super.onKeyDown, so every exit goes through the
		// save and the timed-mode check.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			doBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void sumbitAnswer() {
		// Builds one HomeworkQuestionAnswer per question in the current mode and counts the ones
		// without an answer; an unanswered question is still added with only its ID. In correction
		// mode a question whose IsCorrect is 1 is skipped. Image types use the net path first and
		// the text answer second.
		try {
		List<HomeworkQuestionAnswer> listdata = new ArrayList<HomeworkQuestionAnswer>();
		// 未填写答案的数量；FormType为6且作答时不提示
		int containNullQuestion = 0, containNullQuestionPush = 0;
		for (int j = 0; j < list.size(); j++) {
			Exercises mExercises = list.get(j);
			if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
					|| mExercises.getQuestionBasicTypeID() == 5) {
				HomeworkQuestionAnswer mHomeworkQuestionAnswer = new HomeworkQuestionAnswer();
				mHomeworkQuestionAnswer.setHomeworkObjectQuestionID(mExercises.getHomeworkObjectQuestionID());
				// 如果状态是作答
				if ((Status == -1 && mExercises.getStatusInfo() == 1) || Status == 1) {
					if (!StrUtils.isEmpty(mExercises.getStudentAnswer())) {
						mHomeworkQuestionAnswer.setAnswer(mExercises.getStudentAnswer());
					} else {
						containNullQuestion++;
					}
					listdata.add(mHomeworkQuestionAnswer);
				}
				// 如果状态是订正
				if (((Status == -1 && mExercises.getStatusInfo() == 4) || Status == 4)) {
					if (mExercises.getIsCorrect() != 1) {
						if (!StrUtils.isEmpty(mExercises.getRevisedAnswer())) {
							mHomeworkQuestionAnswer.setRevisedAnswer(mExercises.getRevisedAnswer());
						} else {

							containNullQuestion++;
						}
						listdata.add(mHomeworkQuestionAnswer);
					}
				}
			}
			else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
				HomeworkQuestionAnswer mHomeworkQuestionAnswer = new HomeworkQuestionAnswer();
				mHomeworkQuestionAnswer.setHomeworkObjectQuestionID(mExercises.getHomeworkObjectQuestionID());
				if ((Status == -1 && mExercises.getStatusInfo() == 1) || Status == 1) {
					if (!StrUtils.isEmpty(mExercises.getAnswerNetImg())) {
						mHomeworkQuestionAnswer.setAnswer(mExercises.getAnswerNetImg());
					} else if (!StrUtils.isEmpty(mExercises.getStudentAnswer())) {
						mHomeworkQuestionAnswer.setAnswer(mExercises.getStudentAnswer());
					} else {
						containNullQuestion++;
					}
					listdata.add(mHomeworkQuestionAnswer);
				}
				// 如果状态是订正
				if (((Status == -1 && mExercises.getStatusInfo() == 4) || Status == 4)) {
					if (mExercises.getIsCorrect() != 1) {
						if (!StrUtils.isEmpty(mExercises.getAnswerNetImg())) {
							mHomeworkQuestionAnswer.setRevisedAnswer(mExercises.getAnswerNetImg());
						} else if (!StrUtils.isEmpty(mExercises.getRevisedAnswer())) {
							mHomeworkQuestionAnswer.setRevisedAnswer(mExercises.getRevisedAnswer());
						} else {
							containNullQuestion++;
						}
						listdata.add(mHomeworkQuestionAnswer);
					}
				}

			}
			// 大题
			else if (mExercises.getQuestionBasicTypeID() == 6) {
				List<Exercises> mChildQuestionInfoList = list.get(j).getChildQuestionInfoList();
				for (int p = 0; p < mChildQuestionInfoList.size(); p++) {
					Exercises childExercises = mChildQuestionInfoList.get(p);
					HomeworkQuestionAnswer mHomeworkQuestionAnswer = new HomeworkQuestionAnswer();
					mHomeworkQuestionAnswer.setHomeworkObjectQuestionID(childExercises.getHomeworkObjectQuestionID());
					if (childExercises.getQuestionBasicTypeID() == 1 || childExercises.getQuestionBasicTypeID() == 2
							|| childExercises.getQuestionBasicTypeID() == 5) {
						// 如果状态是作答
						if ((Status == -1 && childExercises.getStatusInfo() == 1) || Status == 1) {
							if (!StrUtils.isEmpty(childExercises.getStudentAnswer())) {
								mHomeworkQuestionAnswer.setAnswer(childExercises.getStudentAnswer());
							} else {
								containNullQuestion++;
							}
							listdata.add(mHomeworkQuestionAnswer);
						}
						// 如果状态是订正
						if (((Status == -1 && childExercises.getStatusInfo() == 4) || Status == 4)) {
							if (childExercises.getIsCorrect() != 1) {
								if (!StrUtils.isEmpty(childExercises.getRevisedAnswer())) {
									mHomeworkQuestionAnswer.setRevisedAnswer(childExercises.getRevisedAnswer());
								} else {
									containNullQuestion++;
								}
								listdata.add(mHomeworkQuestionAnswer);
							}
						}
					} else if (childExercises.getQuestionBasicTypeID() == 3
							|| childExercises.getQuestionBasicTypeID() == 4) {
						if ((Status == -1 && childExercises.getStatusInfo() == 1) || Status == 1) {
							if (!StrUtils.isEmpty(childExercises.getAnswerNetImg())) {
								mHomeworkQuestionAnswer.setAnswer(childExercises.getAnswerNetImg());
							} else if (!StrUtils.isEmpty(childExercises.getStudentAnswer())) {
								mHomeworkQuestionAnswer.setAnswer(childExercises.getStudentAnswer());
							} else {
								containNullQuestion++;
							}
							listdata.add(mHomeworkQuestionAnswer);
						}
						// 如果状态是订正
						if (((Status == -1 && childExercises.getStatusInfo() == 4) || Status == 4)) {
							if (childExercises.getIsCorrect() != 1) {
								if (!StrUtils.isEmpty(childExercises.getAnswerNetImg())) {
									mHomeworkQuestionAnswer.setRevisedAnswer(childExercises.getAnswerNetImg());
								} else if (!StrUtils.isEmpty(childExercises.getRevisedAnswer())) {
									mHomeworkQuestionAnswer.setRevisedAnswer(childExercises.getRevisedAnswer());
								} else {
									LogUtil.e(p + "##mExercises#####" + JSON.toJSONString(childExercises));
									containNullQuestion++;
								}
								listdata.add(mHomeworkQuestionAnswer);
							}
						}

					}
				}
			}
		}
		// 开始提交
		try {
			JSONObject object = new JSONObject();
			try {
				// The elapsed time is sent in seconds as a string.
				object.put("ConsumptionTime", "" + time);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A StatusInfo other than 1 or 4 sends nothing, and the progress dialog stays open.
			if (StatusInfo == 1) {// 作答
				object.put("StudentAnswerJson", JSON.toJSONString(listdata));
				// StatusInfo is already 1 here, so this branch means FormType is not "6". Example:
				// two blank answers open a dialog asking about 2 questions.
				if(StrUtils.isEmpty(FormType)||!FormType.equals("6")||StatusInfo!=1){
					if (containNullQuestion == 0) {
						HttpSubmitRequest(object, NetUrls.ClassWorkSubmitAllQuestionAnswerForPad2);
					} else {
							showSubmit(object, containNullQuestion, NetUrls.ClassWorkSubmitAllQuestionAnswerForPad2);
					}
				} else {
					if (containNullQuestion == 0) {
						HttpSubmitRequest(object, NetUrls.ClassWorkSubmitAllQuestionAnswerForPad2);
					} else {
						showSubmit(object, containNullQuestionPush, NetUrls.ClassWorkSubmitAllQuestionAnswerForPad2);
					}
				}
			} else if (StatusInfo == 4) {// 订正
				// A correction goes to its own endpoint under a different JSON key.
				object.put("sHomeworkObjectQuestionJson", JSON.toJSONString(listdata));
				if (containNullQuestion == 0) {
					HttpSubmitRequest(object, NetUrls.ClassWorkRevisedSubmitQuestionAnswer);
				} else {
					showSubmit(object, containNullQuestion, NetUrls.ClassWorkRevisedSubmitQuestionAnswer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "sumbitAnswer", e);
		}
	}

	private void showSubmit(final JSONObject object, int containNullQuestion,final String Url) {
		try {
		// Zero blanks submit straight away; otherwise the user decides in the dialog.
		if (containNullQuestion == 0) {
			HttpSubmitRequest(object, Url);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(BookExercisesActivity.this);
			builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, int which) {
					// The dismiss listener is cleared before the dialog is dismissed, because
					// otherwise it would hide the progress dialog that HttpSubmitRequest has just
					// shown.
					dismissDialog();
					HttpSubmitRequest(object,Url);
					mAlertDialog.setOnDismissListener(null);
					mAlertDialog.dismiss();
				}
			});
			builder.setNegativeButton("不提交", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mAlertDialog.dismiss();
					// Declining clears isSaveIng so that a later manual submit can run.
					isSaveIng = false;
					dismissDialog();
				}
			});
			builder.setTitle("提示");
			builder.setMessage("你有" + containNullQuestion + "道题没有填写答案,是否确定提交");
			mAlertDialog = builder.create();
			mAlertDialog.show();
			// Closing the dialog without submitting, including with the back key, also removes the
			// progress dialog.
			mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dia) {
						dismissDialog();
					}
				});
		}
	} catch (Exception e) {
		  LogHelper.WriteErrLog("BookExercisesActivity", "showSubmit",e);
	}
	}

	protected void HttpSubmitRequest(JSONObject object, String Url) {
		try {
			// Shown before the request; the callbacks below close it.
			showDialog();
			VolleyClient.getInstance().sendHttpRequestWithToken(Url, object, new VolleyClient.IProcessHttpResult() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								int code = response.getInt("Code");
								// Closed before handSubmitData so that the toast and finish are
								// not covered by the dialog.
								dismissDialog();
								handSubmitData(code);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dismissDialog();
						}

						@Override
						public void onFailure(String error) {
							// Clears isSaveIng so that the user or the timer can try again.
							isSaveIng = false;
							dismissDialog();
							IToast.showToast(error);
						}
					});
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "HttpSubmitRequest", e);
		}
	}

	private void handSubmitData(int code) {
		try {
			// On success every image path is cleared before caching, so a reopened cache does not
			// upload or resend those files; the caller then gets RESULT_OK with position.
			if (code == 1) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setAnswerLocalImg("");
					list.get(i).setAnswerNetImg("");
					if (list.get(i).getChildQuestionInfoList() != null
							&& list.get(i).getChildQuestionInfoList().size() > 0) {
						for (int j = 0; j < list.get(i).getChildQuestionInfoList().size(); j++) {
							list.get(i).getChildQuestionInfoList().get(j).setAnswerLocalImg("");
							list.get(i).getChildQuestionInfoList().get(j).setAnswerNetImg("");
						}
					}
				}
				saveListValue();
				showToast("答案提交成功");
				Intent intent = new Intent();
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				// Deletes the cached homework files using the IDs held in MyApplication.
				FileUtil.deleteHomeWorkCacheDir(MyApplication.WorkClassLessonID, MyApplication.WorkType);
				finish();
			} else {
				// isSaveIng only goes back to false on failure, because on success the activity
				// finishes.
				isSaveIng = false;
				showToast("答案提交失败，请稍后再试");
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "handSubmitData", e);
		}
	}

	protected void HttpOneAnswerRequest(int fas, int pos, int HomeworkObjectQuestionID, String StudentAnswer) {
		showDialog();
		JSONObject object = new JSONObject();
		try {
			object.put("HomeworkObjectQuestionID", "" + HomeworkObjectQuestionID);
			object.put("StudentAnswer", StudentAnswer);// 学生答案
			// Only the answer request sends ConsumptionTime; the correction request does not.
			object.put("ConsumptionTime", "" + time);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkSubmitOneQuestionAnswerForPad2, object,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							// fas and pos pass through unchanged, so the reply updates the
							// question that was sent.
							handOneAnswerData(fas, pos, code);
							dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						dismissDialog();
						ToastUtil.showToast(error);
					}
				});
	}

	private void handOneAnswerData(int fas, int pos, int code) {
		try {
			// Text types get StatusInfo 3 and a local grade: 1 for an exact match, and for type 2,
			// 2 when the key contains the answer, else 0. Example: key "ABC" and answer "AB" give
			// 2. Image types get StatusInfo 2, and the net path moves into StudentAnswer.
			if (code == 1) {
				showToast("答案提交成功");
				if (fas == -1) {
					Exercises mExercises = list.get(pos);

					if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
							|| mExercises.getQuestionBasicTypeID() == 5) {
						list.get(pos).setStatusInfo(3);
						// A null StudentAnswer throws here after StatusInfo has already been set
						// to 3; the catch logs it and the adapter is not refreshed.
						if (mExercises.getStudentAnswer().equals(mExercises.getAnswer())) {
							list.get(pos).setIsCorrect(1);
						} else if (mExercises.getQuestionBasicTypeID() == 2
								&& mExercises.getAnswer().contains(mExercises.getStudentAnswer())) {
							list.get(pos).setIsCorrect(2);
						} else {
							list.get(pos).setIsCorrect(0);
						}
					} else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
						list.get(pos).setStatusInfo(2);
						list.get(pos).setStudentAnswer(mExercises.getAnswerNetImg());
						// Clearing both image paths keeps uploadImage from sending this image
						// again.
						list.get(pos).setAnswerLocalImg("");
						list.get(pos).setAnswerNetImg("");
					}
				} else {
					Exercises mExercises = list.get(fas).getChildQuestionInfoList().get(pos);
					if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
							|| mExercises.getQuestionBasicTypeID() == 5) {
						list.get(fas).getChildQuestionInfoList().get(pos).setStatusInfo(3);
						if (mExercises.getStudentAnswer().equals(mExercises.getAnswer())) {
							list.get(fas).getChildQuestionInfoList().get(pos).setIsCorrect(1);
						} else if (mExercises.getQuestionBasicTypeID() == 2
								&& mExercises.getAnswer().contains(mExercises.getStudentAnswer())) {
							list.get(fas).getChildQuestionInfoList().get(pos).setIsCorrect(2);
						} else {
							list.get(fas).getChildQuestionInfoList().get(pos).setIsCorrect(0);
						}
					} else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
						list.get(fas).getChildQuestionInfoList().get(pos).setStatusInfo(2);
						list.get(fas).getChildQuestionInfoList().get(pos).setStudentAnswer(mExercises.getAnswerNetImg());
						list.get(fas).getChildQuestionInfoList().get(pos).setAnswerLocalImg("");
						list.get(fas).getChildQuestionInfoList().get(pos).setAnswerNetImg("");
					}
				}
				// This path refreshes the adapter but does not call saveListValue; the next save
				// or destroy writes the new state.
				exercisesAdapter.setDataList(list);// 设置数据
			} else {
				showToast("答案提交失败，请稍后再试");
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "handOneAnswerData", e);
		}
	}

	protected void HttpOneRevisedAnswerRequest(int fas, int pos, int HomeworkObjectQuestionID, String RevisedAnswer) {
		showDialog();
		JSONObject object = new JSONObject();
		try {
			object.put("HomeworkObjectQuestionID", "" + HomeworkObjectQuestionID);
			// Sends only the revised text or image path, with no ConsumptionTime.
			object.put("RevisedAnswer", RevisedAnswer);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkRevisedSubmitOneQuestionAnswerForPad,
				object, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							int code = response.getInt("Code");
							handOneRevisedAnswerData(fas, pos, code);
							dismissDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String error) {
						dismissDialog();
						ToastUtil.showToast(error);
					}
				});
	}

	private void handOneRevisedAnswerData(int fas, int pos, int code) {
		try {
		// Mirrors handOneAnswerData for corrections: text types get StatusInfo 6 and
		// IsRevisedCorrect with the same 1, 2 or 0 grading, and image types get StatusInfo 5 with
		// the net path moved into RevisedAnswer.
		if (code == 1) {
			showToast("订正答案提交成功");
			if (fas == -1) {
				Exercises mExercises = list.get(pos);
				if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
						|| mExercises.getQuestionBasicTypeID() == 5) {
					list.get(pos).setStatusInfo(6);
					if (mExercises.getRevisedAnswer().equals(mExercises.getAnswer())) {
						list.get(pos).setIsRevisedCorrect(1);
					} else if (mExercises.getQuestionBasicTypeID() == 2
							&& mExercises.getAnswer().contains(mExercises.getRevisedAnswer())) {
						list.get(pos).setIsRevisedCorrect(2);
					} else {
						list.get(pos).setIsRevisedCorrect(0);
					}
				} else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
					list.get(pos).setStatusInfo(5);
					list.get(pos).setRevisedAnswer(mExercises.getAnswerNetImg());
					// Clearing both image paths keeps uploadImage from sending this correction
					// image again.
					list.get(pos).setAnswerLocalImg("");
					list.get(pos).setAnswerNetImg("");
				}
			} else {
				Exercises mExercises = list.get(fas).getChildQuestionInfoList().get(pos);
				if (mExercises.getQuestionBasicTypeID() == 1 || mExercises.getQuestionBasicTypeID() == 2
						|| mExercises.getQuestionBasicTypeID() == 5) {
					list.get(fas).getChildQuestionInfoList().get(pos).setStatusInfo(6);
					if (mExercises.getRevisedAnswer().equals(mExercises.getAnswer())) {
						list.get(fas).getChildQuestionInfoList().get(pos).setIsRevisedCorrect(1);
					} else if (mExercises.getQuestionBasicTypeID() == 2
							&& mExercises.getAnswer().contains(mExercises.getRevisedAnswer())) {
						list.get(fas).getChildQuestionInfoList().get(pos).setIsRevisedCorrect(2);
					} else {
						list.get(fas).getChildQuestionInfoList().get(pos).setIsRevisedCorrect(0);
					}
				} else if (mExercises.getQuestionBasicTypeID() == 3 || mExercises.getQuestionBasicTypeID() == 4) {
					list.get(fas).getChildQuestionInfoList().get(pos).setStatusInfo(5);
					list.get(fas).getChildQuestionInfoList().get(pos).setRevisedAnswer(mExercises.getAnswerNetImg());
					list.get(fas).getChildQuestionInfoList().get(pos).setAnswerLocalImg("");
					list.get(fas).getChildQuestionInfoList().get(pos).setAnswerNetImg("");
				}
			}
			exercisesAdapter.setDataList(list);// 设置数据
		} else {
			showToast("答案提交失败，请稍后再试");
		}
		} catch (Exception e) {
			LogHelper.WriteErrLog("BookExercisesActivity", "handOneRevisedAnswerData", e);
		}
	}

	protected void HttpGetTimeRequest() {
		JSONObject object = new JSONObject();
		try {
			// The ID is concatenated with "" so it is sent as a string.
			object.put("HomeworkInfoID", "" + ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetHomeworkAverageCompletionTime, object,
				new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						handGetTimeData(response);
					}

					@Override
					public void onFailure(String error) {
					}
				});
	}

	private void handGetTimeData(JSONObject response) {
		try {
			int code = response.getInt("Code");
			if (code == 1) {
				// Only the first element of HomeworkInfoDto is read; an empty array throws, the
				// catch swallows it and averageTime stays unchanged.
				JSONArray jsonArray = response.getJSONArray("HomeworkInfoDto");
				Book mBook = JSON.parseObject(jsonArray.getJSONObject(0).toString(), Book.class);
				// The new value appears in the top bar on the runnable's next tick, and only while
				// the timer is running.
				averageTime = mBook.getAvgConsumptionTime();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
