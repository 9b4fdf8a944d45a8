/*
 * Shows the signed-in user's profile in an editable form, fetches it fresh from the server, and
 * sends edits back. onCreate binds the views and asks the server for user info. A successful reply
 * is written into preferences, and initData then fills the form from those preferences and builds
 * the grade, area and school pickers. The ID fields (stageID, gradeId, provinceId, cityId,
 * districtId, schollId) are shared state: preferences seed them, picker callbacks overwrite them,
 * and save() sends them. The title's save button runs invalid(), then save(), then a confirm
 * dialog. On a successful save the sent values are copied back into preferences and the screen
 * closes.
 */
package com.melsatix.remotetutor.activity.person;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.DateUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.RegexUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.util.cache.CityInfoBean;
import com.miratra.util.cache.CityUtil;
import com.miratra.widget.timepicker.OptionsPopupWindow;
import com.miratra.widget.timepicker.TimePopupWindow;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.FiltNetUtils;
import com.melsatix.remotetutor.activity.utils.KeysPref;
import com.melsatix.remotetutor.activity.utils.LoadingUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.PreferencesUtils;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.CommonResultLister;
import com.melsatix.remotetutorapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalInfoDetailsActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Read-only account details (audition length, own invitation code, referrer name), filled from
     * preferences in initInfoAndEvent.
     */
    private TextView txt_audition_length, txt_mycode, txt_my_referer;

    private TextView txt_account;
    private EditText edt_name;
    private EditText edt_parent_email;
    private EditText edt_qq;
    private EditText edt_email;
    private EditText edt_parent_phone;
    private ImageView person_info_wonmen, person_info_man;
    private TextView txt_grade, txt_school;
    /**
     * The "0" start value is replaced by the stored GradeID in initInfoAndEvent before the grade
     * picker is built.
     */
    private String gradeId = "0";
    /**
     * Gender choice that save() turns into text: 0 sends "男", 1 sends "女". The two gender image
     * views' click listeners set it.
     */
    private int sexStatu=0;
    private TextView txt_province_city_district;
    private TextView txt_birthdate;

    /**
     * Pickers are created empty in initView and get their item lists later, once data arrives in
     * initCancheData and getCorrespondingSchool.
     */
    private OptionsPopupWindow optionsPop_grade, optionsPop_Address, optionsPop_school;

    private TimePopupWindow timePop;
    /**
     * IDs the pickers preselect and save() sends. They start from preferences and change only
     * through picker callbacks.
     */
    private String stageID;
    private String provinceId;
    private String cityId;
    private String districtId;
    private String schollId;
    private CircleImageView civ_head;

    /**
     * Order matters here: views must be bound before getData's callback fills them, so initView
     * runs before getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Two layouts for phone and larger screens. Both must define every view ID looked up
        // below, or findViewById returns null.
        if (MyApplication.IsPhone) {
            setContentView(R.layout.activity_personal_info_details_s);
        } else {
            setContentView(R.layout.activity_personal_info_details);
        }
        civ_head = (CircleImageView) findViewById(R.id.person_info_head_img);
        // The cached avatar URL is shown at once, before the server reply, but only if
        // AppUtils.legalPicAddress accepts it.
        String headImage = PreferencesUtils.getString(KeysPref.HeadImage);
        if (AppUtils.legalPicAddress(headImage)) {
            GlideUtils.load(PersonalInfoDetailsActivity.this, headImage + "", civ_head, R.drawable.ic_head_default);
        }
        // This page spinner is hidden in both getData callbacks. It is separate from the
        // LoadingUtils dialog used for school loads and saving.
        showLoadingProgress();
        loading = new LoadingUtils(this);
        // The right-hand title action only validates. Nothing is sent unless every check in
        // invalid() passes and the user then confirms the dialog in save().
        TitleUtils.initRightTitle(this, "个人信息", "保存",
                new TitleUtils.OnClickRightTitleListenter() {

                    @Override
                    public void onClick() {
                        invalid();
                    }
                });
        initView();
        getData();

    }

    /**
     * 网络请求
     */
    private void getData() {
        // The user-info request carries an empty JSON body.
        JSONObject jobj = new JSONObject();
        VolleyClient.getInstance()
                .sendHttpRequestWithToken(NetUrls.PersonGetUserInfoUrl, jobj, new VolleyClient.IProcessHttpResult() {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        hideLoadingProgress();
                        try {
                            int code = jsonObject.getInt("Code");
                            String message = jsonObject.getString("Message");
                            // The array is read only after Code is checked, so a rejected reply
                            // shows its message in a toast. The spinner was already hidden at
                            // that point.
                            if (code == 1) {
                                // Only the first element of GetUserInfoInfoDto is used. An empty
                                // array throws JSONException, which is caught below, and the form
                                // then stays unfilled.
                                JSONObject obj_UserInfoDto = jsonObject.getJSONArray("GetUserInfoInfoDto").getJSONObject(0);
                                // Each server field goes through StringUtil.isNull before it is
                                // stored. AuditionLength uses a literal key, and initInfoAndEvent
                                // reads that same key with a default of "0".
                                PreferencesUtils.putString("AuditionLength", StringUtil.isNull(obj_UserInfoDto.getString("AuditionLength")));
                                PreferencesUtils.putString(KeysPref.MyRefererUserName, StringUtil.isNull(obj_UserInfoDto.getString("MyRefererUserName")));
                                PreferencesUtils.putString(KeysPref.MyInvitationCode, StringUtil.isNull(obj_UserInfoDto.getString("MyInvitationCode")));

                                PreferencesUtils.putString(KeysPref.Sex, StringUtil.isNull(obj_UserInfoDto.getString("Sex")));
                                PreferencesUtils.putString(KeysPref.Birthday, StringUtil.isNull(obj_UserInfoDto.getString("Birthday")));
                                PreferencesUtils.putString(KeysPref.ParentPhone, StringUtil.isNull(obj_UserInfoDto.getString("ParentPhone")));
                                PreferencesUtils.putString(KeysPref.QQ, StringUtil.isNull(obj_UserInfoDto.getString("QQ")));
                                PreferencesUtils.putString(KeysPref.Email, StringUtil.isNull(obj_UserInfoDto.getString("Email")));
                                PreferencesUtils.putString(KeysPref.ParentEmail, StringUtil.isNull(obj_UserInfoDto.getString("ParentEmail")));
                                PreferencesUtils.putString(KeysPref.Name, StringUtil.isNull(obj_UserInfoDto.getString("Name")));
                                // initData touches views, so it is posted with runOnUiThread to
                                // run on the UI thread whichever thread delivers this callback.
                                PersonalInfoDetailsActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                    }
                                });

                            } else {
                                ToastUtil.showToast(message);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged. The spinner is already hidden and
                            // the form keeps its empty state.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        // On a network failure the error text is shown and the spinner is removed.
                        // No form data is loaded.
                        ToastUtil.showToast(err);
                        hideLoadingProgress();
                    }
                });
    }


    /**
     * 初始化控件
     */
    private void initView() {
        // 年级选择器
        optionsPop_grade = new OptionsPopupWindow(this);
        // 市区选择器
        optionsPop_Address = new OptionsPopupWindow(this);
        // 学校选择器
        optionsPop_school = new OptionsPopupWindow(this);
        // 时间选择器
        timePop = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);

        txt_audition_length = (TextView) findViewById(R.id.person_info_txt_audition_length);
        txt_mycode = (TextView) findViewById(R.id.person_info_txt_mycode);
        txt_my_referer = (TextView) findViewById(R.id.person_info_txt_my_referer);
        txt_account = (TextView) findViewById(R.id.person_info_txt_account);
        // head_img is bound to the same view ID as civ_head. initHeadImg loads the avatar through
        // this reference.
        head_img = (ImageView) findViewById(R.id.person_info_head_img);
        edt_name = (EditText) findViewById(R.id.person_info_txt_name);
        edt_parent_email = (EditText) findViewById(R.id.person_info_parent_email);
        edt_qq = (EditText) findViewById(R.id.person_info_edt_qq);
        edt_email = (EditText) findViewById(R.id.person_info_edt_email);
        edt_parent_phone = (EditText) findViewById(R.id.person_info_edt_parent_phone);

        person_info_wonmen = (ImageView) findViewById(R.id.person_info_wonmen);
        person_info_man = (ImageView) findViewById(R.id.person_info_man);

        txt_grade = (TextView) findViewById(R.id.person_info_txt_grade);
        txt_province_city_district = (TextView) findViewById(R.id.person_info_txt_province_city_district);
        txt_school = (TextView) findViewById(R.id.person_info_txt_school);

        txt_birthdate = (TextView) findViewById(R.id.person_info_txt_birthdate);
    }

    /**
     * initInfoAndEvent must run first: it loads the stored IDs that initCancheData passes to the
     * pickers as preselections.
     */
    private void initData() {
        initInfoAndEvent();
        initCancheData();

    }

    /**
     * Loads option lists for the three pickers and attaches each picker's selection callback. The
     * school list depends on the currently held cityId and districtId.
     */
    private void initCancheData() {
        FiltNetUtils.getInstance().initGrade(new CommonResultLister() {

            @Override
            public void commonResult(final List<ChildItem> gradeChildList) {
                // Preselects the stored stageID and gradeId. A pick sets the stage and the grade
                // picked under it, so save() sends a GradeID of the chosen stage.
                optionsPop_grade.initOptionsPop(gradeChildList,
                        true, new String[]{stageID, gradeId, ""},
                        new OptionsPopupWindow.OnOptionsSelectTextListener() {

                            @Override
                            public void onOptionsSelectPosition(int option1,
                                                                int option2, int option3, String options1Text) {
                                // The grade label shows the picker's text, while the ID fields
                                // come from the list at the chosen positions.
                                txt_grade.setText(StringUtil.isNull1(options1Text));
                                stageID = gradeChildList.get(option1).getId();
                                gradeId = gradeChildList.get(option1).getChildList().get(option2).getId();
                                // The stage and grade names are kept so that a successful save can
                                // store them in preferences.
                                Stage = gradeChildList.get(option1).getName();
                                Grade = gradeChildList.get(option1).getChildList().get(option2).getName();
                            }

                        });

            }

            @Override
            public void commonError() {

            }
        }, false);
        FiltNetUtils.getInstance().initDistrict(new CommonResultLister() {

            @Override
            public void commonResult(final List<ChildItem> addressChildList) {

                // The area picker opens on the stored province, city and district IDs.
                optionsPop_Address.initOptionsPop(
                        addressChildList,
                        true, new String[]{provinceId, cityId, districtId}, new OptionsPopupWindow.OnOptionsSelectTextListener() {

                            @Override
                            public void onOptionsSelectPosition(
                                    int option1, int option2, int option3, String options1Text) {

                                // CityUtil.getExchangeInfo turns the three picker positions into
                                // province, city and district IDs plus the display name shown in
                                // the label.
                                CityInfoBean cityInfo = CityUtil
                                        .getInstance(PersonalInfoDetailsActivity.this)
                                        .getExchangeInfo(
                                                addressChildList, option1,
                                                option2, option3);
                                provinceId = cityInfo.getProvinceIDs();
                                PersonalInfoDetailsActivity.this.cityId = cityInfo.getCityIDs();
                                PersonalInfoDetailsActivity.this.districtId = cityInfo
                                        .getDistrictIDs();
                                txt_province_city_district.setText(StringUtil.isNull1(cityInfo.getName()));
                                // Picking a new area reloads schools with isFirstJoin false. The
                                // school label and ID then switch to the first school of the new
                                // list, so a school from the old area is not kept.
                                getCorrespondingSchool(false);
                            }
                        });
            }

            @Override
            public void commonError() {
            }
        }, false);

        // The first school load passes true, so the stored school label and schollId stay in place
        // instead of being replaced by the list's first entry.
        getCorrespondingSchool(true);

    }

    /**
     * Modal loading dialog shared by school loads and the save request.
     */
    private LoadingUtils loading;
    private String Stage;
    private String Grade;
    /**
     * School name worked out in save() and stored in preferences only after the server accepts the
     * save.
     */
    private String schoolTrim;

    /**
     * 获取对应学校
     */
    private void getCorrespondingSchool(final boolean isFirstJoin) {
        loading.show(true);
        FiltNetUtils.getInstance().initSchool(cityId,
                districtId, new CommonResultLister() {

                    @Override
                    public void commonResult(final List<ChildItem> schoolChildList) {
                        // The dialog is dismissed only while the activity is not finishing, in
                        // both callbacks.
                        if (!isFinishing())
                            loading.dismiss();

                        // With no schools, the label gets a marker text and schollId is cleared.
                        // onClick refuses to open the picker on that text, and save() then sends
                        // an empty School.
                        if (schoolChildList == null
                                || schoolChildList.size() == 0) {
                            txt_school.setText("此地区无学校");
                            schollId = "";
                        } else {
                            // After an area change the first school becomes the choice. For
                            // example, if the list for the new district holds three schools, the
                            // first one's name and ID replace the old school.
                            if (!isFirstJoin) {
                                txt_school.setText(StringUtil.isNull1(schoolChildList.get(0).getName()));
                                schollId = schoolChildList.get(0).getId();
                            }
                            // The picker is rebuilt on every load and preselects the current
                            // schollId. On first entry that is the stored ID.
                            optionsPop_school.initOptionsPop(
                                    schoolChildList,
                                    true, new String[]{schollId, "", ""},
                                    new OptionsPopupWindow.OnOptionsSelectTextListener() {

                                        @Override
                                        public void onOptionsSelectPosition(
                                                int option1, int option2, int option3, String options1Text) {
                                            txt_school.setText(StringUtil.isNull1(schoolChildList.get(option1).getName()));
                                            schollId = schoolChildList.get(option1).getId();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void commonError() {
                        if (!isFinishing())
                            loading.dismiss();
                    }
                });
    }

    /**
     * Filled by invalid() from the form. save() and its success callback read them, the latter to
     * write them to preferences.
     */
    String parentPhone = "";
    String parentEmail = "";
    String email = "";

    /**
     * 验证
     */
    private void invalid() {
        parentPhone = edt_parent_phone.getText().toString().trim();
        parentEmail = edt_parent_email.getText().toString().trim();
        nickName = edt_name.getText().toString().trim();
        email = edt_email.getText().toString().trim();
        // QQ and the birthday text are not trimmed, unlike the other fields.
        qq = edt_qq.getText().toString();
        birthdate = txt_birthdate.getText().toString();

        // The name is required, and RegexUtil.checkSpecificSymbol returning true rejects it.
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.showToast("请输入昵称");
            return;
        } else if (RegexUtil.checkSpecificSymbol(nickName)) {
            ToastUtil.showToast("输入昵称不能含,等特殊符号");
            return;
        }
        // The placeholder label means no birthday was picked. It is turned into an empty string so
        // the server and preferences get "" and not the prompt text.
        if (birthdate.equals("请选择生日")) {
            birthdate = "";
        }

        // Optional fields are checked only when not empty. An empty QQ, email, parent phone or
        // parent email passes, while a non-empty one must match its RegexUtil check.
        if (StringUtil.isNotNullOrEmpty(qq) && !RegexUtil.checkQQ(qq)) {
            ToastUtil.showToast("请输入正确的QQ");
            return;
        }

        if (StringUtil.isNotNullOrEmpty(email)
                && !RegexUtil.checkEmail(email)) {
            ToastUtil.showToast("请输入正确的邮箱");
            return;
        }

        if (StringUtil.isNotNullOrEmpty(parentPhone)
                && !RegexUtil.checkCellphone(parentPhone)) {
            ToastUtil.showToast("请输入正确的家长手机");
            return;
        }
        if (StringUtil.isNotNullOrEmpty(parentEmail)
                && !RegexUtil.checkEmail(parentEmail)) {
            ToastUtil.showToast("请输入正确的家长邮箱");
            return;
        }
        save();
    }

    private String sex;
    private String nickName;
    private String birthdate;
    private String qq;


    /**
     * 保存修改
     */
    private void save() {

        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("StageID", stageID);
            jsonobject.put("GradeID", gradeId);
            jsonobject.put("ProvinceID", provinceId);
            jsonobject.put("CityID", cityId);
            jsonobject.put("DistrictID", districtId);
            jsonobject.put("Name", nickName);
            jsonobject.put("ParentPhone", parentPhone);
            jsonobject.put("ParentEmail", parentEmail);
            // Maps sexStatu to text: 0 gives "男" and 1 gives "女". The sex field keeps that text
            // for the preferences write on success.
            switch (sexStatu) {
                case 0:
                    sex = "男";
                    break;
                case 1:
                    sex = "女";
                    break;

            }
            jsonobject.put("Sex", sex);

            // The School value comes from the label, checked against schollId and the two
            // placeholder texts. With an empty schollId, or a label of "请选择学校" or "此地区无学校", School
            // is sent empty. Otherwise the label text is sent. For example, after an area with no
            // schools, schollId is "" and the first branch applies.
            schoolTrim = txt_school.getText().toString().trim();
            jsonobject.put("SchoolID", schollId);
            if (TextUtils.isEmpty(schollId)) {
                schoolTrim = "";
                jsonobject.put("School", "");
            } else if (!schoolTrim.equals("请选择学校") && !schoolTrim.equals("此地区无学校")) {
                jsonobject.put("School", schoolTrim);
            } else {
                jsonobject.put("School", "");
            }
            jsonobject.put("Birthday", birthdate);
            jsonobject.put("QQ", qq);
            jsonobject.put("Email", email);
        } catch (JSONException e1) {
            // A put failure is only logged. The dialog still appears and sends whatever was added
            // before the failure.
            e1.printStackTrace();
        }
        // The dialog is closed right after the request is queued, without waiting for the reply.
        // The loading dialog covers the wait until a callback dismisses it.
        DialogUtil.showConfirmCancelDialog(PersonalInfoDetailsActivity.this,
                "提示", "你确认要保存自己的个人信息吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {

                    @Override
                    public void onDialogResult(int result, Dialog dialog, int tag) {
                        // 0: 确认, 2: 取消
                        switch (result) {
                            case 0:
                                loading.show(true);

                                VolleyClient.getInstance()
                                        .sendHttpRequestWithToken(NetUrls.PersonUserInfoUrl, jsonobject,
                                                new VolleyClient.IProcessHttpResult() {

                                                    @Override
                                                    public void onSuccess(
                                                            JSONObject paramJSONArray) {
                                                        try {
                                                            int i = paramJSONArray.getInt("Code");
                                                            String Message = paramJSONArray.getString("Message");
                                                            if (i == 1) {
                                                                // The accepted values are copied into preferences so
                                                                // that other screens, and this form on its next
                                                                // open, see them without another fetch. The screen
                                                                // then closes.
                                                                PreferencesUtils.putString(KeysPref.ProvinceID, provinceId);
                                                                PreferencesUtils.putString(KeysPref.CityID, cityId);
                                                                PreferencesUtils.putString(KeysPref.DistrictID, districtId);
                                                                PreferencesUtils.putString(KeysPref.Province_City_District,
                                                                        StringUtil.isNull(txt_province_city_district.getText().toString().trim()));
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
                                                                ToastUtil.showToast("修改成功");
                                                                loading.dismiss();
                                                                finish();
                                                            } else {
                                                                loading.dismiss();
                                                                ToastUtil.showToast(Message);
                                                            }
                                                        } catch (JSONException e) {
                                                            // An unreadable reply only dismisses the dialog.
                                                            // Nothing is stored and the screen stays open.
                                                            loading.dismiss();
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(
                                                            String paramString) {
                                                        ToastUtil.showToast(paramString);
                                                        loading.dismiss();
                                                    }
                                                });
                                dialog.dismiss();
                                break;

                            case 2:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * 初始化其他信息及绑定事件
     */
    private void initInfoAndEvent() {
        txt_account.setText(PreferencesUtils.getString(KeysPref.UserName));
        edt_name.setText(PreferencesUtils.getString(KeysPref.Name));
        initHeadImg();

        // The grade label shows the stage name, not the grade name, matching what the grade
        // picker's callback writes.
        Stage = PreferencesUtils.getString(KeysPref.Stage);
        Grade = PreferencesUtils.getString(KeysPref.Grade);
        if (TextUtils.isEmpty(Stage)) {
            txt_grade.setText("请选择学段");
        } else {
            txt_grade.setText(Stage);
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

        String schoolName = PreferencesUtils.getString(KeysPref.School);
        if (TextUtils.isEmpty(schoolName)) {
            txt_school.setText("请选择学校");
        } else {
            txt_school.setText(schoolName);
        }

        // Any stored value other than "女", including an empty one, selects the male image and sets
        // sexStatu to 0.
        if (PreferencesUtils.getString(KeysPref.Sex).equals("女")) {
            person_info_wonmen.setSelected(true);
            person_info_man.setSelected(false);
            sex = "女";
            sexStatu = 1;
        } else {
            person_info_wonmen.setSelected(false);
            person_info_man.setSelected(true);
            sex = "男";
            sexStatu = 0;

        }

        // Tapping the unselected image swaps the selection and sexStatu. Tapping the selected one
        // does nothing, so exactly one of the two stays selected.
        person_info_wonmen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!person_info_wonmen.isSelected()) {
                    person_info_wonmen.setSelected(true);
                    person_info_man.setSelected(false);
                    sexStatu = 1;
                }

            }
        });
        person_info_man.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!person_info_man.isSelected()) {
                    person_info_man.setSelected(true);
                    person_info_wonmen.setSelected(false);
                    sexStatu = 0;

                }
            }
        });

        String birthday = PreferencesUtils.getString(KeysPref.Birthday);
        if (TextUtils.isEmpty(birthday)) {
            txt_birthdate.setText("请选择生日");
        } else {
            txt_birthdate.setText(birthday);
        }
        edt_parent_phone.setText(PreferencesUtils.getString(KeysPref.ParentPhone));
        edt_parent_email.setText(PreferencesUtils.getString(KeysPref.ParentEmail));
        edt_qq.setText(PreferencesUtils.getString(KeysPref.QQ));
        edt_email.setText(PreferencesUtils.getString(KeysPref.Email));

        // These four labels open their pickers through the activity's onClick.
        txt_grade.setOnClickListener(this);
        txt_province_city_district.setOnClickListener(this);
        txt_birthdate.setOnClickListener(this);
        txt_school.setOnClickListener(this);

        //销售数据
        txt_mycode.setText(PreferencesUtils.getString(KeysPref.MyInvitationCode));
        txt_my_referer.setText(PreferencesUtils.getString(KeysPref.MyRefererUserName));
        // The stored AuditionLength string is parsed as a long, defaulting to "0", and then
        // formatted by DateUtil.formatTime for display.
        long l = Long.parseLong(PreferencesUtils.getString("AuditionLength", "0"));
        txt_audition_length.setText(DateUtil.formatTime(l));
    }

    private ImageView head_img;

    /**
     * 显示头像
     */
    private void initHeadImg() {
        // The avatar is loaded only when the stored URL is non-empty and contains "http".
        // Otherwise the layout's default image stays.
        String headUrl = PreferencesUtils
                .getString(KeysPref.HeadImage);
        if (!TextUtils.isEmpty(headUrl) && headUrl.contains("http")) {
            GlideUtils.load(PersonalInfoDetailsActivity.this, headUrl, head_img, R.drawable.ic_head_default);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tappable label opens its own picker, anchored to that label.
        switch (v.getId()) {
            case R.id.person_info_txt_school:

                // When the label says the area has no schools, the picker is not opened, since it
                // was never built for that empty list.
                if (txt_school.getText().toString().trim().equals("此地区无学校")) {
                    return;
                }
                optionsPop_school.showOptionsPop(txt_school);

                break;
            case R.id.person_info_txt_grade:

                optionsPop_grade.showOptionsPop(txt_grade);

                break;
            case R.id.person_info_txt_province_city_district:


                optionsPop_Address.showOptionsPop(txt_province_city_district);

                break;
            case R.id.person_info_txt_birthdate:

                // The date picker opens on the current birthday if the label holds a yyyy-MM-dd
                // date. With the placeholder text or a parse failure, date stays null and the
                // picker opens on its own default.
                Date date = null;
                if (!txt_birthdate.getText().toString().equals("请选择生日")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        date = dateFormat.parse(txt_birthdate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                timePop.initTimePop(txt_birthdate, date, false, new TimePopupWindow.OnTimeSelectTextListener() {
                    @Override
                    public void onTimeTextSelect(String paramString) {
                        // The chosen date text goes into the label, which invalid() later reads as
                        // the birthday.
                        txt_birthdate.setText(StringUtil.isNull1(paramString));
                    }

                    @Override
                    public void onAll() {

                    }
                });

                break;
        }
    }
}
