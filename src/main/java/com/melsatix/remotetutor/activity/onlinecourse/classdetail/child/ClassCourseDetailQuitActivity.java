/*
 * Lets a student leave a class: it picks a phone or tablet layout, reads the class data passed in
 * the launching intent, shows a class header with a timer, and on submit asks for confirmation
 * before posting an exit request. On a success code it pushes a type-207 message to the teacher,
 * sets RESULT_OK and finishes; otherwise it re-enables the button. The field type, set from the
 * radio group at click time, drives the request flag, the toast and the pushed text. mTimer is
 * shared with the header helper, which can replace it through a callback, and onDestroy cancels
 * whichever timer the field holds.
 */
package com.melsatix.remotetutor.activity.onlinecourse.classdetail.child;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.miratra.util.DateConverterUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.NatureDialogUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.welvelix.push.ClassQuit;
import com.welvelix.push.MessageDto;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TimerUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退班
 */
public class ClassCourseDetailQuitActivity extends BaseActivity {
	/**
	 * Handed to the header helper; the getTimer callback may swap in another instance, so this
	 * field must always point at the live timer for onDestroy to stop it.
	 */
	public Timer mTimer = new Timer();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finish后计时器不停止的处理
		if (mTimer != null) {
			// The timer keeps running after finish(), so it is cancelled here and nulled so the
			// check above skips it on any later call.
			mTimer.cancel();
			mTimer = null;
			System.out.println(">>>mTimer onDestroy" + " cancel");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = null;
		// IsPhone selects the compact "_s" layout; both layouts must contain the same view ids
		// used in initView.
		if (MyApplication.IsPhone)
			view = View.inflate(this, R.layout.activity_class_quit_class_s, null);
		else
			view = View.inflate(this, R.layout.activity_class_quit_class, null);
		setContentView(view);
		// initBundle must run before initView, because the header is built from classModel.
		initBundle();
		initView(view);
	}

	private ClassDetailDto classModel;
	private String ClassName, ClassID, TeacherAccountID;

	private void initBundle() {
		Bundle bundle = getIntent().getExtras();
		// ClassID and TeacherAccountID read here later address the exit request and the push
		// message.
		classModel = (ClassDetailDto) bundle.getSerializable("ClassDetailDto");
		ClassID = bundle.getString("ClassID");
		ClassName = bundle.getString("Name");
		TeacherAccountID = bundle.getString("TeacherAccountID");
	}

	private RadioGroup intro_group;

	private void initView(View view) {
		TitleUtils.initTitle(this, "退班界面");
		AppUtils.initClassCourseHeader(view, classModel, mTimer, new TimerUtils.OnClassCourseHeaderLis() {

			@Override
			public void getTimer(Timer mTimer) {
				ClassCourseDetailQuitActivity.this.mTimer = mTimer;
				System.out.println(">>>mTimer getTimer" + "对象重新获取了");
			}
		});
		final EditText editcontent = (EditText) findViewById(R.id.myclassroom_quit_editcontent);
		commit = (Button) findViewById(R.id.myclassroom_quit_commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = StringUtil.isNull(editcontent.getText().toString().trim());
				if (content.equals("")) {
					ToastUtil.showToast("输入不能为空");
					return;
				}
				String test = "";
				// If neither radio button is checked, type keeps its previous value (0 at first)
				// and test stays empty, so the dialog text omits the action.
				int rId = intro_group.getCheckedRadioButtonId();
				if (rId == R.id.myclassroom_quit_radio0) {
					type = 0;
					test = "向老师申请退班";
				} else if (rId == R.id.myclassroom_quit_radio1) {
					type = 1;
					test = "强制退班(退班说明:强制退班将扣除本课时费用)";
				}
				// Only the confirm branch sends the request; content is final so this listener can
				// capture it.
				NatureDialogUtils.showConfirmCancleDialog(context, "提示", "确定" + test + "吗？", "确认", "取消",
						new NatureDialogUtils.OnDialogClickListener() {
							@Override
							public void onDialogResult(int which, DialogInterface dialog, int dis) {
								switch (which) {
								case 0:
									quitClass(ClassID, content);
									dialog.dismiss();
									break;
								case 1:
									dialog.dismiss();
									break;
								}
							}
						});
			}
		});
		// Looked up after the listener is attached, which works because it is only read when the
		// button is clicked.
		intro_group = (RadioGroup) findViewById(R.id.myclassroom_quit_group);
	}

	private int type;
	private Button commit;

	/**
	 * 我的课堂 退班
	 * @param ClassID
	 * @param ExitReason
	 */
	private void quitClass(String ClassID, String ExitReason) {
		// Disabled to block repeat submissions while the request is pending; re-enabled on a non-1
		// code or a network failure.
		commit.setEnabled(false);
		JSONObject jObject = new JSONObject();
		try {
			// type is sent as IsForceExit: 0 asks the teacher, 1 forces the exit.
			jObject.put("IsForceExit", type);
			jObject.put("ClassID", ClassID);
			jObject.put("ExitReason", ExitReason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomClassExit, jObject,new VolleyClient.IProcessHttpResult() {
					@Override
					public void onSuccess(JSONObject body) {
						try {
							int Code = body.getInt("Code");
							String Message = body.getString("Message");
							// Code 1 means success; any other code shows the server's Message
							// text.
							if (Code == 1) {// 1 成功
									// 发送退班信息
								sendMessage();
								if (type == 0)
									ToastUtil.showToast("退班申请成功");
								else
									ToastUtil.showToast("强制退班成功");
								setResult(RESULT_OK);
								finish();
							} else {// 0 失败
								ToastUtil.showToast(Message);
								commit.setEnabled(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						commit.setEnabled(true);
					}
				});
	}

	// 退班
	private void sendMessage() {
		ClassQuit Message = null;
		// For type 0 the text is the stored user Name plus "向你申请退班" with flag 0; for type 1 it is
		// Name plus "已经强制退班" with flag 1.
		switch (type) {
		case 0:
			String content1 = PreferencesUtils.getString(KeysPref.Name) + "向你申请退班";
			Message = new ClassQuit(content1, 0, ClassID, ClassName);
			break;
		case 1:
			String content2 = PreferencesUtils.getString(KeysPref.Name) + "已经强制退班";
			Message = new ClassQuit(content2, 1, ClassID, ClassName);
			break;
		}
		MessageDto messageDto = new MessageDto();
		messageDto.setType(207);
		// The ClassQuit is serialized to JSON with Gson and sent from the stored AccountID to
		// TeacherAccountID.
		messageDto.setBody(GsonHelper.toStrJson(Message));
		messageDto.setFrom(PreferencesUtils.getString(KeysPref.AccountID));
		messageDto.setSendTime(DateConverterUtils.getCurrentDate());
		BroadCastUtils.sendMessageToTeacher(TeacherAccountID, messageDto);
	}
}
