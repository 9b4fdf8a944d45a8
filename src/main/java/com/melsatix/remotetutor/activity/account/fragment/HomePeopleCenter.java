/*
 * Shows the signed-in user's profile header and a grid of menu entries. The name, avatar, stage
 * and city come from PreferencesUtils, not from the network. onCreateView picks a phone or tablet
 * layout, binds views with ButterKnife and registers with EventBus, and onDestroyView undoes both,
 * so the bound views and the subscription last only as long as the fragment's view. A
 * HomePageUpdateEvent re-reads the stored profile into the header, and setOnlineStatus lets other
 * code rewrite the name line with an online or offline suffix. Menu taps in onClick either open a
 * screen directly or first fetch data (balance, subject list) and open the screen from the
 * callback.
 */
package com.melsatix.remotetutor.activity.account.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.ToastUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.bean.eventBus.HomePageUpdateEvent;
import com.melsatix.remotetutor.activity.person.PersonAboutUsActivity_re;
import com.melsatix.remotetutor.activity.person.PersonCustomerServiceActivity_re;
import com.melsatix.remotetutor.activity.person.PersonSettingActivity_re;
import com.melsatix.remotetutor.activity.person.PersonalInfoDetailsActivity_re;
import com.melsatix.remotetutor.activity.person.collect.PersonMyCollectCategoryActivity_re;
import com.melsatix.remotetutor.activity.person.treasure.MyTreasureActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.MyOrganizationActivity;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class HomePeopleCenter extends BaseFragment {

    /**
     * Header views filled by ButterKnife; they are null before binding and again after unbind,
     * which is why setOnlineStatus checks tv_user_name before writing.
     */
    @BindView(R.id.iv_head_bg)
    ImageView iv_head_bg;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_grade_city)
    TextView tv_grade_city;

    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can clear the view references and
     * click listeners.
     */
    private Unbinder unbinder;

    /**
     * Rewrites the name line from the stored name: status 1 appends the online marker, and any
     * other value appends the offline marker followed by offlineTime, e.g. status 0 with "10 min"
     * gives name + "(离线:10 min)". Does nothing while the views are unbound.
     */
    public void setOnlineStatus(int status, String offlineTime) {
        if (tv_user_name!=null) {
            String name = PreferencesUtils.getString(KeysPref.Name);
            if (status == 1) {
                tv_user_name.setText(name + "(在线)");
            } else {
                tv_user_name.setText(name + "(离线:" + offlineTime + ")");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tablet layout is the default and the smaller layout is used when
        // JarApplication.IsPhone is set; both must contain every id looked up in
        // HomePeopleCenter_ViewBinding, or binding throws.
        int resId=R.layout.fragment_people_center_re;
        if (JarApplication.IsPhone){
            resId=R.layout.fragment_people_center_s_re;
        }
        View view = inflater.inflate(resId, container, false);
        // Binding must come before initData, which writes into the bound TextViews.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so each view lifetime has one
        // registration; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        initViews();
        initData();
        return view;
    }

    private void initData() {
        // The avatar is loaded only when AppUtils.legalPicAddress accepts the stored path;
        // otherwise the ImageView keeps what the layout gives it.
        String picPath=PreferencesUtils.getString(KeysPref.HeadImage);
        if (AppUtils.legalPicAddress(picPath)) {
            String picHttp=""+picPath;
            GlideUtils.load(context,picHttp,iv_avatar, com.tencent.tic.R.drawable.universal_loading_headimg);
        }
        String name = PreferencesUtils.getString(KeysPref.Name);
        // The online marker is shown on every load; setOnlineStatus can replace it later.
        tv_user_name.setText(name + "(在线)");
        String stage = PreferencesUtils.getString(KeysPref.Stage);
        String city = PreferencesUtils.getString(KeysPref.City_District);
        // With no stage stored, only the city is shown; otherwise stage and city are joined by two
        // spaces, e.g. "Grade 7" and "District A" give "Grade 7  District A".
        tv_grade_city.setText(TextUtils.isEmpty(stage) ? city : stage + "  " + city);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One handler serves all thirteen ids, and each id must exist in both layouts because the
     * binding looks each one up as required.
     */
    @OnClick({R.id.menu_sign, R.id.menu_edit, R.id.func_diary, R.id.func_timeline, R.id.func_finance, R.id.func_collection, R.id.func_organization, R.id.func_leave, R.id.func_mall, R.id.func_recommend, R.id.func_customer_service, R.id.func_setting, R.id.func_about})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_sign:

                break;
            case R.id.menu_edit:
                ActivityUtils.goActivity(context, PersonalInfoDetailsActivity_re.class);
                break;
            case R.id.func_diary:
                break;
            case R.id.func_timeline:
                break;
            case R.id.func_finance:
                // The balance is fetched first and saved under KeysPref.Balance so the treasure
                // screen can read it. That screen opens only after a successful parse: a JSON
                // error prints the stack trace, and a request failure shows the message as a
                // toast.
                AppUtils.getBalance(new OnResultListener() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        try {
                            String balance = object.getString("Balance");
                            PreferencesUtils.putString(KeysPref.Balance, "" + balance);
                            ActivityUtils.goActivity(context, MyTreasureActivity_re.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message);
                    }
                });
                break;
            case R.id.func_collection:
                // Requests the subject list for the stage id stored in preferences at tap time,
                // and on success opens the collection screen with it.
                FiltNetUtils.getInstance().initSubject(
                        new CommonResultLister() {
                            @Override
                            public void commonError() {
                            }

                            @Override
                            public void commonResult(List<ChildItem> result) {
                                // Each subject becomes one "id,name" string, e.g. id 3 and name
                                // "Math" give "3,Math", and the list is passed under the
                                // "CourseList" key.
                                final ArrayList courseList = new ArrayList();
                                for (int i = 0; i < result.size(); i++) {
                                    ChildItem sr = result.get(i);
                                    courseList.add(sr.getId() + "," + sr.getName());
                                }
                                Bundle bundle = new Bundle();
                                bundle.putStringArrayList("CourseList", courseList);
                                ActivityUtils.goActivity(context, PersonMyCollectCategoryActivity_re.class, bundle);
                            }
                        }, PreferencesUtils.getString(KeysPref.StageID));
                break;
            case R.id.func_organization:
                ActivityUtils.goActivity(context, MyOrganizationActivity.class);
                break;
            case R.id.func_leave:

                break;
            case R.id.func_mall:

                break;
            case R.id.func_recommend:

                break;
            case R.id.func_customer_service:
                ActivityUtils.goActivity(context, PersonCustomerServiceActivity_re.class);
                break;
            case R.id.func_setting:
                ActivityUtils.goActivity(context, PersonSettingActivity_re.class);
                break;
            case R.id.func_about:
                ActivityUtils.goActivity(context, PersonAboutUsActivity_re.class);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so later calls such as setOnlineStatus see null instead
        // of a detached view.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because initData writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HomePageUpdateEvent event) {
        initData();
    }

    private void initViews() {

    }

    @Override
    protected void LazyLoad() {

    }
}
