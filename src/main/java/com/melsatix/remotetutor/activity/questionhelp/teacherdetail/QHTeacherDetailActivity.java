/*
 * Shows a teacher's detail screen, built from a TeacherBasicInfoDto passed in the intent extras.
 * onCreate picks a layout and then calls initView, which runs initStatus and initData to fill the
 * header and wire the buttons before it builds a three-tab pager whose pages come from
 * createFrament. The favourite button asks for confirmation and then calls collect or disCollect,
 * which post to the server and, on success, update IsCollect, the button label and the activity
 * result. The call button opens QHSendActivity with the teacher's VoIP account. Activity results
 * are forwarded to the course tab through the fragmentTea reference.
 */
package com.melsatix.remotetutor.activity.questionhelp.teacherdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.viewpagerindicator.TabPageIndicator;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.TitleUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QHTeacherDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Gives the tab titles and the page count; createFrament handles only positions 0 to 2, so
     * adding a title needs a matching case.
     */
    private String[] CONTENT = { "老师简介", "老师课程", "学生评价"};

    // 老师详细信息
    private TeacherBasicInfoDto model;

    // 老师id
    private String TeacherAccountID;
    // 是否已收藏
    private String IsCollect = "";

    /**
     * Tracks the course tab so onActivityResult can reach it; it is set both in createFrament and
     * in instantiateItem, because a restored page skips getItem.
     */
    private FragmentTeaDetCourse fragmentTea;

    /**
     * Shared by initData and the network callbacks, which relabel it after a favourite request.
     */
    private TextView collect_teacher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null until the course page has been instantiated, and results arriving before then
        // are dropped.
        if (fragmentTea != null){
            fragmentTea.setActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.IsPhone) {
            setContentView(R.layout.fragment_question_help_teacher_detail_s);
        } else {
            setContentView(R.layout.fragment_question_help_teacher_detail);
        }
        // Must follow setContentView, because initView and initData look up views in the inflated
        // layout.
        initView();
    }

    private void initStatus(){
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras, since getExtras returns null otherwise; a missing id
        // becomes the empty string.
        TeacherAccountID = bundle.getString("TeacherAccountID","");
        model = (TeacherBasicInfoDto) bundle.getSerializable("GetTeacherBasicInformationInfoDto");
        if (model == null){
            model = new TeacherBasicInfoDto();
        }
        initData();
    }

    private void initView() {
        // Runs first so that TeacherAccountID is set before the pager asks createFrament for
        // pages.
        initStatus();

        if (MyApplication.IsPhone) {
            setTheme(com.miratra.R.style.TabIndicatorStyled2_s);
        } else {
            setTheme(com.miratra.R.style.TabIndicatorStyled2);
        }
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.teacherdetail_tapindictor);
        ViewPager viewPager = (ViewPager) findViewById(R.id.teacherdetail_viewpager);
        // A FragmentStatePagerAdapter destroys off-screen pages and saves their state, so the
        // course fragment can be recreated and must be captured again in instantiateItem.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

    }

    private void initData() {

        ImageView head_img = (ImageView) findViewById(R.id.qh_teadet_head_img);
        initHeadAndTitleImg(this, head_img, model.getHeadImage());

        TextView teachername = (TextView) findViewById(R.id.qh_teadet_teachername);
        ImageView teachersex = (ImageView) findViewById(R.id.qh_teadet_teachersex);
        TextView teacher_area_tutorage = (TextView) findViewById(R.id.qh_teadet_teacherarea_tutorage);
        TextView stage_subject = (TextView) findViewById(R.id.qh_teadet_stage_subject);
        TextView tutorlength = (TextView) findViewById(R.id.qh_teadet_tutorlength);
        TextView tutortimes = (TextView) findViewById(R.id.qh_teadet_tutortimes);
        TextView collectcount = (TextView) findViewById(R.id.qh_teadet_collectcount);

        teachername.setText(StringUtil.getPointStr(StringUtil.isNull1(model.getName())));
        System.out.println(">>>model.getSex():"+model.getSex());
        // Only the value "1", after trimming whitespace, shows the male icon; any other value
        // shows the female icon.
        if (model.getSex().trim().equals("1")){
            teachersex.setImageResource(R.drawable.teadet_introduction_man);
        }else{
            teachersex.setImageResource(R.drawable.teadet_introduction_women);
        }
        // Builds "province—city—district / 教龄N年"; for example, a work age of 5 ends the text with
        // "教龄5年".
        teacher_area_tutorage.setText(StringUtil.isNull1(model.getProvince()) + "—" + StringUtil.isNull1(model.getCity()) + "—" + StringUtil.isNull1(model.getDistrict()) + " / 教龄" + StringUtil.isNull0(model.getWorkAge()) + "年");
        stage_subject.setText(StringUtil.isNull1(model.getCourseInfoName()));
        tutorlength.setText(StringUtil.isNull0(model.getTutorTimeLength()) + "分钟");
        tutortimes.setText(StringUtil.isNull0(model.getTutorTimes()) + "次");
        collectcount.setText(StringUtil.isNull0(model.getCollectCount()) + "人");

        IsCollect = StringUtil.isNull0(model.getIsCollect());
        collect_teacher = (TextView) findViewById(R.id.qh_teadet_collect_teacher);
        // IsCollect is parsed as an integer: a non-numeric value throws NumberFormatException, and
        // numbers other than 0 and 1 leave the label as the layout set it.
        switch (Integer.parseInt(IsCollect)) {
            case 0:
                collect_teacher.setText("收藏老师");
                break;
            case 1:
                collect_teacher.setText("已收藏");
                break;
        }
        collect_teacher.setOnClickListener(this);

        findViewById(R.id.qh_teadet_call_teacher).setOnClickListener(this);
        findViewById(R.id.qh_teadet_request_teacher).setOnClickListener(this);
    }

    private void initHeadAndTitleImg(FragmentActivity activity, ImageView imageView, String headImg) {
        // Sets the screen title here as well. The head image loads only when
        // AppUtils.legalPicAddress accepts the address; otherwise the ImageView keeps its layout
        // content.
        TitleUtils.initTitle(this, "老师详情");
        if (AppUtils.legalPicAddress(headImg)) {
            GlideUtils.load(activity, "" + headImg, imageView,
                    com.tencent.tic.R.drawable.universal_loading_headimg);
        }
    }

    /**
     * Expects a position from 0 to 2 (getItem applies the modulo); every page receives the same
     * teacher id argument.
     */
    private Fragment createFrament(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                fragment = new FragmentTeaDetIntroduction();
                bundle.putString("TeacherAccountID",TeacherAccountID);
                break;

            case 1:
                // Keeps the new course fragment so that later activity results can be forwarded to
                // it.
                fragment = fragmentTea = new FragmentTeaDetCourse();
                bundle.putString("TeacherAccountID",TeacherAccountID);
                break;
            case 2:
                fragment = new FragmentTeaDetEvaluate();
                bundle.putString("TeacherAccountID",TeacherAccountID);
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qh_teadet_collect_teacher:
                //收藏老师
                DialogUtil.showConfirmCancelDialog(QHTeacherDetailActivity.this, "提示",
                        "确认" + (IsCollect.equals("0") ? "收藏" : "取消收藏") + "该老师吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                            @Override
                            public void onDialogResult(int result, Dialog dialog, int eventValue) {
                                // Result 0 confirms and 2 cancels; any other result leaves the
                                // dialog open.
                                switch (result) {
                                    case 0://确定
                                        // IsCollect is read again when the user confirms, so the
                                        // request follows the current state rather than the
                                        // prompt's wording.
                                        switch (IsCollect) {
                                            case "0":
                                                collect();
                                                break;

                                            case "1":
                                                disCollect();
                                                break;
                                        }
                                        dialog.dismiss();
                                        break;
                                    case 2://取消
                                        dialog.dismiss();
                                        break;
                                    default:
                                }
                            }
                        });
                break;
            case R.id.qh_teadet_call_teacher:
                // An empty VoIP account blocks the call with a toast; otherwise the user confirms
                // before callTeacher runs.
                if (TextUtils.isEmpty(model.getVoipAccount())){
                    ToastUtil.showToast("此老师呼叫id为空");
                }else{
                    DialogUtil.showConfirmCancelDialog(QHTeacherDetailActivity.this, "提示",
                            "确认呼叫该老师吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onDialogResult(int result, Dialog dialog, int eventValue) {
                                    switch (result) {
                                        case 0://确定
                                            callTeacher();
                                            dialog.dismiss();
                                            break;
                                        case 2://取消
                                            dialog.dismiss();
                                            break;
                                        default:
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    // 取消收藏
    private void disCollect() {
        JSONObject param = new JSONObject();
        try {
            param.putOpt("TeacherAccountID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request goes out with the user token; the callbacks below update the button and
        // IsCollect only once the server answers.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherCollectOff, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int Code = json.getInt("Code");
                    String Message = json.getString("Message");
                    // A Code of 1 means success: flipping IsCollect to "0" makes the next click
                    // offer to add the teacher again, and RESULT_OK tells the caller that the
                    // favourite state changed.
                    if (Code == 1) {
                        collect_teacher.setText("收藏老师");
                        IsCollect = "0";
                        ToastUtil.showToast("取消成功");
                        setResult(Activity.RESULT_OK);
                    } else {
                        ToastUtil.showToast("取消失败:" + Message);
                    }
                } catch (JSONException e) {
                    // A reply missing Code or Message is only logged, and both the label and
                    // IsCollect stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
                // On network failure only the label text changes; IsCollect keeps its old value,
                // so the next click repeats the same action.
                collect_teacher.setText("收藏失败,网络错误");
            }
        });
    }

    // 收藏老师
    private void collect() {
        JSONObject param = new JSONObject();
        try {
            param.putOpt("TeacherAccountID", TeacherAccountID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpTeacherCollect, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    int Code = json.getInt("Code");
                    String Message = json.getString("Message");
                    // Mirror of disCollect: success sets IsCollect to "1", so the button next
                    // offers removal, and marks the result as OK for the caller.
                    if (Code == 1) {
                        collect_teacher.setText("已收藏");
                        IsCollect = "1";
                        ToastUtil.showToast("收藏成功");
                        setResult(Activity.RESULT_OK);
                    } else {
                        ToastUtil.showToast("收藏失败:" + Message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.showToast("网络错误");
                collect_teacher.setText("收藏失败,网络错误");
            }
        });
    }

    // 呼叫老师
    private void callTeacher() {
        Bundle bundle = new Bundle();
        // Passes the VoIP account, name, teacher id and fee to QHSendActivity in one Bundle.
        bundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", model.getVoipAccount());
        bundle.putString("Name", model.getName());
        bundle.putString("TeacherAccountID", TeacherAccountID);
        bundle.putString("TeaPrice", model.getTutorFee());
        ActivityUtils.goActivity(QHTeacherDetailActivity.this, QHSendActivity.class, bundle);
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENT[position % CONTENT.length];
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo maps any position into 0 to 2; for example, 4 would become 1. With
            // getCount at 3, positions already stay in that range.
            return createFrament(position % CONTENT.length);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment restored by the FragmentManager without calling
            // getItem, so the course fragment is captured here too.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FragmentTeaDetCourse) {
                fragmentTea = (FragmentTeaDetCourse) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }


    }


}
