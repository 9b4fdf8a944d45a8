/*
 * Binds each ClassListInfoDto into a course card whose layout is picked once in the constructor
 * from MyApplication.IsPhone. convert fills in the name, lesson counts, description, teacher,
 * rank, dates, cover and finish state. It then attaches three identical click handlers that open
 * ClassCourseDetailActivity for a result. The isFromLMCourse flag, set by setIsFromLMCourse,
 * changes how lesson counts are shown and is passed on to the detail screen.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class LongmenZChuangAdapter extends BaseQuickAdapter<ClassListInfoDto, BaseViewHolder> {
    /**
     * Starts false and can only be switched on. Set it before data is shown; otherwise rows
     * already bound keep undoubled counts until they are rebound.
     */
    private boolean isFromLMCourse = false;

    public LongmenZChuangAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_item_all_mycourse_s : R.layout.adapter_item_all_mycourse);
    }

    public void setIsFromLMCourse() {
        isFromLMCourse = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ClassListInfoDto info) {
        helper.setText(R.id.all_mycourse_name, info.getName());
        // In this mode both counts are doubled, e.g. lessonNumber "10" and attendNumber "3" give
        // 共20节,已上6节, so both strings must parse as integers; the other branch shows the raw
        // strings.
        if (isFromLMCourse)
            helper.setText(R.id.all_mycourse_lesson_nums, "共" + Integer.parseInt(info.getLessonNumber()) * 2 + "节,已上" + Integer.parseInt(info.getAttendNumber()) * 2 + "节");
        else
            helper.setText(R.id.all_mycourse_lesson_nums, "共" + info.getLessonNumber() + "节,已上" + info.getAttendNumber() + "节");

        AppCompatTextView describe = (AppCompatTextView) helper.getView(R.id.all_mycourse_dsc);
        // Both branches set visibility because rows are recycled. Without the VISIBLE branch, a
        // hidden description would stay hidden for a later course that has one.
        if (TextUtils.isEmpty(info.getDescribe()))
            describe.setVisibility(View.GONE);//课程简介
        else {
            describe.setVisibility(View.VISIBLE);//课程简介
            describe.setText(info.getDescribe());
        }

        AppCompatTextView teaName = (AppCompatTextView) helper.getView(R.id.all_mycourse_tea_name);
        // An empty teacher still writes the bare label, so a recycled row never shows the previous
        // course's teacher; the rank below uses 暂无 the same way.
        if (TextUtils.isEmpty(info.getTeacher()))
            teaName.setText("授课老师:");//讲课老师
        else teaName.setText("授课老师:" + info.getTeacher());//讲课老师

        if (TextUtils.isEmpty(info.getTeacherRankCode()))
            helper.setText(R.id.all_mycourse_tea_rank, "职称:暂无");//讲课老师职称
        else helper.setText(R.id.all_mycourse_tea_rank, "职称:" + info.getTeacherRankCode());//讲课老师职称

        AppCompatTextView begin = (AppCompatTextView) helper.getView(R.id.all_mycourse_begin_date);//授课开始时间
        String beginDate = info.getBeginDate();
        // Dates are reformatted through DateConverterUtils.getStrDateByType2 only when present; a
        // null or empty date leaves just the label.
        if (StringUtil.isNotNullOrEmpty(beginDate)) {
            begin.setText("授课时间:" + DateConverterUtils.getStrDateByType2(beginDate));
        } else begin.setText("授课时间:");

        AppCompatTextView end = (AppCompatTextView) helper.getView(R.id.all_mycourse_end_date);//授课结束时间
        String endDate = info.getEndDate();
        if (StringUtil.isNotNullOrEmpty(endDate))
            end.setText("结课时间:" + DateConverterUtils.getStrDateByType2(endDate));
        else end.setText("结课时间:");

        ImageView cover = (ImageView) helper.getView(R.id.all_mycourse_cover);
        // Only the first path in the list is loaded, with the default image as placeholder; an
        // empty list decodes the same default drawable directly.
        List<String> list = ListUtils.strToList(info.getCoverPath(), "");
        if (list.size() > 0) {
            GlideUtils.load(mContext, list.get(0), cover, R.drawable.teadet_introduction_defaultimg1);
        } else
            cover.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        AppCompatButton apply = (AppCompatButton) helper.getView(R.id.all_mycourse_apply);
        // Finished classes get the orange background and every other status the plain one. Both
        // are set on each bind for recycled rows.
        if(JoinStatusUtils.isLesFinish(info.getStatus())) {
            apply.setText("已完结");
            apply.setBackgroundResource(R.drawable.text_button_rect_orange);
        }else {
            apply.setText("未完结");
            apply.setBackgroundResource(R.drawable.text_button_rect);
        }
        helper.setText(R.id.all_mycourse_mystatus, "(" + JoinStatusUtils.getJoinStatus0(info.getMyStatus()) + ")");//我的状态
        // The button, the whole row and the cover each send ClassID, the flag and RefererCode. The
        // cast requires an Activity context, and the result comes back under request code 901.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ClassID", info.getClassID());
                bundle.putBoolean("isFromLMCourse", isFromLMCourse);
                bundle.putString("RefererCode",info.getRefererCode());
                ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle, 901);
            }
        });
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ClassID", info.getClassID());
                bundle.putBoolean("isFromLMCourse", isFromLMCourse);
                bundle.putString("RefererCode",info.getRefererCode());
                ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle, 901);
            }
        });
        helper.getView(R.id.all_mycourse_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("ClassID", info.getClassID());
                bundle.putBoolean("isFromLMCourse", isFromLMCourse);
                bundle.putString("RefererCode",info.getRefererCode());
                ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle, 901);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(ViewHolder.this, itemView);
        }
    }
}
