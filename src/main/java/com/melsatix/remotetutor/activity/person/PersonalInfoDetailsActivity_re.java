/*
 * Profile editing screen: it fetches the user's profile, caches it in preferences, fills the form
 * from that cache, and posts the edited fields back. onCreate picks a layout, wires the views in
 * initView, then calls getData. Only after a successful fetch does initData run. initData first
 * copies cached values into fields such as stageID, provinceId and schollId, then builds the
 * grade, address and school pickers with those values preselected. Picker callbacks and the sex
 * and class dialogs write straight into these member fields, which both save variants read when
 * building the request and again when caching the accepted values. A new avatar goes through
 * cropping, a cloud upload, and then a server call that records the uploaded URL.
 */
package com.melsatix.remotetutor.activity.person;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.miratra.util.DialogUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.UriUtils;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.OptionsPopupWindow;
import com.miratra.widget.timepicker.TimePopupWindow;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.eventBus.HomePageUpdateEvent;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.CropImageUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutor.xmpp.cosutils.CosHelper;
import com.melsatix.remotetutor.xmpp.cosutils.CosUploadType;
import com.melsatix.remotetutorapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the grade, address, school and birthday views, attached in
 * initInfoAndEvent, share one onClick that dispatches by view id.
 */
public class PersonalInfoDetailsActivity_re extends BaseActivity implements View.OnClickListener {
    private TextView txt_account;
    TextView txt_sex;
    private TextView txt_cls;
    private ImageView head_img;
    private EditText edt_name;
    private EditText edt_parent_email, edt_qq, edt_email;
    private EditText edt_parent_phone;
    private TextView txt_grade;
    private TextView txt_province_city_district;
    private TextView txt_school;
    private TextView txt_birthdate;
    /**
     * Three option pickers and one date picker are created once in initView; the option pickers
     * get their lists only in initCancheData, after the profile fetch succeeds.
     */
    private OptionsPopupWindow optionsPop_grade;
    private OptionsPopupWindow optionsPop_Address;
    private OptionsPopupWindow optionsPop_school;
    private TimePopupWindow timePop;
    /**
     * IDs of the chosen stage, grade, region levels and school: loaded from preferences in
     * initInfoAndEvent, replaced by picker callbacks, sent by save and cached again when the
     * server accepts it.
     */
    private String stageID;
    /**
     * The "0" default is overwritten in initInfoAndEvent before any picker or save reads it.
     */
    private String gradeId = "0";
    private String provinceId;
    private String cityId;
    private String districtId;
    private String schollId;
    /**
     * sex holds the label sent to the server; sexStatu is the dialog index, 0 or 1, from which
     * save recomputes sex.
     */
    String sex;
    int sexStatu = 0;
    /**
     * Form text is copied into these fields at the start of save, so the success callback caches
     * exactly what was sent.
     */
    String parentPhone = "", parentEmail = "", email = "";
    private String nickName, qq;
    private String birthdate;
    /**
     * Display names of the stage and grade; initInfoAndEvent rebuilds the grade label as
     * Stage-Grade from their cached copies.
     */
    private String Stage;
    private String oldStage;
    private String Grade;
    /**
     * Set in save and read in its callback: the school name written to preferences.
     */
    private String schoolTrim;
    /**
     * Spinner for save requests and school lookups, separate from BaseActivity's progress shown
     * during the initial fetch.
     */
    private LoadingUtils loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IsPhone chooses between two layouts; both must contain every view id looked up in this
        // class.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_info_details_s_re);
        } else {
            setContentView(R.layout.activity_personal_info_details_re);
        }
        // civ_head and head_img are found by the same id, so both refer to one view; the cached
        // avatar is shown here before the fetch, and only when legalPicAddress accepts it.
        civ_head = (CircleImageView) findViewById(R.id.person_info_head_img);
        String headPic = PreferencesUtils.getString(KeysPref.HeadImage);
        if (AppUtils.legalPicAddress(headPic)) {
            GlideUtils.load(this, "" + headPic, civ_head, R.drawable.ic_head_default);
        }
        // Set before initView runs, so initHeadImg's activity check sees a non-null value.
        activity = this;
        // Paired with hideLoadingProgress in both getData callbacks.
        showLoadingProgress();
        loading = new LoadingUtils(this);

        // initView must run before getData, because the fetch callback fills views and builds
        // pickers that initView looks up and creates.
        initView();

        getData();
    }

    /**
     * Fetches the profile with the stored token and caches ten of its fields in preferences. The
     * form is then filled from preferences, not from the response, so stage, region, school and
     * class come from values already cached on the device.
     */
    private void getData() {
        JSONObject jbResult = new JSONObject();
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonGetUserInfoUrl, jbResult,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Progress is hidden before parsing, so a malformed response does not
                        // leave it spinning.
                        hideLoadingProgress();
                        try {
                            int code = result.getInt("Code");
                            String message = result.getString("Message");
                            if (code == 1) {
                                // Only the first element of the GetUserInfoInfoDto array is read;
                                // an empty array throws JSONException, which is caught below and
                                // leaves the form unfilled.
                                JSONObject jData = result.getJSONArray("GetUserInfoInfoDto").getJSONObject(0);
                                //请求数据成功后，更新本地数据
                                PreferencesUtils.putString("AuditionLength", StringUtil.isNull(jData.getString("AuditionLength")));
                                PreferencesUtils.putString(KeysPref.MyRefererUserName, StringUtil.isNull(jData.getString("MyRefererUserName")));
                                PreferencesUtils.putString(KeysPref.MyInvitationCode, StringUtil.isNull(jData.getString("MyInvitationCode")));
                                PreferencesUtils.putString(KeysPref.Sex, StringUtil.isNull(jData.getString("Sex")));
                                PreferencesUtils.putString(KeysPref.Birthday, StringUtil.isNull(jData.getString("Birthday")));
                                PreferencesUtils.putString(KeysPref.ParentPhone, StringUtil.isNull(jData.getString("ParentPhone")));
                                PreferencesUtils.putString(KeysPref.QQ, StringUtil.isNull(jData.getString("QQ")));
                                PreferencesUtils.putString(KeysPref.Email, StringUtil.isNull(jData.getString("Email")));
                                PreferencesUtils.putString(KeysPref.ParentEmail, StringUtil.isNull(jData.getString("ParentEmail")));
                                PreferencesUtils.putString(KeysPref.Name, StringUtil.isNull(jData.getString("Name")));
                                // initData touches views, so it is posted to the UI thread. It
                                // runs only on code 1; any other code or a failure leaves the form
                                // empty and the pickers unbuilt.
                                PersonalInfoDetailsActivity_re.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMessage) {
                        // No retry is made; the screen keeps its empty fields.
                        ToastUtil.showToast(strErrorMessage);
                        hideLoadingProgress();
                    }

                });
    }
    /**
     * Looks up views, creates the popups and sets the handlers that do not depend on fetched data;
     * data-dependent handlers are set later in initInfoAndEvent.
     */
    private void initView() {
        //返回按钮
        findViewById(R.id.menu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultCode 0 saves through save(Dialog), which keeps the dialog open until the
                // server answers; 2 dismisses and closes without saving; any other code is
                // ignored.
                DialogUtil.showConfirmCancelDialog(context, "提示", "你是否要保存自己的个人信息？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int resultCode, Dialog dialog, int which) {
                        switch (resultCode) {
                            case 0:
                                save(dialog);
                                break;
                            case 2:
                                dialog.dismiss();
                                PersonalInfoDetailsActivity_re.this.finish();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
        //保存按钮
        findViewById(R.id.menu_save).setOnClickListener(v -> invalid());
        //创建弹窗
        optionsPop_grade = new OptionsPopupWindow(this);
        optionsPop_Address = new OptionsPopupWindow(this);
        optionsPop_school = new OptionsPopupWindow(this);//根据地区请求学校
        // Date picker for the birthday; onClick seeds it from the current label each time it
        // opens.
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        //注册控件
        txt_account = (TextView) findViewById(R.id.person_info_txt_account);
        txt_sex = (TextView) findViewById(R.id.person_info_txt_sex);
        txt_cls = (TextView) findViewById(R.id.person_info_txt_cls);
        // Same id as civ_head in onCreate, so this is the avatar view shown there.
        head_img = (ImageView) findViewById(R.id.person_info_head_img);
        edt_name = (EditText) findViewById(R.id.person_info_txt_name);
        edt_parent_email = (EditText) findViewById(R.id.person_info_parent_email);
        edt_qq = (EditText) findViewById(R.id.person_info_edt_qq);
        edt_email = (EditText) findViewById(R.id.person_info_edt_email);
        edt_parent_phone = (EditText) findViewById(R.id.person_info_edt_parent_phone);
        txt_grade = (TextView) findViewById(R.id.person_info_txt_grade);
        txt_province_city_district = (TextView) findViewById(R.id.person_info_txt_province_city_district);
        txt_school = (TextView) findViewById(R.id.person_info_txt_school);//选取学校
        txt_birthdate = (TextView) findViewById(R.id.person_info_txt_birthdate);
        //设置头像的监听事件
        head_img.setOnClickListener(v -> {
            // Item 0 calls PictureUtil.getPhoto and item 1 PictureUtil.takePhoto; onActivityResult
            // then sends the resulting image to the cropper.
            new AlertDialog.Builder(activity).setItems(new CharSequence[]{"相册", "拍照"}, (di, which) -> {
                if (which == 0) {
                    PictureUtil.getPhoto(activity);
                } else {
                    PictureUtil.takePhoto(activity);
                }
            }).show();
        });
    }

    /**
     * Order matters: initInfoAndEvent loads the cached IDs into fields that initCancheData passes
     * to the pickers as preselected values.
     */
    private void initData() {
        //开始赋值
        initInfoAndEvent();

        //初始化缓存的数据
        initCancheData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 checks data rather than resultCode and resolves the returned Uri to a file path;
        // an empty path stops here.
        if (requestCode == 1) {
            if (data != null) {
                String url = UriUtils.getPath(context, data.getData());
                if(!StringUtil.isNull1(url).equals("")) {
                    CropImageUtils.startHeadPicCroper(this, url);
                }
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // Code 2 takes the path from PictureUtil.mpath rather than from data.
            String url = PictureUtil.mpath;
            if(!StringUtil.isNull1(url).equals("")) {
                CropImageUtils.startHeadPicCroper(this, url);
            }
        } else if(resultCode == RESULT_OK&&requestCode == 3){
            if (data != null) {
                // The cropper returns its output in the "path" extra; it is shown locally at once
                // and then uploaded, so the avatar changes on screen before the server records it.
                String path = data.getStringExtra("path");
                GlideUtils.load(this, path, head_img, R.drawable.ic_head_default);
                refreshHeadImg(path);

            }
        }
    }

    /**
     * 初始化缓存的数据
     */
    private void initCancheData() {
        //初始化学段和年级
        FiltNetUtils.getInstance().initGrade(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> gradeChildList) {
                // The preselect array gives stage and grade IDs for the first two columns; the
                // third entry is empty for this two-level list.
                optionsPop_grade.initOptionsPop(gradeChildList, true, new String[]{stageID, gradeId, ""}, new OptionsPopupWindow.OnOptionsSelectTextListener() {
                    @Override
                    public void onOptionsSelectPosition(int options1Pos, int options2Pos, int options3Pos, String optionsString) {
                        txt_grade.setText(StringUtil.isNull1(optionsString));
                        // IDs and names are both taken from the list by position, so the IDs sent
                        // on save always belong to the names shown.
                        stageID = gradeChildList.get(options1Pos).getId();
                        gradeId = gradeChildList.get(options1Pos).getChildList().get(options2Pos).getId();
                        Stage = gradeChildList.get(options1Pos).getName();
                        Grade = gradeChildList.get(options1Pos).getChildList().get(options2Pos).getName();
                    }
                });
            }

            // Failure is silent, and the grade picker stays without data.
            @Override
            public void commonError() {

            }
        }, false);
        //初始化区域
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> addressChildList) {
                optionsPop_Address.initOptionsPop(addressChildList, true, new String[]{provinceId, cityId, districtId}, new OptionsPopupWindow.OnOptionsSelectTextListener() {
                    @Override
                    public void onOptionsSelectPosition(int options1Pos, int options2Pos, int options3Pos, String optionsString) {
                        // CityUtil turns the three column positions into province, city and
                        // district IDs plus a combined display name.
                        CityInfoBean bean = CityUtil.getInstance(PersonalInfoDetailsActivity_re.this).getExchangeInfo(addressChildList, options1Pos, options2Pos, options3Pos);
                        provinceId = bean.getProvinceIDs();
                        cityId = bean.getCityIDs();
                        districtId = bean.getDistrictIDs();
                        // An empty province ID is shown with the unrestricted label rather than a
                        // name.
                        if (TextUtils.isEmpty(provinceId)) {
                            txt_province_city_district.setText("不限");
                        } else {
                            txt_province_city_district.setText(StringUtil.isNull1(bean.getName()));
                        }
                        // A new region invalidates the school, so the list is reloaded; because
                        // isFirstJoin is false, the first school of the new list is selected.
                        getCorrespondingSchool(false);
                    }
                });
            }

            @Override
            public void commonError() {
            }
        }, false);
        // Initial school load with the cached cityId and districtId; true keeps the cached school
        // name and ID on screen.
        getCorrespondingSchool(true);
    }
    // 请求城市去网络请求的对应的学校
    private void getCorrespondingSchool(final boolean isFirstJoin) {
        loading.show(true);
        FiltNetUtils.getInstance().initSchool(cityId, districtId, new CommonResultLister() {
            @Override
            public void commonResult(List<ChildItem> schoolChildList) {
                // isFinishing guards against dismissing a window owned by an activity that is
                // closing.
                if (!isFinishing()) loading.dismiss();
                // With no schools the ID is cleared, so save sends an empty SchoolID and School,
                // and onClick will not open the picker while this label shows.
                if (schoolChildList == null || schoolChildList.size() == 0) {
                    txt_school.setText("此地区无学校");
                    schollId = "";
                    return;
                }
                if (!isFirstJoin) {
                    txt_school.setText(StringUtil.isNull1(schoolChildList.get(0).getName()));
                    schollId = schoolChildList.get(0).getId();
                }
                // schollId preselects the matching row: either the cached ID or the first entry
                // just chosen.
                optionsPop_school.initOptionsPop(schoolChildList, true, new String[]{schollId, "", ""}, new OptionsPopupWindow.OnOptionsSelectTextListener() {
                    @Override
                    public void onOptionsSelectPosition(int options1Pos, int options2Pos, int options3Pos, String optionsString) {
                        txt_school.setText(StringUtil.isNull1(schoolChildList.get(options1Pos).getName()));
                        schollId = schoolChildList.get(options1Pos).getId();
                    }
                });
            }

            @Override
            public void commonError() {
                if (!isFinishing()) loading.dismiss();
            }
        });
    }


    //0.提交前先确认
    private void invalid() {
        DialogUtil.showConfirmCancelDialog(this, "提示", "你确认要保存自己的个人信息吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int resultCode, Dialog dialog, int which) {
                switch (resultCode) {
                    case 0:
                        //如果确认，则发起请求
                        save();
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }
    // 1.  保存数据
    private void save() {
        parentPhone = edt_parent_phone.getText().toString().trim();
        parentEmail = edt_parent_email.getText().toString().trim();
        nickName = edt_name.getText().toString().trim();
        email = edt_email.getText().toString().trim();
        // QQ and the birthday label are read without trimming, unlike the other text fields.
        qq = edt_qq.getText().toString();
        birthdate = txt_birthdate.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast("请输入昵称");
            return;
        }
        if (RegexUtil.checkSpecificSymbol(nickName)) {
            ToastUtil.showToast("输入昵称不能含,等特殊符号");
            return;
        }
        // The birthday placeholder label means no date was chosen, so an empty birthday is sent
        // and cached.
        if (birthdate.equals("请选择生日")) {
            birthdate = "";
        }

        // Optional fields are checked only when non-empty, so clearing one sends an empty value
        // rather than failing.
        if (StringUtil.isNotNullOrEmpty(qq)) {
            if (!RegexUtil.checkQQ(qq)) {
                ToastUtil.showToast("请输入正确的QQ");
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(email)) {
            if (!RegexUtil.checkEmail(email)) {
                ToastUtil.showToast("请输入正确的邮箱");
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(parentPhone)) {
            if (!RegexUtil.checkCellphone(parentPhone)) {
                ToastUtil.showToast("请输入正确的家长手机");
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(parentEmail)) {
            if (!RegexUtil.checkEmail(parentEmail)) {
                ToastUtil.showToast("请输入正确的家长邮箱");
                return;
            }
        }
        // Shown only after validation passes; every response path below dismisses it.
        loading.show(true);
        JSONObject jb = new JSONObject();
        try {
            jb.put("StageID", stageID);
            jb.put("GradeID", gradeId);
            jb.put("ProvinceID", provinceId);
            jb.put("CityID", cityId);
            jb.put("DistrictID", districtId);
            jb.put("Name", nickName);
            jb.put("ParentPhone", parentPhone);
            jb.put("ParentEmail", parentEmail);
            // sexStatu 0 or 1 maps to the two labels; any other value keeps the current sex.
            switch (sexStatu) {
                case 0:
                    sex = "男";
                    break;
                case 1:
                    sex = "女";
                    break;
                default:
                    break;
            }
            jb.put("Sex", sex);
            //学校
            schoolTrim = txt_school.getText().toString().trim();
            // SchoolID is sent as is. The School name is blanked when there is no ID or when the
            // label is one of the two placeholder texts; only the first case also clears
            // schoolTrim, which is the value cached later.
            jb.put("SchoolID", schollId);
            if (TextUtils.isEmpty(schollId)) {
                schoolTrim = "";
                jb.put("School", "");
            } else if (schoolTrim.equals("请选择学校") || schoolTrim.equals("此地区无学校")) {
                jb.put("School", "");
            } else {
                jb.put("School", schoolTrim);
            }

            jb.put("Birthday", birthdate);
            jb.put("QQ", qq);
            jb.put("Email", email);
            // TeamID is the class label with its suffix character removed, for example "3班"
            // becomes "3".
            jb.put("TeamID", txt_cls.getText().toString().trim().replace("班", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonUserInfoUrl, jb,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            int code = result.getInt("Code");
                            String message = result.getString("Message");
                            // Preferences are written from the member fields, not re-read from the
                            // form, so they match the request that was sent.
                            if (code == 1) {
                                PreferencesUtils.putString(KeysPref.ProvinceID, provinceId);
                                PreferencesUtils.putString(KeysPref.CityID, cityId);
                                PreferencesUtils.putString(KeysPref.DistrictID, districtId);
                                PreferencesUtils.putString(KeysPref.Province_City_District, StringUtil.isNull(txt_province_city_district.getText().toString().trim()));
                                // City_District drops everything up to and including the first
                                // hyphen of the region label, so "P-C-D" caches "C-D"; an empty
                                // cityId caches an empty string.
                                PreferencesUtils.putString(KeysPref.City_District, TextUtils.isEmpty(cityId) ? "" : txt_province_city_district.getText().toString().trim().replaceFirst("^[^-]*-", ""));
                                PreferencesUtils.putString(KeysPref.Stage, StringUtil.isNull(Stage));
                                PreferencesUtils.putString(KeysPref.Grade, StringUtil.isNull(Grade));
                                PreferencesUtils.putString(KeysPref.StageID, StringUtil.isNull(stageID));
                                PreferencesUtils.putString(KeysPref.GradeID, StringUtil.isNull(gradeId));
                                PreferencesUtils.putString(KeysPref.School, schoolTrim);
                                PreferencesUtils.putString(KeysPref.SchoolID, StringUtil.isNull(schollId));
                                PreferencesUtils.putString(KeysPref.Sex, sex);
                                PreferencesUtils.putString(KeysPref.Birthday, birthdate);
                                PreferencesUtils.putString(KeysPref.ParentPhone, parentPhone);
                                PreferencesUtils.putString(KeysPref.QQ, qq);
                                PreferencesUtils.putString(KeysPref.Email, email);
                                PreferencesUtils.putString(KeysPref.ParentEmail, parentEmail);
                                PreferencesUtils.putString(KeysPref.Name, nickName);
                                PreferencesUtils.putString(KeysPref.TeamID, txt_cls.getText().toString().trim().replace("班", ""));
                                ToastUtil.showToast("修改成功");
                                loading.dismiss();
                                // Posted after the cache is written, so EventBus subscribers that
                                // refresh on it see the new values, then the screen closes.
                                EventBus.getDefault().post(new HomePageUpdateEvent());
                                PersonalInfoDetailsActivity_re.this.finish();
                            } else {
                                loading.dismiss();
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            loading.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMessage) {
                        ToastUtil.showToast(strErrorMessage);
                        loading.dismiss();
                    }
                });
    }

    /**
     * Same steps as save, but used by the leave-screen dialog. The dialog stays open while the
     * request runs and is dismissed on every validation failure and every response; code 1 also
     * finishes the activity. Keep the two methods in step when changing fields or checks.
     */
    private void save(Dialog dialog) {
        parentPhone = edt_parent_phone.getText().toString().trim();
        parentEmail = edt_parent_email.getText().toString().trim();
        nickName = edt_name.getText().toString().trim();
        email = edt_email.getText().toString().trim();
        qq = edt_qq.getText().toString();
        birthdate = txt_birthdate.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast("请输入昵称");
            // Dismissing on failure returns the user to the form with the toast instead of
            // leaving.
            dialog.dismiss();
            return;
        }
        if (RegexUtil.checkSpecificSymbol(nickName)) {
            ToastUtil.showToast("输入昵称不能含,等特殊符号");
            dialog.dismiss();
            return;
        }
        if (birthdate.equals("请选择生日")) {
            birthdate = "";
        }

        if (StringUtil.isNotNullOrEmpty(qq)) {
            if (!RegexUtil.checkQQ(qq)) {
                ToastUtil.showToast("请输入正确的QQ");
                dialog.dismiss();
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(email)) {
            if (!RegexUtil.checkEmail(email)) {
                ToastUtil.showToast("请输入正确的邮箱");
                dialog.dismiss();
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(parentPhone)) {
            if (!RegexUtil.checkCellphone(parentPhone)) {
                ToastUtil.showToast("请输入正确的家长手机");
                dialog.dismiss();
                return;
            }
        }
        if (StringUtil.isNotNullOrEmpty(parentEmail)) {
            if (!RegexUtil.checkEmail(parentEmail)) {
                ToastUtil.showToast("请输入正确的家长邮箱");
                dialog.dismiss();
                return;
            }
        }
        loading.show(true);
        JSONObject jb = new JSONObject();
        try {
            jb.put("StageID", stageID);
            jb.put("GradeID", gradeId);
            jb.put("ProvinceID", provinceId);
            jb.put("CityID", cityId);
            jb.put("DistrictID", districtId);
            jb.put("Name", nickName);
            jb.put("ParentPhone", parentPhone);
            jb.put("ParentEmail", parentEmail);
            switch (sexStatu) {
                case 0:
                    sex = "男";
                    break;
                case 1:
                    sex = "女";
                    break;
                default:
                    break;
            }
            jb.put("Sex", sex);
            //学校
            schoolTrim = txt_school.getText().toString().trim();
            jb.put("SchoolID", schollId);
            if (TextUtils.isEmpty(schollId)) {
                schoolTrim = "";
                jb.put("School", "");
            } else if (schoolTrim.equals("请选择学校") || schoolTrim.equals("此地区无学校")) {
                jb.put("School", "");
            } else {
                jb.put("School", schoolTrim);
            }
            jb.put("Birthday", birthdate);
            jb.put("QQ", qq);
            jb.put("Email", email);
            jb.put("TeamID", txt_cls.getText().toString().trim().replace("班", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonUserInfoUrl, jb, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    int code = result.getInt("Code");
                    String message = result.getString("Message");
                    if (code == 1) {
                        dialog.dismiss();
                        PreferencesUtils.putString(KeysPref.ProvinceID, provinceId);
                        PreferencesUtils.putString(KeysPref.CityID, cityId);
                        PreferencesUtils.putString(KeysPref.DistrictID, districtId);
                        PreferencesUtils.putString(KeysPref.Province_City_District, StringUtil.isNull(txt_province_city_district.getText().toString().trim()));
                        PreferencesUtils.putString(KeysPref.City_District, TextUtils.isEmpty(cityId) ? "" : txt_province_city_district.getText().toString().trim().replaceFirst("^[^-]*-", ""));
                        PreferencesUtils.putString(KeysPref.Stage, StringUtil.isNull(Stage));
                        PreferencesUtils.putString(KeysPref.Grade, StringUtil.isNull(Grade));
                        PreferencesUtils.putString(KeysPref.StageID, StringUtil.isNull(stageID));
                        PreferencesUtils.putString(KeysPref.GradeID, StringUtil.isNull(gradeId));
                        PreferencesUtils.putString(KeysPref.School, schoolTrim);
                        PreferencesUtils.putString(KeysPref.SchoolID, StringUtil.isNull(schollId));
                        PreferencesUtils.putString(KeysPref.Sex, sex);
                        PreferencesUtils.putString(KeysPref.Birthday, birthdate);
                        PreferencesUtils.putString(KeysPref.ParentPhone, parentPhone);
                        PreferencesUtils.putString(KeysPref.QQ, qq);
                        PreferencesUtils.putString(KeysPref.Email, email);
                        PreferencesUtils.putString(KeysPref.ParentEmail, parentEmail);
                        PreferencesUtils.putString(KeysPref.Name, nickName);
                        PreferencesUtils.putString(KeysPref.TeamID, txt_cls.getText().toString().trim().replace("班", ""));
                        ToastUtil.showToast("修改成功");
                        loading.dismiss();
                        EventBus.getDefault().post(new HomePageUpdateEvent());
                        PersonalInfoDetailsActivity_re.this.finish();
                    } else {
                        // A rejected save keeps the activity open, so the user can correct the
                        // form or leave again.
                        dialog.dismiss();
                        loading.dismiss();
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    loading.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String strErrorMessage) {
                ToastUtil.showToast(strErrorMessage);
                dialog.dismiss();
                loading.dismiss();
            }
        });
    }

    /**
     * Copies cached values into the views and member fields and sets the remaining click handlers.
     * An empty cached value shows a placeholder label instead; save recognises the birthday and
     * school placeholders and sends empty values for them.
     */
    private void initInfoAndEvent() {
        txt_account.setText(PreferencesUtils.getString(KeysPref.UserName));
        edt_name.setText(PreferencesUtils.getString(KeysPref.Name));
        initHeadImg();
        Stage = PreferencesUtils.getString(KeysPref.Stage);
        oldStage = PreferencesUtils.getString(KeysPref.Stage);//获取原始的学段
        Grade = PreferencesUtils.getString(KeysPref.Grade);
        if (TextUtils.isEmpty(Stage)) {
            txt_grade.setText("请选择学段");
        } else {
            // Stage and Grade are joined with a hyphen, matching the picker's two columns.
            txt_grade.setText(Stage + "-" + Grade);
        }
        stageID = PreferencesUtils.getString(KeysPref.StageID);
        gradeId = PreferencesUtils.getString(KeysPref.GradeID);
        provinceId = PreferencesUtils.getString(KeysPref.ProvinceID);
        cityId = PreferencesUtils.getString(KeysPref.CityID);
        districtId = PreferencesUtils.getString(KeysPref.DistrictID);
        schollId = PreferencesUtils.getString(KeysPref.SchoolID);
        if (TextUtils.isEmpty(provinceId)) {
            txt_province_city_district.setText("请选择地区");
        } else {
            txt_province_city_district.setText(PreferencesUtils.getString(KeysPref.Province_City_District));
        }
        String schoolStr = PreferencesUtils.getString(KeysPref.School);
        if (TextUtils.isEmpty(schoolStr)) {
            txt_school.setText("请选择学校");
        } else {
            txt_school.setText(schoolStr);
        }
        // Any cached value other than the female label, including an empty one, sets sexStatu 0
        // and male, while the view still shows the raw cached string.
        String sexString = PreferencesUtils.getString(KeysPref.Sex);
        txt_sex.setText(sexString);
        if (sexString.equals("女")) {
            sex = "女";
            sexStatu = 1;
        } else {
            sex = "男";
            sexStatu = 0;
        }
        txt_sex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item index doubles as sexStatu, so the item order must stay in step with the
                // switch in save.
                new AlertDialog.Builder(PersonalInfoDetailsActivity_re.this).setItems(new CharSequence[]{"男", "女"}, (di, which) -> {
                    sexStatu = which;
                    sex = which == 0 ? "男" : "女";
                    txt_sex.setText(sex);
                }).show();
            }
        });

        String clsStr = PreferencesUtils.getString(KeysPref.TeamID);
        if (TextUtils.isEmpty(clsStr) || TextUtils.isEmpty("0")) {
            // With no cached TeamID the first class label is shown; otherwise the suffix character
            // is appended back to the cached number.
            txt_cls.setText("1班");
        } else {
            txt_cls.setText(clsStr + "班");
        }
        txt_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class names come from FiltNetUtils; the chosen string becomes the label, and
                // save strips its suffix to get TeamID.
                ArrayList<String> clsName = FiltNetUtils.getInstance().getClsNameList();
                final String[] strings = clsName.toArray(new String[clsName.size()]);
                new AlertDialog.Builder(PersonalInfoDetailsActivity_re.this).setItems(strings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        txt_cls.setText(strings[which]);
                    }
                }).show();
            }
        });
        String birthdateStr = PreferencesUtils.getString(KeysPref.Birthday);
        if (TextUtils.isEmpty(birthdateStr)) {
            txt_birthdate.setText("请选择生日");
        } else {
            txt_birthdate.setText(birthdateStr);
        }
        edt_parent_phone.setText(PreferencesUtils.getString(KeysPref.ParentPhone));
        edt_parent_email.setText(PreferencesUtils.getString(KeysPref.ParentEmail));
        edt_qq.setText(PreferencesUtils.getString(KeysPref.QQ));
        edt_email.setText(PreferencesUtils.getString(KeysPref.Email));
        // These four views route to this activity's onClick. They are attached here, after data
        // arrives, because the pickers behind them are built in initCancheData.
        txt_grade.setOnClickListener(this);
        txt_province_city_district.setOnClickListener(this);
        txt_birthdate.setOnClickListener(this);
        txt_school.setOnClickListener(this);
    }
    /**
     * Same view as head_img; used only for the avatar shown in onCreate.
     */
    private CircleImageView civ_head;
    /**
     * This activity itself, assigned in onCreate; used as the Context for the photo calls and the
     * liveness check in initHeadImg.
     */
    private PersonalInfoDetailsActivity_re activity;
    /**
     * 加载头像
     */
    private void initHeadImg() {

        String urlPic = PreferencesUtils.getString(KeysPref.HeadImage);
        if (!TextUtils.isEmpty(urlPic) && urlPic.contains("http")) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                GlideUtils.load(this, urlPic, head_img, R.drawable.ic_head_default);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.person_info_txt_school) {
            // The no-schools label blocks the picker, which may still hold an older list.
            if (txt_school.getText().toString().trim().equals("此地区无学校")) return;
            optionsPop_school.showOptionsPop(txt_school);

        } else if (i == R.id.person_info_txt_grade) {
            optionsPop_grade.showOptionsPop(txt_grade);

        } else if (i == R.id.person_info_txt_province_city_district) {
            optionsPop_Address.showOptionsPop(txt_province_city_district);

        } else if (i == R.id.person_info_txt_birthdate) {
            // The current label is parsed as yyyy-MM-dd to seed the picker; the placeholder or a
            // label that fails to parse leaves date null.
            Date date = null;
            if (!txt_birthdate.getText().toString().equals("请选择生日")) {
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(txt_birthdate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            timePop.initTimePop(txt_birthdate, date, false, new TimePopupWindow.OnTimeSelectTextListener() {
                @Override
                public void onTimeTextSelect(String timeSting) {
                    txt_birthdate.setText(StringUtil.isNull1(timeSting));
                }

                @Override
                public void onAll() {

                }
            });
        }
    }
    /**
     * 提交头像
     *
     * @param headUrl 图片地址
     */
    private void submitHeadImage(String headUrl) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("HeadPath", headUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.PersonUpdateHeadimage, jb,
                new VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            int code = result.getInt("Code");
                            if (code == 1) {
                                if (!TextUtils.isEmpty(headUrl)) {
                                    PreferencesUtils.putString(KeysPref.HeadImage, headUrl);
                                }
                            } else {
                                ToastUtil.showToast(result.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String strErrorMessage) {
                        ToastUtil.showToast(strErrorMessage);
                    }
                });
    }
    /**
     * 刷新头像
     *
     * @param path 图片地址
     */
    private void refreshHeadImg(String path) {
        //上传图片
        CosHelper.getInstance(this).CommonUpload(CosUploadType.GetUploadUrl("Head",
                "jpg"), path, new CosHelper.UploadListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult result) {
                String accessUrl = "https://" + result.accessUrl;
                submitHeadImage(accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException,
                               CosXmlServiceException serviceException) {
                // The toast is posted through runOnUiThread; upload progress is ignored.
                runOnUiThread(() -> ToastUtil.showToast("头像上传失败"));
            }

            @Override
            public void onProgress(long complete, long target) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        DialogUtil.showConfirmCancelDialog(context, "提示", "你是否要保存自己的个人信息？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int resultCode, Dialog dialog, int which) {
                switch (resultCode) {
                    case 0:
                        save(dialog);
                        break;
                    case 2:
                        dialog.dismiss();
                        PersonalInfoDetailsActivity_re.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
