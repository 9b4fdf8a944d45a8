/*
 * Final registration step: the user chooses province, city and district from three linked
 * spinners, then the collected profile is posted to the registration-completion endpoint. Name,
 * grade and stage arrive as intent extras from earlier steps, while district data comes
 * asynchronously from FiltNetUtils.initDistrict, and the spinners get adapters only inside that
 * callback. Selection listeners keep the three ID fields in step with the spinners,
 * checkRegistrationInfo validates them and builds the JSON, and getdata sends it and stores the
 * returned token and user model. The overridden onReceiveSuccess and onReceiveError hooks open the
 * next screen or show a toast.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.GsonHelper;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.OnSdkReceiverActivity;
import com.melsatix.remotetutor.activity.account.MainActivity;
import com.melsatix.remotetutor.activity.bean.UserModel;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CloseMe;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//
// * 注册-开始注册选择区域
//

public class AccountDistrictActivity extends OnSdkReceiverActivity {
    private static final String TAG = AccountDistrictActivity.class.getSimpleName();
    private String name;
    private String gradeId;
    private String stageID;
    /**
     * Indices into the province, city and district levels of childList; spiner2 and spiner3
     * positions are relative to the current provincePos and cityPos.
     */
    private int provincePos;// 省市区选中位置
    private int cityPos;
    private int districtPos;
    /**
     * IDs sent in the request; they stay null until a listener on spiner1 or spiner2 runs, and
     * checkRegistrationInfo refuses to submit while provinceID or cityID is empty.
     */
    private String provinceID;// 省市区id
    private String cityID;
    private String districtID;
    private LoadingUtils load;

    @Override
    protected void onReceiveSuccess() {
        super.onReceiveSuccess();
        if (JarApplication.IsNew) {
            ActivityUtils.goActivity(context, HomeActivity.class);
        } else {
            ActivityUtils.goActivity(context, MainActivity.class);
        }
        CloseMe.close();
    }

    @Override
    protected void onReceiveError() {
        super.onReceiveError();

        ToastUtil.showToast("登录失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_district_s);
        } else {
            setContentView(R.layout.activity_account_district);
        }
        showLoadingProgress();
        TitleUtils.initTitle(this, "注册-选择地区");

        initView();
    }

    //初始化界面设置
    private void initView() {
        Intent intent = getIntent();
        name = intent.getStringExtra("Name");
        gradeId = intent.getStringExtra("GradeID");
        stageID = intent.getStringExtra("StageID");
        load = new LoadingUtils(this);
        load.show(true);
        // The loading dialog stays up until district data arrives or fails to load; either
        // callback dismisses it.
        initSpinner();
        findViewById(R.id.account_regist_btndistrict_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRegistrationInfo();
            }
        });

    }

    private void initSpinner() {

        final FiltNetUtils instance = FiltNetUtils.getInstance();
        // Hides the base-class progress shown in onCreate straight away; from here the
        // LoadingUtils dialog created in initView covers the wait for district data.
        hideLoadingProgress();
        final Spinner spiner1 = findViewById(R.id.account_regist_spinerdistrict1);
        final Spinner spiner2 = findViewById(R.id.account_regist_spinerdistrict2);
        final Spinner spiner3 = findViewById(R.id.account_regist_spinerdistrict3);
        CommonResultLister lister = new CommonResultLister() {
            @Override
            public void commonResult(final List<ChildItem> childList) {
                // Both results are posted with runOnUiThread, so the dialog and spinners are
                // touched only on the main thread whatever thread calls the listener.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        load.dismiss();
                        initAdapter(instance, spiner1, spiner2, spiner3, childList);
                    }
                });
            }

            @Override
            public void commonError() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        load.dismiss();
                        ToastUtil.showToast("获取地区失败");
                    }
                });
            }
        };
        instance.initDistrict(lister, false);

    }

    private void initAdapter(final FiltNetUtils instance, final Spinner spiner1, final Spinner spiner2, final Spinner spiner3,
                             final List<ChildItem> childList) {
        // All three adapters start at index 0, holding the cities of the first province and the
        // districts of its first city, to match the initial spinner positions.
        final ArrayAdapter<String> listAdapter1 = new ArrayAdapter<>(this, R.layout.common_spinner_listview_item, instance.getProvinceList(childList));
        final ArrayAdapter<String> listAdapter2 = new ArrayAdapter<>(this, R.layout.common_spinner_listview_item, instance.getCityList(childList, 0));
        final ArrayAdapter<String> listAdapter3 = new ArrayAdapter<>(this, R.layout.common_spinner_listview_item, instance.getDistrictList(childList, 0, 0));
        listAdapter1.setDropDownViewResource(R.layout.common_spinner_drowdown_item);
        listAdapter2.setDropDownViewResource(R.layout.common_spinner_drowdown_item);
        listAdapter3.setDropDownViewResource(R.layout.common_spinner_drowdown_item);

        spiner1.setAdapter(listAdapter1);
        spiner2.setAdapter(listAdapter2);
        spiner3.setAdapter(listAdapter3);
        spiner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View view,
                                       int index, long arg3) {
                // A province change reloads both lower lists, resets them to position 0 and
                // recomputes all three IDs. For example, picking province 2 loads
                // getCityList(childList, 2) and getDistrictList(childList, 2, 0), and takes the
                // IDs from getExchangeInfo(childList, 2, 0, 0).
                provincePos = index;
                listAdapter2.clear();
                listAdapter2.addAll(instance.getCityList(childList, provincePos));
                spiner2.setSelection(0);
                listAdapter3.clear();
                listAdapter3.addAll(instance.getDistrictList(childList, provincePos, 0));
                spiner3.setSelection(0);
                CityInfoBean info = CityUtil.getInstance(AccountDistrictActivity.this).getExchangeInfo(childList, index, 0, 0);
                provinceID = info.getProvinceIDs();
                cityID = info.getCityIDs();
                districtID = info.getDistrictIDs();
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });
        spiner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View view,
                                       int index, long arg3) {
                // A city change reloads only the district list for (provincePos, cityPos) and
                // takes the IDs for that city's first district.
                cityPos = index;
                listAdapter3.clear();
                listAdapter3.addAll(instance.getDistrictList(childList, provincePos, cityPos));
                spiner3.setSelection(0);
                CityInfoBean info = CityUtil.getInstance(AccountDistrictActivity.this).getExchangeInfo(childList, provincePos, cityPos, 0);
                provinceID = info.getProvinceIDs();
                cityID = info.getCityIDs();
                districtID = info.getDistrictIDs();
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });
        spiner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> av, View view,
                                       int index, long arg3) {
                districtPos = index;
                // Walks the childList tree by the stored province, city and district positions;
                // unlike the other two listeners it leaves provinceID and cityID untouched.
                districtID = childList.get(provincePos).getChildList().get(cityPos).getChildList().get(districtPos).getId();
            }

            public void onNothingSelected(AdapterView<?> av) {
            }
        });
    }

    //完成注册
    private void checkRegistrationInfo() {

        // Fields are checked in the order grade and stage, then name, then region; the first empty
        // one shows its toast and returns before any request is sent.
        final JSONObject json = new JSONObject();
        try {
            json.put("TimeSpan", AppUtils.getTimeSpan());
            if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(stageID)) {
                ToastUtil.showToast("请选择年级");
                return;
            }
            json.put("StageID", stageID);
            json.put("GradeID", gradeId);
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入姓名");
                return;
            }
            json.put("Name", name);
            if (TextUtils.isEmpty(provinceID) || TextUtils.isEmpty(cityID)) {
                ToastUtil.showToast("请选择地区");
                return;
            }
            json.put("ProvinceID", provinceID);
            json.put("CityID", cityID);
            // districtID is not checked for emptiness; if it is null, JSONObject.put removes the
            // key, so the request goes out without DistrictID.
            json.put("DistrictID", districtID);
            json.put("SchoolID", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getdata(NetUrls.AccountRegeditPerfect, json);
    }

    private void getdata(String url, JSONObject jsOn) {
        // A separate time span from the one in the JSON body; it is parsed with Long.parseLong on
        // success, so it must be a decimal number string, and a NumberFormatException is not
        // caught by the JSONException handler.
        final String timeSpan = AppUtils.getTimeSpan();
        VolleyClient.getInstance().sendHttpRequestWithToken(false, url, jsOn, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    // Code 1 marks success: the token, timestamp and auto-login flag are saved and
                    // the "ISFIRST" flag cleared before the user model is stored.
                    if (code == 1) {
                        PreferencesUtils.putString("Token", response
                                .getString("Token"));
                        PreferencesUtils.putLong("CurrentTime",
                                Long.parseLong(timeSpan));
                        PreferencesUtils.putBoolean("isAytoLogin", true);
                        PreferencesUtils.putBoolean("ISFIRST", false);
                        // Only the first element of LoginInfoDto is used, re-serialised so
                        // GsonHelper can map it onto UserModel. A missing or empty array throws
                        // JSONException after the preferences above have already been written.
                        String loginInfoDto = response.getJSONArray("LoginInfoDto").getJSONObject(0).toString();
                        UserModel model = GsonHelper.fromJson(loginInfoDto, UserModel.class);
                        UserModel.saveUserModel(model);
                    } else {
                        ToastUtil.showToast("注册完善资料失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                ToastUtil.showToast(errorMessage);
            }
        });

    }
}
