package com.melsatix.remotetutor.xmpp.utils;

import android.os.Bundle;

import com.welvelix.bean.MeetingMemberInfoDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;

/**
 * Base of the multi-member class screens: the online tutoring base plus the student's own member
 * entry (sent to the teacher with the 440/441/442 messages) and the camera switched by the
 * teacher's 490/491 messages.
 */
public class MeetingBaseActivity extends OnlineTutorBaseActivity {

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
