package com.melsatix.remotetutor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.melsatix.remotetutor.activity.onlinecourse.classdetail.BaseClassActivity;

public class OnSdkReceiverActivity extends BaseClassActivity {

	BroadcastReceiver receiver2 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println(">>>onReceive:"+intent.getAction());
			if (intent.getAction().equals(
					"com.yuntongxun.Intent_Action_SDK_CONNECT")) {
				int key = intent.getIntExtra("RESULT_KEY", -1);
				if (key == 7) {
					onReceiveSuccess();
				} else {
					onReceiveError();
				}
			} else if(intent.getAction().equals("MESSAGEONLINESTATUS")){
				Bundle mBundle=intent.getExtras();
				int SelfStatus=mBundle.getInt("SelfStatus");
				String Msg=mBundle.getString("Msg");
				onOnlineStatus(SelfStatus, Msg);
			} else if (intent.getAction().equals("MESSAGEBROADCAST")) {// IM广播
				Bundle bundle = intent.getExtras();
				onIMReceive(bundle);
			} else if (intent.getAction().equals("MessageGroup")) {// IM群聊广播
				Bundle bundle = intent.getExtras();
				String ClassId=bundle.getString("ClassId");
				String Data=bundle.getString("Data");
				onMucReceive(ClassId, Data);
			} else if (intent.getAction().equals("MESSAGE_ONLINE_CALL_QUESTION")) {
				Bundle bundle = intent.getExtras();
				int Type = bundle.getInt("Type");
				switch (Type) {
					case 191:// 学生在线状态变动
						OnlineState(intent);
						break;
					case 196:// 奖励，连麦请求等信息
						QequestReturn(intent);
						break;
					case 197:// 获取房间对应关系
						QequestRoomInfo(intent);
						break;
					case 430:// 老师挂断连麦
						onCallTeaHangup(intent);
						break;
					default:
						break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.yuntongxun.Intent_Action_SDK_CONNECT");
		intentFilter.addAction("MESSAGEBROADCAST");
		intentFilter.addAction("MESSAGEONLINESTATUS");
		intentFilter.addAction("MessageGroup");
		intentFilter.addAction("MESSAGE_ONLINE_CALL_QUESTION");
		// Android 13 and later take an explicit export flag. NOT_EXPORTED limits delivery to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver2, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver2,
					intentFilter);
		}
		receiverRegistered = true;
	}

	private boolean receiverRegistered = false;
	/**
	 * 退出注销广播接受器
	 */
	protected void unregisterReceiver() {
		if (receiver2 != null && receiverRegistered) {
			unregisterReceiver(
					receiver2);
			receiverRegistered = false;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}
	
	/**
	 * 获取房间对应关系 在线连接状态
	 * 
	 * @param intent
	 */
	protected void QequestRoomInfo(Intent intent) {
	}

	/**
	 * 在线状态变动 在线连接状态
	 * 
	 * @param intent
	 */
	protected void OnlineState(Intent intent) {
	}

	/**
	 * 奖励，连麦请求等信息 在线连接状态
	 * 
	 * @param intent
	 */
	protected void QequestReturn(Intent intent) {
	}

	/**
	 * 已连接成功
	 */
	protected void onReceiveSuccess() {
	}

	/**
	 * 已连接失败
	 */
	protected void onReceiveError() {
	}
	
	protected void onOnlineStatus(int SelfStatus, String Msg){}
	
	protected void onIMReceive(Bundle bundle) {
	}
	
	protected void onMucReceive(String ClassId, String data) {
	}
	
	protected void onCallTeaHangup(Intent intent) {
	}
}
