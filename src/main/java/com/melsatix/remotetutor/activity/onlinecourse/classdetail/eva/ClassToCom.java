/*
 * Lets a user file a complaint about one online class lesson. The teacher ID, lesson ID and screen
 * title come from the launching intent's extras. The layout is chosen by device type. On submit,
 * the trimmed text is posted with the teacher and lesson IDs to the complaint endpoint as a
 * token-authenticated request. A response Code of 1 closes the screen, and any other outcome shows
 * a toast and leaves it open.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.eva;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线课堂投诉
 */
public class ClassToCom extends BaseActivity{

	private String TeacherAccountID,ClassLessonID,Title,LessonTitle;
	private int checkId = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(MyApplication.IsPhone){
			setContentView(R.layout.fragment_my_study_myclassroom_com_s);
		}else{
			setContentView(R.layout.fragment_my_study_myclassroom_com);
		}

		// Must run before initTitle, because Title is only set from the extras here.
		initBundle();

		TitleUtils.initTitle(this, Title);

		initView();

	}

	private void initBundle() {
		// Expects the intent to carry extras; a missing key leaves its field null.
		Bundle bundle = getIntent().getExtras();
		TeacherAccountID = bundle.getString("TeacherAccountID");
		ClassLessonID = bundle.getString("ClassLessonID");
		LessonTitle = bundle.getString("LessonTitle");
		Title = bundle.getString("Title");
	}

	private void initView() {

		EditText editcontent = (EditText) findViewById(R.id.myclassroom_com_editcontent);
		Button btn_submit = (Button) findViewById(R.id.myclassroom_com_btn_submit);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means whitespace-only input counts as empty and is rejected before any
				// request is made.
				String content = editcontent.getText().toString().trim();
				if(StringUtil.isEmpty(content)){
					ToastUtil.showToast("请输入投诉内容");
					return;
				}
				complaintClass(content,checkId);
			}
		});
		
	}
	
	private void complaintClass(String content, int checkId) {
		JSONObject jsonObj = new JSONObject();
		try {
			// putOpt skips a null value, so the TeacherAccountID key is left out entirely when
			// that extra was absent.
			jsonObj.putOpt("TeacherAccountID", TeacherAccountID);
			jsonObj.put("PayID", "2");
			// The lesson ID travels under the key InfoID.
			jsonObj.put("InfoID", ClassLessonID);
			jsonObj.put("Content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		VolleyClient.getInstance().sendHttpRequestWithToken(
				NetUrls.CommonQuestionComplain, jsonObj,
				new VolleyClient.IProcessHttpResult() {

					@Override
					public void onSuccess(JSONObject result) {
						int code;
						String msg;
						try {
							code = result.getInt("Code");
							msg = result.getString("Message");
							// Any Code other than 1 keeps the activity open so the user can
							// resubmit the same text.
							if (code == 1) {
								ToastUtil.showToast("投诉成功");
								finish();
							} else {
								ToastUtil.showToast("投诉失败，请重试!");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String errorInfo) {
						// Transport failures also leave the screen open, with a different toast
						// from a rejected complaint.
						ToastUtil.showToast("投诉失败，请重新投诉");
					}
				});
	}
}
