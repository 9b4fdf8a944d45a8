/*
 * Fills one course card per ClassListInfoDto in a RecyclerView list, using the phone or tablet
 * layout chosen when the adapter is built. convert writes the name, lesson and attended counts,
 * description, teacher, begin and end dates and cover image, then the finished-or-not status
 * button and the user's own join status in brackets. Tapping the whole row or the status button
 * opens ClassCourseDetailActivity for a result with request code 901. Both taps build the same
 * Bundle, keyed on ClassID and IsMySingleClass. Every branch writes text or visibility on both
 * sides, so a recycled view never keeps the previous row's values.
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

public class AllMyCourseAdapter extends BaseQuickAdapter<ClassListInfoDto, BaseViewHolder> {
    public AllMyCourseAdapter() {
        // The layout is fixed once here from MyApplication.IsPhone, so that flag must already hold
        // its final value when the adapter is created.
        super(MyApplication.IsPhone ? R.layout.adapter_item_all_mycourse_s : R.layout.adapter_item_all_mycourse);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassListInfoDto model) {
        final ClassListInfoDto info = model;
        helper.setText(R.id.all_mycourse_name, info.getName());
        // For example, LessonNumber 12 and AttendNumber 5 give "共12节,已上5节".
        helper.setText(R.id.all_mycourse_lesson_nums, "共" + info.getLessonNumber() + "节,已上" + info.getAttendNumber() + "节");
        AppCompatTextView tv = (AppCompatTextView) helper.getView(R.id.all_mycourse_dsc);
        // TextUtils.isEmpty counts null as empty, so a null description also hides the view.
        // VISIBLE is set again in the other branch because a recycled view may still be GONE from
        // an earlier row.
        if (TextUtils.isEmpty(info.getDescribe())) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(info.getDescribe());
        }
        AppCompatTextView tv_teachername = (AppCompatTextView) helper.getView(R.id.all_mycourse_tea_name);
        if (TextUtils.isEmpty(info.getTeacher())) {
            tv_teachername.setText("授课老师:");
        } else {
            tv_teachername.setText("授课老师:" + info.getTeacher());
        }
        AppCompatTextView tv_begindate = (AppCompatTextView) helper.getView(R.id.all_mycourse_begin_date);
        String strBeginDate = info.getBeginDate();
        // Only a non-empty date goes through DateConverterUtils.getStrDateByType2. Otherwise just
        // the label is shown, which also clears any date left by a recycled row.
        if (StringUtil.isNotNullOrEmpty(strBeginDate)) {
            tv_begindate.setText("授课时间:" + DateConverterUtils.getStrDateByType2(strBeginDate));
        } else {
            tv_begindate.setText("授课时间:");
        }

        AppCompatTextView tv_enddate = (AppCompatTextView) helper.getView(R.id.all_mycourse_end_date);
        String strEndDate = info.getEndDate();
        if (StringUtil.isNotNullOrEmpty(strEndDate)) {
            tv_enddate.setText("结课时间:" + DateConverterUtils.getStrDateByType2(strEndDate));
        } else {
            tv_enddate.setText("结课时间:");
        }
        ImageView iv = (ImageView) helper.getView(R.id.all_mycourse_cover);
        String coverArr = info.getCoverPath();
        // Only the first entry that ListUtils.strToList builds from CoverPath is loaded. An empty
        // list shows the default drawable, which Glide also uses as its placeholder.
        List<String> imgList = ListUtils.strToList(coverArr, "");
        if (imgList.size() > 0) {
            GlideUtils.load(mContext, imgList.get(0), iv, R.drawable.teadet_introduction_defaultimg1);
        } else {
            iv.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }

        AppCompatButton btn_status = (AppCompatButton) helper.getView(R.id.all_mycourse_apply);

        // JoinStatusUtils.isLesFinish decides the text and the background. Both are set in each
        // branch so the button never keeps the look of a previous row.
        if (JoinStatusUtils.isLesFinish(info.getStatus())) {
            btn_status.setText("已完结");
            btn_status.setBackgroundResource(R.drawable.text_button_rect_orange);
        } else {
            btn_status.setText("未完结");
            btn_status.setBackgroundResource(R.drawable.text_button_rect);
        }
        //我的状态
        String myStatus = "(" + JoinStatusUtils.getJoinStatus0(info.getMyStatus()) + ")";
        helper.setText(R.id.all_mycourse_mystatus, myStatus);

        // isFromLMCourse is true only when IsTopTeacher is exactly "1", and a null value gives
        // false. mContext is cast to Activity, so the list must live in an Activity context or the
        // tap throws ClassCastException.
        helper.itemView.setOnClickListener(v -> {
            //点击进入课程详情
            Bundle bundle2 = new Bundle();
            bundle2.putString("ClassID", info.getClassID());
            bundle2.putString("IsMySingleClass", info.getIsMySingleClass());
            if (TextUtils.equals(info.getIsTopTeacher(), "1")) {
                bundle2.putBoolean("isFromLMCourse", true);
            } else {
                bundle2.putBoolean("isFromLMCourse", false);
            }
            ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
        });

        // The status button gets its own listener with the same Bundle and request code as the
        // row. A clickable button takes the touch itself, so the row listener would not fire for
        // it.
        View.OnClickListener mOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击进入课程详情
                Bundle bundle2 = new Bundle();
                bundle2.putString("ClassID", info.getClassID());
                bundle2.putString("IsMySingleClass", info.getIsMySingleClass());
                if (TextUtils.equals(info.getIsTopTeacher(), "1")) {
                    bundle2.putBoolean("isFromLMCourse", true);
                } else {
                    bundle2.putBoolean("isFromLMCourse", false);
                }
                ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle2, 901);
            }
        };
        btn_status.setOnClickListener(mOnClick);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
