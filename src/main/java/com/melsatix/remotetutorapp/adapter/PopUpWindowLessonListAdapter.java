/*
 * Binds each lesson of a popup lesson list from a ClassLessonInfoDto into a course-detail row
 * layout, with convert called by BaseQuickAdapter for every row it shows.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 课时
 */
public class PopUpWindowLessonListAdapter extends BaseQuickAdapter<ClassLessonInfoDto, BaseViewHolder> {
    private String discount;

    public PopUpWindowLessonListAdapter(@Nullable List<ClassLessonInfoDto> data) {
        super(R.layout.fragment_course_detail_listitem_s, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassLessonInfoDto model) {
        // The row layout carries a buy checkbox and a divider line, and this list hides both on
        // every bind.
        holder.setVisible(R.id.cB_buy, false);
        holder.setVisible(R.id.course_classdetail_listitem_line, false);
        holder.setText(R.id.course_classdetail_listitem_LessonTitle, StringUtil.isNull(model.getLessonTitle()));
        holder.setText(R.id.course_classdetail_listitem_StatusName, model.getStatusName());
        holder.setText(R.id.course_classdetail_listitem_PreResourceCount, StringUtil.isNull0(model.getPreResourceCount()));
        holder.setText(R.id.course_classdetail_listitem_PreQuestionCount, StringUtil.isNull0(model.getPreQuestionCount()));
        // Builds one line from the two formatted dates and the duration. For example, formatted
        // dates A and B with duration 45 give "上课时间:A至B     时长：45分钟".
        holder.setText(R.id.course_classdetail_listitem_BeginDate, "上课时间:" + DateConverterUtils.getStrDateByType1(model.getBeginDate()) + "至" + DateConverterUtils.getStrDateByType1(model.getEndDate()) + "     时长：" + model.getDuration() + "分钟");
        holder.setText(R.id.course_classdetail_listitem_Serial, "第" + StringUtil.isNull0(model.getSerial()) + "课时");
        //听课人数
        holder.setText(R.id.course_classdetail_listitem_listen_number, StringUtil.isNull0(model.getListenNums()));
    }
}
