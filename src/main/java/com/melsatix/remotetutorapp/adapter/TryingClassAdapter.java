/*
 * Lists trial classes (ClassIngListDto) under one status chosen at construction. UNSTART rows show
 * a waiting text and their button only toasts, while STARTED rows let the button begin a trial
 * entry. Entry runs in stages: startClass disables the button and asks MeetUtils for the remaining
 * audition time. On success, enterTrial checks MyApplication.ISClassing and joins the class's IM
 * group through TIMManagerHelper. canGoCls then re-enables the button and opens the class through
 * JoinClassUtils, whether or not the group join succeeded. Audition failure or timeout only toasts
 * and re-enables the button.
 */
package com.melsatix.remotetutorapp.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.IntDef;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMCallBack;
import com.miratra.util.ListUtils;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassIngListDto;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.xmpp.TIMManagerHelper;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class TryingClassAdapter extends BaseQuickAdapter<ClassIngListDto, BaseViewHolder> {
    /**
     * Lint-time limit on the constructor argument to UNSTART or STARTED. Source retention means
     * nothing checks it at run time.
     */
    @IntDef({UNSTART, STARTED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }

    public static final int UNSTART = 0;
    public static final int STARTED = 1;

    /**
     * Applies to every row for the adapter's whole life, so started and unstarted trials need
     * separate adapters.
     */
    private int status;

    public TryingClassAdapter(@Status int status) {
        super(MyApplication.IsPhone ? R.layout.fragment_mytry_listitem_re_s : R.layout.fragment_mytry_listitem_re);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassIngListDto model) {

        holder.setText(R.id.trying_class_name, model.getRecentLessonTitle());
        String describe = model.getDescribe();
        AppCompatTextView dsc = holder.getView(R.id.trying_class_dsc);
        if (TextUtils.isEmpty(describe)) {
            dsc.setText("课程简介:暂无");
        } else {
            dsc.setText("课程简介:" + describe);
        }
        ImageView trying_class_cover = holder.getView(R.id.trying_class_cover);
        List<String> list = ListUtils.strToList(model.getCoverPath(), "");
        if (list.size() > 0) {
            GlideUtils.load(mContext, list.get(0), trying_class_cover, R.drawable.teadet_introduction_defaultimg1);
        } else {
            trying_class_cover.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }

        holder.setText(R.id.trying_class_begin_date, "开课时间:" + model.getRecentBeginDate());
        holder.setText(R.id.trying_class_tea_name, "授课老师:" + model.getTeacher());
        AppCompatButton tryingClassApply = holder.getView(R.id.trying_class_apply);
        tryingClassApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so only STARTED adapters ever reach the audition check.
                if (status == STARTED) {
                    startClass(model, tryingClassApply);
                } else {
                    ToastUtil.showToast("未开课");
                }
            }
        });
        if (status == STARTED) {
            holder.setText(R.id.trying_class_reset_time, "正在上课");
            holder.setText(R.id.trying_class_stu_num, "");
        } else {
            holder.setText(R.id.trying_class_reset_time, "等待开课");
            holder.setText(R.id.trying_class_stu_num, "");
        }
    }

    private void startClass(ClassIngListDto model, AppCompatButton trying_class_apply) {
        // Disabled so repeated taps cannot send parallel requests. Failure and timeout re-enable
        // it here, and the success path re-enables it inside enterTrial or canGoCls.
        trying_class_apply.setEnabled(false);
        MeetUtils.getClassAuditionLength(new MeetUtils.onClassAuditionListener() {
            @Override
            public void onSuccess(long millisUntilFinished) {
                enterTrial(mContext, model, trying_class_apply);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg);
                trying_class_apply.setEnabled(true);
            }

            @Override
            public void onTimeOut() {
                ToastUtil.showToast("你的试听时长已用完");
                trying_class_apply.setEnabled(true);
            }
        });

    }

    /**
     * Enters a trial lesson once the remaining audition time has come back (also from the older
     * trial list, FragmentTryingClass); the button is enabled again either way.
     */
    public static void enterTrial(Context mContext, ClassIngListDto model, View trying_class_apply) {
        // The button was disabled by startClass, so it is re-enabled before bailing out, or it
        // would stay dead.
        if (MyApplication.ISClassing) {
            ToastUtil.showToast("已经开始上课,不能重复进入");
            trying_class_apply.setEnabled(true);
            return;
        }
        // Joins the group named "MessageGroup" for this class id. Both callbacks only log and then
        // continue to canGoCls, so a failed group join never blocks entry.
        TIMManagerHelper.joinGroup(model.getClassID(), "MessageGroup", new TIMCallBack() {
            @Override
            public void onSuccess() {
                System.out.println(">>>加入课程成功");
                canGoCls(mContext, model, trying_class_apply);
            }

            @Override
            public void onError(int i, String s) {
                System.out.println(">>>加入课程失败 " + i + " " + s);
                canGoCls(mContext, model, trying_class_apply);
            }
        });
    }

    private static void canGoCls(Context mContext, ClassIngListDto model, View trying_class_apply) {
        trying_class_apply.setEnabled(true);
        GoToClassModel goToClassModel = new GoToClassModel();
        goToClassModel.setClassID(model.getClassID());
        goToClassModel.setClassLessonID(model.getRecentClassLessonID());
        goToClassModel.setClassName("");
        goToClassModel.setLessonTitle(model.getRecentLessonTitle());
        // Student number and class type are fixed values here, not taken from the model, unlike
        // PendingCourseAdapter, which derives the type from typeID.
        goToClassModel.setStudentNumber("200");
        goToClassModel.setClassType(3);
        goToClassModel.setTxAccount(model.getTeacherAccountID());
        goToClassModel.setTeacher(model.getTeacher());
        // Lesson id and title come from the model's recent-lesson fields, but the dates come from
        // its own begin and end fields.
        goToClassModel.setBeginDate(model.getBeginDate());
        goToClassModel.setEndDate(model.getEndDate());
        JoinClassUtils.startClass(mContext, goToClassModel);
    }
}
