/*
 * Shows one classroom question list (the "预习" or "课堂" type) for a lesson, lets the student answer
 * each item and submits the answers. Becoming visible or a pull-to-refresh runs initData. For
 * SenderStatusInfo 1, initData first shows a JSON list cached in a per-account SharedPreferences
 * file, then fetches from the server; otherwise it fetches only. HttpRequest hands the server list
 * to handData, which merges cached answers into it, replaces the shown list and persists it.
 * Answers come back through the adapter's messages to hand or through reFresh, and each edit is
 * written into the shared list and saved. save checks for blanks before HttpSubmitRequest.
 */
package com.melsatix.remotetutor.activity.homework.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.miratra.util.LogUtil;
import com.miratra.util.NetworkUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.homework.BaseWorkFragment;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.HardWritingActivity;
import com.melsatix.remotetutor.activity.homework.adapter.FragmentExercisesAdapter;
import com.melsatix.remotetutor.activity.homework.bean.Exercises0;
import com.melsatix.remotetutor.activity.homework.bean.HomeworkQuestionAnswer;
import com.melsatix.remotetutor.activity.utils.FileUtil;
import com.melsatix.remotetutor.activity.utils.IToast;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.StrUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.widget.MyListView;
import com.melsatix.remotetutor.activity.widget.OnListViewLoadListening;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomPrepareDetailFragment extends BaseWorkFragment {
	/**
	 * Prefix for the console log lines printed by this class.
	 */
	String TAG = "ClassRoomPrepareDetailFragment  ";
	private SwipeRefreshLayout swipe_layout;
	private MyListView list_lv;
	private FragmentExercisesAdapter exercisesAdapter;
	/**
	 * The same list instance is handed to the adapter, so clear/addAll followed by
	 * notifyDataSetChanged is how the screen updates; it is also what gets cached and submitted.
	 */
	private List<Exercises0> list;
	/**
	 * Matched exactly against "预习" and "课堂" in HttpRequest; any other value sends no
	 * TeachingQuestionType parameter.
	 */
	private String TeachingQuestionType;
	
	private boolean isBeforeClass =true;
	/**
	 * Only the value 1 turns on the offline cache; the value is also sent to the server, as a
	 * string.
	 */
	private int SenderStatusInfo;
	/**
	 * Set only by the three-argument constructor; it receives message 1 after a successful submit.
	 */
	private Handler mHandler;
	/**
	 * A fragment re-created by the system comes through this constructor; find then reads the type
	 * and status back from the arguments.
	 */
	public ClassRoomPrepareDetailFragment() {

	}

	public ClassRoomPrepareDetailFragment(String teachingQuestionType, int SenderStatusInfo,
			Handler mHandler) {
		this.TeachingQuestionType = teachingQuestionType;
		this.SenderStatusInfo = SenderStatusInfo;
		this.mHandler = mHandler;
		// The type and status are kept in the arguments too, so a page that the system re-creates
		// keeps them.
		Bundle args = new Bundle();
		args.putString("TeachingQuestionType", teachingQuestionType);
		args.putInt("SenderStatusInfo", SenderStatusInfo);
		setArguments(args);
		
		// For example, "预习" gives true and "课堂" gives false; the flag is passed to the adapter.
		isBeforeClass = teachingQuestionType.endsWith("预习");
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void find() {
		// find requires the arguments to be set, and it derives isBeforeClass again from the
		// stored type.
		TeachingQuestionType = getArguments().getString("TeachingQuestionType");
		SenderStatusInfo = getArguments().getInt("SenderStatusInfo");
		isBeforeClass = TeachingQuestionType.endsWith("预习");
		swipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		list_lv = (MyListView) view.findViewById(R.id.list);

		swipe_layout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_green_light);

		swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				initData();
			}
		});
		// More-loading starts on and handData turns it off after each load; OnLoading is empty, so
		// reaching the bottom fetches nothing more.
		list_lv.setMore(true);
		list_lv.setOnListViewLoadListening(new OnListViewLoadListening() {
			@Override
			public void OnLoading() {
			}
		});
		list = new ArrayList<Exercises0>();

		// The adapter gets hand, so answer edits, handwriting requests and expand toggles come
		// back as messages 1, 2 and 3.
		exercisesAdapter = new FragmentExercisesAdapter(getActivity(), list, hand, -1, SenderStatusInfo,isBeforeClass);
		list_lv.setAdapter(exercisesAdapter);
	}

	/**
	 * hasStore is true when a cached list is already on screen; it makes handData merge cached
	 * answers into the server list.
	 */
	protected void HttpRequest(final boolean hasStore) {
		JSONObject params = new JSONObject();

		try {
			// The cast requires the host activity to be a ClassRoomDetailActivity.
			params.put("ClassroomTeachingID",
					((ClassRoomDetailActivity) getActivity()).getClassroomTeachingID());// 课堂ID
			if (TeachingQuestionType.equals("预习")) {
				params.put("TeachingQuestionType", 1);
			} else if (TeachingQuestionType.equals("课堂")) {
				params.put("TeachingQuestionType", 2);
			}
			params.put("SenderStatusInfo", ""+SenderStatusInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ClassWorkGetListQuestionInfoByClassroomTeachingQuestion,
				params, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							// Code 1 is the only success. Any other code is handled as an empty
							// question list, or keeps the shown cached list when one is stored.
							if (response.getInt("Code") == 1) {
								List<Exercises0> pList = JSON.parseArray(
										response.getJSONArray("ClassLessonTeachingObjectQuestionJson").toString(),
										Exercises0.class);
								handData(pList, hasStore);
							} else {
								// A copy is passed because handData clears list before adding
								// pList; passing list itself would leave the screen empty.
								handData(hasStore ? new ArrayList<Exercises0>(list) : new ArrayList<Exercises0>(), hasStore);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						// On failure the spinner stops and the shown list is left as it was.
						swipe_layout.setRefreshing(false);
						IToast.showToast(error);
					}
				});
	}

	/**
	 * Each server question is looked up by ID in the cached list; a non-empty cached answer
	 * replaces the server one, at child level when the question has children, otherwise at top
	 * level. Example: server question 7 has "A" and the cache has "B", so "B" is shown; if the
	 * cached answer is empty, "A" stays.
	 */
	private void handData(List<Exercises0> pList, boolean hasStore) {
		if (pList.size()>0&&hasStore) { // 离线作业文件
			for (int j = 0; j < pList.size(); j++) {
				// isPos searches list, which still holds the cached rows here because list is only
				// cleared after the merge; swapping these steps would lose the offline answers.
				int i = isPos(pList.get(j).getClassroomTeachingObjectQuestionID());
				if (i != -1) {
					List<Exercises0> pChildList = pList.get(j).getChildQuestionInfoList();
					if (pChildList != null && pChildList.size() > 0) {
						List<Exercises0> pChildList2 = list.get(i).getChildQuestionInfoList();
						if (pChildList2 != null && pChildList2.size() > 0) {
							// Child questions are paired by index k, not by ID, so the cached
							// child list is expected to keep the server's order; extra server
							// entries keep their online answers.
							for (int k = 0; k < pChildList.size() && k < pChildList2.size(); k++) {
								if (!StrUtils.isEmpty(pChildList2.get(k).getAnswerStr())) {
									pChildList.get(k).setAnswerStr(pChildList2.get(k).getAnswerStr()); // 离线答案
																										// 覆盖
																										// 在线答案
								}
							}
						}
					} else {
						if (!StrUtils.isEmpty(list.get(i).getAnswerStr())) {
							pList.get(j).setAnswerStr(list.get(i).getAnswerStr()); // 离线答案 覆盖
																					// 在线答案
						}
					}
				}
			}
		}

		// The server list always replaces the shown list and is then persisted. A non-1 Code
		// without a cache arrives here as an empty list, which clears the stored cache for this key.
		swipe_layout.setRefreshing(false);
		list.clear();
		list.addAll(pList);
		// Ends the loading state on the list view once the new rows are in.
		list_lv.setMore(false);
		exercisesAdapter.notifyDataSetChanged();
		list_lv.LoadOver();
		
		saveListValue();
	}

	/**
	 * Linear search over top-level rows only, returning the first matching index or -1; child
	 * question IDs are not searched.
	 */
	private int isPos(int ClassroomTeachingObjectQuestionID) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getClassroomTeachingObjectQuestionID() == ClassroomTeachingObjectQuestionID) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void initData() {
		try {
			// The cache file name carries the account ID, so each account keeps its own answers.
			if (SenderStatusInfo ==1) { // 首先从缓存加载离线作业
				sp = getActivity()
						.getSharedPreferences("sjkj_class_homework" + PreferencesUtils.getString(KeysPref.AccountID),
								getActivity().MODE_PRIVATE);

				// Example key: classroom ID 35 and type "预习" give "35-预习".
				ID = ((ClassRoomDetailActivity) getActivity()).getClassroomTeachingID() + "-" + TeachingQuestionType;
				String data = getStrValue(ID);
				System.out.println(TAG+"离线"+ID+"-作业:"+data);
				// An empty string is the default for a missing key, so nothing cached falls
				// through to the network-only path below.
				if (data.length()>0) {
					List<Exercises0> _list0 = JSON.parseArray(data, Exercises0.class);
					if (!list_lv.isMore()) {
						list_lv.setMore(true);
					}
					list.clear();
					list.addAll(_list0);
					exercisesAdapter.notifyDataSetChanged();

					// With a cached list shown, the server is asked only when a network is
					// available; offline, the cached answers stay as they are. The return skips
					// the clear-and-fetch path.
					if (NetworkUtil.isAvailable(getActivity())) {
						HttpRequest(true);
					}
					return;
				} 
			}
			if (!list_lv.isMore()) {
				list_lv.setMore(true);
			}
			// The old rows are cleared before the request so they are not shown while it runs.
			list.clear();
			exercisesAdapter.notifyDataSetChanged();
			HttpRequest(false);
		} catch (Exception e) {
			// Any failure here, including a cache that does not parse, is only logged; no reload
			// is tried.
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "initData", e);
		}
	}
	
	private String ID;
	private SharedPreferences sp;

	public void saveValue(String key, String value) {
		try {
			SharedPreferences.Editor editor = sp.edit();
			// 存入json字符串
			editor.putString(key, value);
			// commit writes synchronously, so the cache is on disk before the call returns.
			editor.commit();
		} catch (Exception e) {
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "saveValue", e);
		}
	}

	/**
	 * sp is only assigned in initData's status-1 path, so this needs initData to have run first.
	 */
	public String getStrValue(String key) {
		return sp.getString(key, "");
	}
	
	/**
	 * Writes only for status 1; an empty list stores "", which the next initData treats as no
	 * cache.
	 */
	private void saveListValue(){
		try {
			if (SenderStatusInfo ==1) {
			if(list.size()>0){	
				saveValue(ID, JSON.toJSONString(list));
				System.out.println(TAG+ID+"-存储作业:"+list.size()+"个");
			}else{
				saveValue(ID, "");
				System.out.println(TAG+ID+"-存储作业:作业清空");
			}
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "saveListValue", e);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(TAG+"onDestroy");
		// Persists answers still held in memory when the fragment goes away.
		saveListValue();
	}

	/**
	 * fatherPos -1 means pos is a top-level row; otherwise pos indexes the child list of row
	 * fatherPos. The row's ID is checked against QuestionID; on a mismatch a toast is shown, the
	 * answer goes to the top-level row with that ID if one exists, and both IDs are written to the
	 * app log.
	 */
	public void reFresh(int fatherPos, int pos, int QuestionID,String answer) {
		try {
			System.out.println(">>>reFresh QuestionID:" + QuestionID);
			if (fatherPos == -1) {
				Exercises0 mExercises = list.get(pos);
				System.out.println(
						">>>reFresh ClassroomTeachingObjectQuestionID:" + mExercises.getClassroomTeachingObjectQuestionID());
				if(mExercises.getClassroomTeachingObjectQuestionID() == QuestionID){
					mExercises.setAnswerStr(answer);
				}else{
					ToastUtil.showToast("当前解答的答案有异常,请联系技术");
					int pos0 = isPos(QuestionID);
					if (pos0 != -1) {
						list.get(pos0).setAnswerStr(answer);
					} 
					
					MyApplication.setAppLog(MyApplication.getCurrentTime()+" reFresh QuestionID:" + QuestionID
							+ " ClassroomTeachingObjectQuestionID:" + mExercises.getClassroomTeachingObjectQuestionID());
				}
			} else {
				List<Exercises0> pList = list.get(fatherPos).getChildQuestionInfoList();
				Exercises0 mExercises = pList.get(pos);
				System.out.println(">>>reFresh ClassroomTeachingObjectQuestionID:" + mExercises.getClassroomTeachingObjectQuestionID());
				if(mExercises.getClassroomTeachingObjectQuestionID() == QuestionID){
					mExercises.setAnswerStr(answer);
				}else{
					ToastUtil.showToast("当前解答的答案有异常,请联系技术");
					// The fallback searches top-level rows only, so a child ID is not found by it.
					int pos0 = isPos(QuestionID);
					if (pos0 != -1) {
						list.get(pos0).setAnswerStr(answer);
					} 
					MyApplication.setAppLog(MyApplication.getCurrentTime()+" reFresh QuestionID:" + QuestionID
							+ " ClassroomTeachingObjectQuestionID:" + mExercises.getClassroomTeachingObjectQuestionID());
				}
			}
			exercisesAdapter.notifyDataSetChanged();
			
			saveListValue();
		} catch (Exception e) {
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "reFresh", e);
		}
	}

	private AlertDialog mAlertDialog;
	public void save() {
		try {
			showDialog();
			// One entry is added for every top-level question and every child, with "" for blanks,
			// so the server gets every question ID.
			List<HomeworkQuestionAnswer> answerList = new ArrayList<>(); // 1保存题目ID
			int num = 0;
			for (int i = 0; i < list.size(); i++) {
				Exercises0 itemInfo = list.get(i);
				if (itemInfo.getAnswerStr() != null && itemInfo.getAnswerStr().length() > 0) { // 1保存答案
					answerList.add(new HomeworkQuestionAnswer(itemInfo.getClassroomTeachingObjectQuestionID(),
							itemInfo.getAnswerStr()));
				} else {
					answerList.add(new HomeworkQuestionAnswer(itemInfo.getClassroomTeachingObjectQuestionID(), ""));
					// Blank top-level questions count only when they have no children; for a
					// parent, its blank children count instead. Example: a blank parent with 3
					// children, 1 answered, plus one blank single question gives num = 2 + 1 = 3.
					if (list.get(i).getChildQuestionInfoList().size() == 0) {
						num++;
					}
				}

				if (list.get(i).getChildQuestionInfoList().size() > 0) {
					List<Exercises0> pChildList = list.get(i).getChildQuestionInfoList();
					for (int j = 0; j < pChildList.size(); j++) { // 2保存题目ID 和 答案
						Exercises0 itemInfo1 = pChildList.get(j);
						if (itemInfo1.getAnswerStr() != null && itemInfo1.getAnswerStr().length() > 0) {
							answerList.add(new HomeworkQuestionAnswer(itemInfo1.getClassroomTeachingObjectQuestionID(),
									itemInfo1.getAnswerStr()));
						} else {
							answerList.add(new HomeworkQuestionAnswer(itemInfo1.getClassroomTeachingObjectQuestionID(), ""));
							num++;
						}
					}
				}
			}

			final String sHomeworkObjectQuestionJson = JSON.toJSONString(answerList, HomeworkQuestionAnswer.CAPITALIZED_KEYS);
			// With no blanks, the answers are submitted at once without asking.
			if (num == 0) {
				dismissDialog();
				HttpSubmitRequest(sHomeworkObjectQuestionJson);
				return;
			}

			// "提交" submits anyway and "不提交" cancels; the progress dialog shown at the start is
			// dismissed on either choice.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dismissDialog();
					HttpSubmitRequest(sHomeworkObjectQuestionJson);
					mAlertDialog.dismiss();
				}
			}).setNegativeButton("不提交", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mAlertDialog.dismiss();
					dismissDialog();
				}
			});
			builder.setTitle("提示");
			builder.setMessage("你有" + num + "道题没有填写答案,是否确定提交");
			mAlertDialog = builder.create();
			mAlertDialog.show();

		} catch (Exception e) {
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "save", e);
			dismissDialog();
		}
	}
	
	protected void HttpSubmitRequest(String sHomeworkObjectQuestionJson) {
		// A progress dialog is shown again for the request and dismissed in both callbacks.
		showDialog();
		JSONObject params = new JSONObject();
		try {
			params.put("sHomeworkObjectQuestionJson", sHomeworkObjectQuestionJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		LogUtil.e("params##############" + params);

		VolleyClient.getInstance()
				.sendHttpRequestWithToken(NetUrls.ClassWorkSubmitClassroomTeachingQuestionAnswer, params,
						new VolleyClient.IProcessHttpResult() {
							@Override
							public void onSuccess(JSONObject response) {
								int code;
								try {
									code = response.getInt("Code");
									handSubmitData(code);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Dismissed after the code is handled, and also when reading Code
								// failed.
								dismissDialog();
							}

							@Override
							public void onFailure(String error) {
								dismissDialog();
								IToast.showToast(error);
							}
						});
	}

	/**
	 * Code 1 notifies the owner, empties the list, deletes the homework cache folder named by
	 * MyApplication's lesson and type, and then saveListValue stores "" to drop the offline copy.
	 * Any other code keeps the answers and saves them again.
	 */
	private void handSubmitData(int code) {
		try {
			if (code == 1) {
				mHandler.sendEmptyMessage(1);
				list.clear();
				exercisesAdapter.notifyDataSetChanged();
				showToast("答案提交成功");
				FileUtil.deleteHomeWorkCacheDir(MyApplication.WorkClassLessonID,MyApplication.WorkType);
				saveListValue();
			} else {
				showToast("答案提交失败，请稍后再试");
				saveListValue();
			}
		} catch (Exception e) {
			LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "handSubmitData", e);
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int setContentView() {
		return R.layout.refresh_list;
	}

	@Override
	public void setListener() {

	}

	@Override
	public void reFresh() {
		 
	}
	
	@Override
	public void setUserVisibleHint(boolean flag) {
		super.setUserVisibleHint(flag);
		if(flag){		
			initData();	
		}
	}

	/**
	 * Message 1 stores an answer at pos/fatherPos (defaults 0 and -1), message 2 opens
	 * HardWritingActivity and message 3 sets a child row's expanded flag. Messages 1 and 3 also
	 * save the cache, so the expanded state is kept too.
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle data = msg.getData();
				switch (msg.what) {
				case 1:
					int pos = data.getInt("pos", 0);
					int fatherPos = data.getInt("fatherPos", -1);
					String str = data.getString("str");
					if (fatherPos == -1) {
						list.get(pos).setAnswerStr(str);
					} else {
						list.get(fatherPos).getChildQuestionInfoList().get(pos).setAnswerStr(str);
					}
					exercisesAdapter.notifyDataSetChanged();
					saveListValue();
					break;
				case 2:
					Intent intent = new Intent(getActivity(), HardWritingActivity.class);
					intent.putExtra("isText", data.getInt("isText"));
					intent.putExtra("question", data.getString("question"));
					intent.putExtra("fatherPos", data.getInt("fatherPos"));
					intent.putExtra("pos", data.getInt("pos"));
					intent.putExtra("QuestionID", data.getInt("QuestionID"));
					intent.putExtra("urlTile", "student/");

					intent.putExtra("filePath", data.getString("filePath"));
					// Started from the parent fragment with request code 100, so the result is
					// delivered to that fragment, not to this one.
					ClassRoomPrepareDetailFragment.this.getParentFragment().startActivityForResult(intent, 100 );
					break;
				case 3:
					int pos2 = data.getInt("pos",0);
					int fatherPos2 = data.getInt("fatherPos",-1);
					boolean Expend = data.getBoolean("Expend");
					list.get(fatherPos2).getChildQuestionInfoList().get(pos2).setExpend(Expend);
					exercisesAdapter.notifyDataSetChanged();
					saveListValue();
					break;
				}

			} catch (Exception e) {
				LogHelper.WriteErrLog("ClassRoomPrepareDetailFragment", "handleMessage", e);
			}
		}
	};
}
