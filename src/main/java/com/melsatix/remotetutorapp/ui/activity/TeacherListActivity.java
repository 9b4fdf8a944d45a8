/*
 * Hosts the teacher list fragment in the content frame, giving it the insideHome and isFromMore
 * flags set to true; BaseActivity takes the layout from getLayoutId and uses Butter Knife because
 * useButterKnife returns true.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.melsatix.remotetutor.activity.person.fragment.PersonMyTeacherFragment_re;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.base.activity.BaseActivity;

public class TeacherListActivity extends BaseActivity {
    @BindView(R.id.content)
    FrameLayout content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacherlist;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is being restored, the fragment manager re-creates the fragment
        // itself, so adding it again would stack a duplicate.
        if (savedInstanceState != null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putBoolean("insideHome",true);
        bundle.putBoolean("isFromMore",true);
        PersonMyTeacherFragment_re fragment = new PersonMyTeacherFragment_re();
        fragment.setArguments(bundle);
        ft.add(R.id.content, fragment);
        ft.commit();
    }

    @Override
    public boolean useButterKnife() {
        return true;
    }
}
