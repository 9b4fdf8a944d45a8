/*
 * Hosts QuestionHelpFragment_re in fragment_container and forwards instant-message events to it.
 * onIMReceive reads Type from the bundle. For type 110 it casts the XmppStatusTeaF extra and
 * passes it to the fragment; other types are ignored.
 */
package com.melsatix.remotetutor.activity.person;

import android.os.Bundle;

import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.questionhelp.fragment.QuestionHelpFragment_re;
import com.melsatix.remotetutorapp.R;

/**
 * 辅导老师.
 */
public class PersonMyTeacherActivity_re extends OnSdkReceiverActivity {
    private QuestionHelpFragment_re fragment;

    @Override
    protected void onIMReceive(final Bundle bundle) {
        super.onIMReceive(bundle);
        int type = bundle.getInt("Type", 0);
        switch (type) {
            case 110://老师登录状态接收
                // Skips the update if a message arrives before onCreate has created the fragment.
                if (null!=fragment) {
                    XmppStatusTeaF xmppStatusTeaF = (XmppStatusTeaF) bundle.getSerializable("XmppStatusTeaF");
                    fragment.refreshXmppStatusTeaF(xmppStatusTeaF);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_myteacher_re);

        fragment = new QuestionHelpFragment_re();
        // replace swaps out anything already in the container. The fragment field keeps the
        // instance that receives the status updates.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

}
