/*
 * Shows an organization's home page inside this screen and lets the user join that organization.
 * onCreate reads the name and ID from the launching Intent, puts the name in the title, and embeds
 * a HomePageFragment given isSpread and the ID. Joining is a two-step chain: join() posts the ID,
 * and on success getMyOrganizationList() fetches the user's organizations, stores them in
 * preferences, and finishes with RESULT_OK carrying the ID back. IM bundles of type 110 are passed
 * on to the embedded fragment.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.miratra.util.ToastUtil;
import com.willpower.touch.image.AppRoundImageButton;
import com.welvelix.push.XmppStatusTeaF;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.bean.OrganizationItemInfo;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.fragment.HomePageFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpreadOrganizationActivity extends OnSdkReceiverActivity {
    @BindView(R.id.ActionBarLeft)
    AppRoundImageButton mBackBtn;
    @BindView(R.id.txtCaption)
    TextView mTitleTv;
    @BindView(R.id.school_framellyt)
    FrameLayout mFramellyt;
    /**
     * Created in onCreate; the null check in onIMReceive covers messages that arrive before that.
     */
    private HomePageFragment homePageFragment;

    private String organizationName;
    private String organizationID;

    @Override
    protected void onIMReceive(Bundle bundle) {
        super.onIMReceive(bundle);
        // getInt falls back to 0 when "Type" is absent, so such bundles are skipped. The cast
        // expects the serializable stored under "XmppStatusTeaF" to be of that type.
        if (bundle.getInt("Type",0) == 110 && homePageFragment != null){
            XmppStatusTeaF xmppStatusTeaF = (XmppStatusTeaF) bundle.getSerializable("XmppStatusTeaF");
            homePageFragment.refreshXmppStatusTeaF(xmppStatusTeaF);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spread_organization_layout);
        ButterKnife.bind(this);
        // If the caller leaves out these extras, both values are null and are passed as null to
        // the title, the fragment arguments and the join request.
        organizationName = getIntent().getStringExtra("OrganizationName");
        organizationID = getIntent().getStringExtra("OrganizationID");
        mTitleTv.setText(organizationName);

        homePageFragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSpread",true);
        bundle.putString("OrganizationID",organizationID);
        homePageFragment.setArguments(bundle);
        // The fragment replaces whatever is in school_framellyt; commit runs the transaction
        // later, not immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.school_framellyt, homePageFragment).commit();
    }

    @OnClick({R.id.ActionBarLeft, R.id.btn_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ActionBarLeft:
                finish();
                break;
            case R.id.btn_join:
                join();
                break;
        }
    }

    //加入机构
    private void join() {
        // A JSONException from put is only logged, and the join request is still sent.
        JSONObject jso = new JSONObject();
        try {
            jso.put("OrganizationID",organizationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().
                sendHttpRequestWithToken(NetUrls.JoinOrganization, jso, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject res) {
                // The response body is not read here, so any reply that reaches onSuccess moves on
                // to reloading the organization list.
                getMyOrganizationList();
            }

            @Override
            public void onFailure(String res) {
                // The failure text is shown exactly as VolleyClient hands it over.
                ToastUtil.showToast(res);
            }
        });
    }

    //获取我的机构
    private void getMyOrganizationList() {
        JSONObject jso = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetMyOrganizationList, jso, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject res) {
                try {
                    int code = res.getInt("Code");
                    if (code == 1){
                        String Data = res.getString("Data");
                        // The parsed list is wrapped under the key OrganizationList, so the stored
                        // preference is an object holding one array field, not the bare array.
                        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
                        List<OrganizationItemInfo> array = JSONArray.parseArray(Data, OrganizationItemInfo.class);
                        obj.put("OrganizationList",array);
                        PreferencesUtils.putString(KeysPref.OrganizationInfo, JSON.toJSONString(obj));
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("OrganizationID",organizationID);
                        // The result is set before finish, so the caller receives the ID in its
                        // result Intent.
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }else{
                        // When Code is anything other than 1, the screen stays open after this
                        // toast; a JSONException is only logged and shows nothing.
                        ToastUtil.showToast("没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String res) {
                ToastUtil.showToast(res);
            }
        });
    }
}
