/*
 * Runs the last registration step: the user picks a province, a city and a district, and the code
 * submits the full profile. Name, GradeID, StageID and clsName arrive as intent extras.
 * FiltNetUtils.initDistrict loads a three-level region tree, which fills three cascading spinners.
 * Their listeners keep the position fields and the provinceID, cityID and districtID fields in
 * step with the tree. The finish button checks the collected values and posts them with a token to
 * NetUrls.AccountRegeditPerfect; a Code of 1 stores the returned token, the login flags and the
 * user model. The SDK receive callbacks from OnSdkReceiverActivity then move on to HomeActivity or
 * MainActivity, or show a failure toast.
 */
package com.melsatix.remotetutor.activity.account.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.HomeActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 选择地区
 */
public class AccountDistrictActivity_re extends OnSdkReceiverActivity {

    private static final String TAG = "AccountDistrictActivity";
    /**
     * stageID, gradeId, name and clsName are read once from the intent in initView; the three
     * region IDs stay null until a spinner listener or the data callback fills them.
     */
    private String stageID;
    private String gradeId;
    private String name;
    private String provinceID;
    private String cityID;
    private String districtID;
    private String clsName;

    /**
     * Shown before the district request starts and dismissed in both the success and the error
     * callback, so it covers only the wait for region data.
     */
    private LoadingUtils load;
    private LinearLayout layoutContent;

    /**
     * Indexes into the region tree: provincePos into data, cityPos into that province's children,
     * and districtPos into that city's children; the spiner3 listener follows all three.
     */
    private int provincePos;
    private int cityPos;
    private int districtPos;


    /**
     * @Description SDK 登录成功后跳转到首页或者主页
     */
    @Override
    protected void onReceiveSuccess() {
        super.onReceiveSuccess();

        // JarApplication.IsNew chooses the screen: HomeActivity when it is set, MainActivity
        // otherwise. CloseMe.close() runs only after that start call.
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
        // Phone and non-phone builds use separate layouts, but both must contain every view ID
        // looked up in initView and initSpinner.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_account_district_s_re);
        } else {
            setContentView(R.layout.activity_account_district_re);
        }
        initView();
    }

    private void initView() {
        Intent i = getIntent();
        name = i.getStringExtra("Name");
        gradeId = i.getStringExtra("GradeID");
        stageID = i.getStringExtra("StageID");
        clsName = i.getStringExtra("clsName");
        load = new LoadingUtils(this);
        // The loading view is shown before initSpinner so it is already up when the district
        // request is sent.
        load.show(true);
        initSpinner();
        findViewById(R.id.account_regist_btndistrict_finish).setOnClickListener(v -> checkRegistrationInfo());
        findViewById(R.id.menu_back).setOnClickListener(v -> finish());
        layoutContent = findViewById(R.id.layout_content);
    }

    private void initSpinner() {
        FiltNetUtils instance = FiltNetUtils.getInstance();
        Spinner spiner1 = findViewById(R.id.account_regist_spinerdistrict1);
        Spinner spiner2 = findViewById(R.id.account_regist_spinerdistrict2);
        Spinner spiner3 = findViewById(R.id.account_regist_spinerdistrict3);

        // Both callbacks go through runOnUiThread, so spinner and visibility changes run on the
        // main thread whichever thread FiltNetUtils uses for the callback.
        instance.initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load.dismiss();
                        layoutContent.setVisibility(View.VISIBLE);
                        initAdapter(instance, spiner1, spiner2, spiner3, data);
                    }
                });
            }

            @Override
            public void commonError() {
                // On error the content is shown but no adapters are set, so the spinners stay
                // empty and the IDs stay null; finish then stops at the region check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        load.dismiss();
                        findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                    }
                });
            }
        },false);

    }

    private void initAdapter(FiltNetUtils instance, Spinner spiner1, Spinner spiner2, Spinner spiner3, final List<ChildItem> data) {
        // The initial lists use index 0 at each level: the provinces, the cities of province 0,
        // and the districts of city 0 in province 0.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.common_spinner_listview_item, instance.getProvinceList(data));
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, R.layout.common_spinner_listview_item, instance.getCityList(data, 0));
        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, R.layout.common_spinner_listview_item, instance.getDistrictList(data, 0, 0));

        adapter1.setDropDownViewResource(R.layout.common_spinner_drowdown_item);
        adapter2.setDropDownViewResource(R.layout.common_spinner_drowdown_item);
        adapter3.setDropDownViewResource(R.layout.common_spinner_drowdown_item);

        spiner1.setAdapter(adapter1);
        spiner2.setAdapter(adapter2);
        spiner3.setAdapter(adapter3);
        //spiner1已经自动执行了setOnItemSelectedListener方法
        spiner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A province choice rebuilds both lower lists. For example, picking province 2
                // loads the cities of province 2 and the districts of its city 0, and the IDs come
                // from getExchangeInfo(data, 2, 0, 0). cityPos is not changed in this listener.
                provincePos = arg2;
                adapter2.clear();
                adapter2.addAll(instance.getCityList(data, provincePos));
                spiner2.setSelection(0);

                adapter3.clear();
                adapter3.addAll(instance.getDistrictList(data, provincePos, 0));
                spiner3.setSelection(0);

                CityInfoBean cityInfoBean = CityUtil.getInstance(AccountDistrictActivity_re.this).getExchangeInfo(data, arg2, 0, 0);
                provinceID = cityInfoBean.getProvinceIDs();
                cityID = cityInfoBean.getCityIDs();
                districtID = cityInfoBean.getDistrictIDs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        spiner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // A city choice rebuilds only the district list and takes its IDs at district 0 of
                // the current provincePos and this cityPos.
                cityPos = arg2;
                adapter3.clear();
                adapter3.addAll(instance.getDistrictList(data, provincePos, cityPos));
                spiner3.setSelection(0);

                CityInfoBean cityInfoBean = CityUtil.getInstance(AccountDistrictActivity_re.this).getExchangeInfo(data, provincePos, cityPos, 0);
                provinceID = cityInfoBean.getProvinceIDs();
                cityID = cityInfoBean.getCityIDs();
                districtID = cityInfoBean.getDistrictIDs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        spiner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                districtPos = arg2;
                // Only districtID changes here; it is read straight from the tree, not through
                // CityUtil, and the province and city IDs stay as set before.
                districtID = data.get(provincePos).getChildList().get(cityPos).getChildList().get(districtPos).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * The checks run in order: grade and stage, then name, then province and city. The first check
     * that fails shows its toast and returns before any request is built. districtID is not
     * checked, and Android's JSONObject.put drops the key when the value is null.
     */
    private void checkRegistrationInfo() {
        JSONObject objReg = new JSONObject();
        try {
            objReg.put("TimeSpan", AppUtils.getTimeSpan());
            // 年级信息不能为空
            if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(stageID)) {
                ToastUtil.showToast("请选择年级");
                return;
            }
            objReg.put("StageID", stageID);
            objReg.put("GradeID", gradeId);


            // 姓名不能为空
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入姓名");
                return;
            }
            objReg.put("Name", name);

            if (TextUtils.isEmpty(provinceID) || TextUtils.isEmpty(cityID)) {
                ToastUtil.showToast("请选择地区");
                return;
            }

            objReg.put("ProvinceID", provinceID);
            objReg.put("CityID", cityID);
            objReg.put("DistrictID", districtID);
            objReg.put("SchoolID", "");
            // Every "班" character is stripped from the class name, so "3班" is sent as TeamID "3".
            objReg.put("TeamID", clsName.replace("班", ""));

            objReg.put("TicVersion", "v2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getdata(NetUrls.AccountRegeditPerfect, objReg);
    }

    private void getdata(String url, JSONObject param) {

        // The time span is taken when the request is sent; on success it is stored as CurrentTime,
        // so it must parse as a long.
        final String timeSpan = AppUtils.getTimeSpan();
        VolleyClient.getInstance().sendHttpRequestWithToken(false, url, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.getInt("Code") == 1) {
                        // The token, time and login flags are written before LoginInfoDto is
                        // parsed, so they persist even if the user-model parsing throws.
                        PreferencesUtils.putString("Token", response.getString("Token"));
                        PreferencesUtils.putLong("CurrentTime", Long.parseLong(timeSpan));
                        PreferencesUtils.putBoolean("isAytoLogin", true);
                        PreferencesUtils.putBoolean("ISFIRST", false);

                        JSONArray LoginInfoDto = response.getJSONArray("LoginInfoDto");
                        // Only the first element of LoginInfoDto becomes the saved UserModel; any
                        // further elements are ignored.
                        UserModel user = GsonHelper.fromJson(LoginInfoDto.getJSONObject(0).toString(),
                                UserModel.class);
                        UserModel.saveUserModel(user);
                    } else {
                        ToastUtil.showToast("注册完善资料失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showToast(err);
            }
        });
    }
}
