/*
 * Builds the header of the mistake-book section: it inflates a phone or tablet layout and wires
 * four tappable areas to their screens. Three of them first ask FiltNetUtils for the subject list
 * of the stored stage id. They turn each subject into an "id,name" string and launch the target
 * activity with that list under "CourseList". The fourth opens its list screen directly.
 */
package com.melsatix.remotetutor.activity.account.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.wrongnew.act.WrongAddFirstActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongKnowPointsActivity_re;
import com.melsatix.remotetutor.wrongnew.act.WrongQuestionMarkListActivity;
import com.melsatix.remotetutor.wrongnew.act.WrongSelfActivity_re;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本头
 */
public class WrongTitleFragment extends BaseFragment {

    /**
     * The inflated view, kept so initView can find the four areas; initView runs only after it is
     * assigned.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in the profile fragment, the tablet layout is the default and IsPhone switches to the
        // smaller one. Both need the four layout_wrong_* ids, since findViewById would otherwise
        // return null here.
        int resId= R.layout.fragment_wrong_title_re;
        if (JarApplication.IsPhone){
            resId=R.layout.fragment_wrong_title_s_re;
        }
        rootView = inflater.inflate(resId, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // Captured for the listeners below: inside the anonymous CommonResultLister classes, this
        // refers to the listener, so fragment.context names the fragment's field explicitly.
        WrongTitleFragment fragment = this;
        //添加错题
        rootView.findViewById(R.id.layout_wrong_add).setOnClickListener(view -> FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonError() {
            }

            @Override
            public void commonResult(List<ChildItem> result) {
                // The same "id,name" encoding as the other entries, e.g. id 5 and name "English"
                // become "5,English"; an empty result still opens the screen, with an empty list.
                final ArrayList courseList = new ArrayList();
                for (int i = 0; i < result.size(); i++) {
                    ChildItem sr = result.get(i);
                    courseList.add(sr.getId() + "," + sr.getName());
                }
                // This screen gets the list as an Intent extra, started from the fragment itself.
                // The next two get it in a Bundle through ActivityUtils, and all three use the
                // "CourseList" key.
                Intent addFirstAct = new Intent(context, WrongAddFirstActivity.class);
                addFirstAct.putStringArrayListExtra("CourseList", courseList);
                startActivity(addFirstAct);
            }
        }, PreferencesUtils.getString(KeysPref.StageID)));
        //按知识点
        rootView.findViewById(R.id.layout_wrong_topic).setOnClickListener(view -> FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonError() {
            }

            @Override
            public void commonResult(List<ChildItem> result) {
                final ArrayList courseList = new ArrayList();
                for (int i = 0; i < result.size(); i++) {
                    ChildItem sr = result.get(i);
                    courseList.add(sr.getId() + "," + sr.getName());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("CourseList", courseList);
                ActivityUtils.goActivity(fragment.context, WrongKnowPointsActivity_re.class, bundle);
            }
        }, PreferencesUtils.getString(KeysPref.StageID)));
        //自主训练
        rootView.findViewById(R.id.layout_wrong_learn).setOnClickListener(view -> FiltNetUtils.getInstance().initSubject(new CommonResultLister() {
            @Override
            public void commonError() {
            }

            @Override
            public void commonResult(List<ChildItem> result) {
                final ArrayList courseList = new ArrayList();
                for (int i = 0; i < result.size(); i++) {
                    ChildItem sr = result.get(i);
                    courseList.add(sr.getId() + "," + sr.getName());
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("CourseList", courseList);
                ActivityUtils.goActivity(context, WrongSelfActivity_re.class, bundle);
            }
        }, PreferencesUtils.getString(KeysPref.StageID)));
        //问号栏
        rootView.findViewById(R.id.layout_wrong_ask).setOnClickListener(view -> ActivityUtils.goActivity(context, WrongQuestionMarkListActivity.class));
    }

    @Override
    protected void LazyLoad() {

    }
}
