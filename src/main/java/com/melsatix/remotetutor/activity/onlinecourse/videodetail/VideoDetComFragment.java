/*
 * Collects a written complaint about a course and posts it to the complaint endpoint together with
 * the teacher and course IDs from the fragment arguments. The first lazy load wires up the submit
 * button. A tap checks the text, disables the button and sends the request, and both callbacks
 * enable the button again. A reply with code 1 sets hasCompl and finishes the host activity with
 * RESULT_OK.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetComFragment extends BaseFragment {
	private View view;
	private int checkId = 0;
	private boolean hasCompl;
	private String CourseID;
	private String TeacherAccountID;

	@Override
	protected void LazyLoad() {
		// Same one-time gate as the other fragments: the view must be inflated and visible, and
		// the load must not have run yet for this view.
		if (!isPrepared || !isVisible || isHasLoad) {
			return;
		}
		// 加载数据
		initView();
		isHasLoad = true;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (MyApplication.IsPhone){
			view = inflater.inflate(R.layout.fragment_my_study_myvideo_com_s, null);
		}else {
			view = inflater.inflate(R.layout.fragment_my_study_myvideo_com, null);
		}
		isPrepared = true;
		isHasLoad = false;
		LazyLoad();
		return view;
	}

	private void initView() {
		TeacherAccountID = getArguments().getString("TeacherAccountID");
		CourseID = getArguments().getString("CourseID");
		final EditText editcontent = (EditText) view
				.findViewById(R.id.myclassroom_com_editcontent);
		Button btn_submit = (Button) view
				.findViewById(R.id.myclassroom_com_btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of whitespace counts as empty and is
				// rejected with a toast.
				String content = editcontent.getText().toString().trim();
				if (StringUtil.isEmpty(content)) {
					ToastUtil.showToast("请输入投诉内容");
				} else {
					// hasCompl is set only by a successful reply, and it blocks later submissions
					// from this fragment instance.
					if (hasCompl) {
						ToastUtil.showToast("已经投诉过了");
					} else {
						// The button is disabled before sending, so a second tap cannot post again
						// while the request is in flight.
						v.setEnabled(false);
						complaintClass(content, checkId);
					}
				}
			}
		});
	}

	/**
	 * 投诉
	 * 
	 * @param content
	 */
	private void complaintClass(String content, int checkId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("TeacherAccountID", TeacherAccountID);
			// PayID is the fixed string "4", the same value the evaluation fragments pass to
			// RatingControlView.refreshData.
			jsonObject.put("PayID", "4");
			jsonObject.put("InfoID", CourseID);
			jsonObject.put("Content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.CommonQuestionComplain,
				jsonObject, new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						view.findViewById(R.id.myclassroom_com_btn_submit).setEnabled(true);
						try {
							int Code = jsonObject.getInt("Code");
							// Message is read before Code is checked, so a reply that lacks
							// Message goes to the catch block and shows no toast.
							String Message = jsonObject.getString("Message");
							if (Code == 1) {
								ToastUtil.showToast("投诉成功");
								hasCompl = true;
								FragmentActivity activity = getActivity();
								// getActivity returns null once the fragment is detached, so a
								// reply that arrives late does not try to set a result.
								if (activity != null) {
									activity.setResult(FragmentActivity.RESULT_OK);
									activity.finish();
								}
							} else {
								ToastUtil.showToast("投诉失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						view.findViewById(R.id.myclassroom_com_btn_submit).setEnabled(true);
						ToastUtil.showToast("投诉失败，请重新投诉");
					}
				});

	}
}
