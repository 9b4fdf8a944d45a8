/*
 * Hosts PersonMyCollectTeacherFragment_re in a container and forwards instant-message broadcasts
 * to it. When a received bundle has Type 110, the XmppStatusTeaF it carries is passed to the
 * fragment so the contact list can update.
 */
package com.melsatix.remotetutor.activity.person.collect;

import android.os.Bundle;

import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutorapp.R;

/**
 * 我的收藏-老师
 *
 */
public class PersonMyCollectTeacherActivity_re extends OnSdkReceiverActivity {
    private PersonMyCollectTeacherFragment_re fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_mycollect_teacher_re);
        fragment = new PersonMyCollectTeacherFragment_re();
        // The fragment is kept in a field so that onIMReceive can reach the same instance that was
        // placed in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commit();
    }

    @Override
    protected void onIMReceive(Bundle bundle) {
        super.onIMReceive(bundle);
        // A bundle without Type reads as 0, so it matches no handled type and is ignored.
        int type = bundle.getInt("Type", 0);
        // The null check skips messages that arrive while no fragment has been created.
        if (type == 110 && fragment != null) {//更新联系人列表
            XmppStatusTeaF xf = (XmppStatusTeaF) bundle.getSerializable("XmppStatusTeaF");
            fragment.refreshXmppStatusTeaF(xf);
        }
    }
}
