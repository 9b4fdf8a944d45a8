package com.melsatix.remotetutor.xmpp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.welvelix.bean.MeetingMemberInfoDto;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;

/**
 * Base of the multi-member class screens: the online tutoring base plus the student's own member
 * entry (sent to the teacher with the 440/441/442 messages), the camera switched by the
 * teacher's 490/491 messages, and the screen push that the teacher's 470 message starts (through
 * the ClassRoomMonitorStart broadcast and the screen-capture consent).
 */
public class MeetingBaseActivity extends OnlineTutorBaseActivity {

    private final BroadcastReceiver monitorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyApplication.monitorStart(MeetingBaseActivity.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(monitorReceiver, new IntentFilter(BroadCastUtils.ACTION_CLASSROOM_MONITOR_START));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(monitorReceiver);
        super.onDestroy();
    }

    /**
     * The screen-capture consent asked for by MyApplication.startScreenPushIntent: kept for
     * CaptureService, which is then started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MyApplication.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK) {
            MyApplication.mResultCode = resultCode;
            MyApplication.mResultIntent = data;
            MyApplication.startScreenPushIntent(this);
        }
    }

    /**
     * This student as a meeting member: name, account (also the IM account), whether listening
     * through an audition (class type 3), and whether the student may speak now.
     */
    protected MeetingMemberInfoDto getMySelfMember(boolean canSpeak) {
        String accountId = PreferencesUtils.getString(KeysPref.AccountID);
        MeetingMemberInfoDto member = new MeetingMemberInfoDto();
        member.setNameVoipAccount(PreferencesUtils.getString(KeysPref.Name) + "," + accountId + ","
                + accountId + "," + getListenPeople());
        member.setCanSpeak(canSpeak);
        return member;
    }

    private int getListenPeople() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getSerializable("GoToClassModel") instanceof GoToClassModel) {
            GoToClassModel model = (GoToClassModel) extras.getSerializable("GoToClassModel");
            return model.getClassType() == 3 ? 1 : 0;
        }
        return 0;
    }

    /**
     * Opens the local camera and publishes it to the room.
     */
    protected void startCamera() {
        startLocalVideo(true);
    }

    /**
     * Stops publishing the local camera and closes it.
     */
    protected void realseCamera() {
        startLocalVideo(false);
    }
}
