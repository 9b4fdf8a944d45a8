/*
 * Fills a course listing card per ClassListInfoDto with the truncated name, lesson count and
 * price, the teacher's name and rank, begin date, description, evaluation and sign-up counts, and
 * the cover. Two adapter-wide flags, set by one-way setters, change how the count and price are
 * shown, hide the evaluation count and go into the detail Bundle. Four tap targets share one
 * check: the row, the apply button, the middle content and the cover. Four fixed class IDs only
 * toast "已报满", and other classes open ClassCourseDetailActivity for result 901. Two teacher
 * targets look up teacher info through AppUtils.getTeaBasicInfo and then open
 * QHTeacherDetailActivity_re.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;
import java.util.Locale;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class ClassCourseAdapter extends BaseQuickAdapter<ClassListInfoDto, BaseViewHolder> {
    /**
     * Both flags start false and can only be switched on, never back off. convert reads them at
     * bind time, so set them before data is bound; rows already on screen change only when
     * rebound.
     */
    private boolean isFromLMCourse = false;
    private boolean isFromPoster = false;

    public ClassCourseAdapter() {
        super(MyApplication.IsPhone ? R.layout.fragment_classcourse_listitem_re_s : R.layout.fragment_classcourse_listitem_re);
    }

    public void setIsFromLMCourse() {
        isFromLMCourse = true;
    }

    public void setIsFromPoster() {
        isFromPoster = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListInfoDto model) {
        final ClassListInfoDto info = model;
        helper.setText(R.id.all_mycourse_name, StringUtil.getPointStr(info.getName(), 20));

        if (isFromLMCourse) {
            // In this mode the count is doubled and the per-hour price halved. For example,
            // LessonNumber "10" shows 共20课时, and LessonPrice "30" gives 15.0, formatted to two
            // decimals as "15.00". Both fields must be numeric strings, since parseInt and parseDouble throw
            // on null or non-numeric text.
            helper.setText(R.id.all_mycourse_lesson_nums, "共" + Integer.parseInt(info.getLessonNumber()) * 2 + "课时");
            helper.setText(R.id.class_course_price, "    " + String.format(Locale.US, "%.2f", Double.parseDouble(info.getLessonPrice()) / 2) + "\n鱼丸/课时");
        } else {
            helper.setText(R.id.all_mycourse_lesson_nums, "共" + info.getLessonNumber() + "课时");
            helper.setText(R.id.class_course_price, "    " + info.getLessonPrice() + "\n鱼丸/课时");
        }
        // These four class IDs are treated as full. The same list is repeated in all four tap
        // listeners, so any change must be made in each of them.
        if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527")
                || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
            helper.setText(R.id.all_mycourse_apply, "已报满");
        } else {
            helper.setText(R.id.all_mycourse_apply, "报名");
        }


        AppCompatTextView tv_teachername = helper.getView(R.id.all_mycourse_tea_name);
        if (TextUtils.isEmpty(info.getTeacher())) {
            tv_teachername.setText("授课老师:");
        } else {
            tv_teachername.setText("授课老师:" + info.getTeacher());
        }
        // An empty or null rank code shows "职称:暂无" instead of a blank value.
        if (TextUtils.isEmpty(info.getTeacherRankCode())) {
            helper.setText(R.id.all_mycourse_tea_rank, "职称:暂无");
        } else {
            helper.setText(R.id.all_mycourse_tea_rank, "职称:" + info.getTeacherRankCode());
        }


        //开课时间
        AppCompatTextView tv_begindate = helper.getView(R.id.all_mycourse_begin_date);
        String strBeginDate = info.getBeginDate();
        if (StringUtil.isNotNullOrEmpty(strBeginDate)) {
            tv_begindate.setText("开课时间:" + DateConverterUtils.getStrDateByType2(strBeginDate));
        } else {
            tv_begindate.setText("开课时间:");
        }

        // Nothing guards the description here, so a null value shows as "课程简介:null" through string
        // concatenation.
        helper.setText(R.id.all_mycourse_dsc, "课程简介:" + info.getDescribe());
        AppCompatTextView tv_class_course_evaluate_count = helper.getView(R.id.class_course_evaluate_count);
        // This only hides the view and never makes it visible again, but the flag is adapter-wide,
        // so all rows agree. The text is still written just below.
        if (isFromPoster) {
            helper.setVisible(R.id.class_course_evaluate_count, false);
        }

        helper.setText(R.id.class_course_evaluate_count, info.getEvaluateCount() + "人评价");
        helper.setText(R.id.class_course_sign_num, info.getSignInNumber() + "人已报");

        ImageView iv = (ImageView) helper.getView(R.id.all_mycourse_cover);
        String coverArr = info.getCoverPath();
        List<String> imgList = ListUtils.strToList(coverArr, "");
        if (imgList.size() > 0) {
            GlideUtils.load(mContext, imgList.get(0), iv, R.drawable.teadet_introduction_defaultimg1);
        } else {
            iv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }

        // This runs after the full-class text, so a non-empty MyStatus replaces "已报满" on the
        // button. The tap listeners still check the class ID and toast for those four classes.
        if (!TextUtils.isEmpty(info.getMyStatus())) {
            helper.setText(R.id.all_mycourse_apply, JoinStatusUtils.getJoinStatus0(info.getMyStatus()));
        }


        // The row listener sends ClassID, RefererCode, this adapter's isFromLMCourse flag and
        // IsTopTeacher. mContext must be an Activity because of the cast.
        helper.itemView.setOnClickListener(v -> {
            if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527")
                    || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
                ToastUtil.showToast("该课程已报满!");
            } else {
                //点击进入课程详情
                Bundle bundle2 = new Bundle();
                bundle2.putString("ClassID", info.getClassID());
                bundle2.putString("RefererCode", info.getRefererCode());
                bundle2.putBoolean("isFromLMCourse", isFromLMCourse);
                bundle2.putString("IsTopTeacher", info.getIsTopTeacher());
                ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
            }
        });

        // The apply button is clickable and takes its own touches, so it repeats the row's
        // full-class check and Bundle.
        helper.getView(R.id.all_mycourse_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527")
                        || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
                    ToastUtil.showToast("该课程已报满!");
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ClassID", info.getClassID());
                    bundle2.putString("RefererCode", info.getRefererCode());
                    bundle2.putBoolean("isFromLMCourse", isFromLMCourse);
                    bundle2.putString("IsTopTeacher", info.getIsTopTeacher());
                    ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
                }
            }
        });

        // The middle content area repeats the same check and Bundle, so taps on it behave like
        // taps on the row.
        helper.getView(R.id.ll_mid_content).setOnClickListener(new View.OnClickListener() {
            //点击进入课程详情
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527")
                        || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
                    ToastUtil.showToast("该课程已报满!");
                } else {
                    //点击进入课程详情
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ClassID", info.getClassID());
                    bundle2.putString("RefererCode", info.getRefererCode());
                    bundle2.putBoolean("isFromLMCourse", isFromLMCourse);
                    bundle2.putString("IsTopTeacher", info.getIsTopTeacher());
                    ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
                }
            }
        });

        // The cover image repeats the same check and Bundle as the row.
        helper.getView(R.id.all_mycourse_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527")
                        || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
                    ToastUtil.showToast("该课程已报满!");
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("ClassID", info.getClassID());
                    bundle2.putString("RefererCode", info.getRefererCode());
                    bundle2.putBoolean("isFromLMCourse", isFromLMCourse);
                    bundle2.putString("IsTopTeacher", info.getIsTopTeacher());
                    ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
                }
            }
        });

        // The detail screen opens only after getTeaBasicInfo calls getTeaInfo, with the returned
        // dto stored as a Serializable. It is started without a result code. onFail is empty, so a
        // failed lookup leaves the tap with no visible effect.
        helper.getView(R.id.btn_to_teacherpage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getTeaBasicInfo(info.getTeacherAccountID(),  new AppUtils.OnTeaBasicInfoLis() {
                    @Override
                    public void getTeaInfo(TeacherBasicInfoDto dto) {
                        Bundle infoBundle = new Bundle();
                        infoBundle.putString("TeacherAccountID", info.getTeacherAccountID());
                        infoBundle.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                        ActivityUtils.goActivity((Activity) mContext, QHTeacherDetailActivity_re.class, infoBundle);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });

        // The wider teacher area runs the same lookup and navigation as the teacher button above.
        helper.getView(R.id.ll_teacher_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getTeaBasicInfo(info.getTeacherAccountID(), new AppUtils.OnTeaBasicInfoLis() {
                    @Override
                    public void getTeaInfo(TeacherBasicInfoDto dto) {
                        Bundle infoBundle = new Bundle();
                        infoBundle.putString("TeacherAccountID", info.getTeacherAccountID());
                        infoBundle.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                        ActivityUtils.goActivity((Activity) mContext, QHTeacherDetailActivity_re.class, infoBundle);
                    }

                    @Override
                    public void onFail() {

                    }
                });

            }
        });
    }
}
