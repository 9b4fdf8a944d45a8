/*
 * Shows video courses as rows, with a phone or tablet layout picked once at construction, and
 * opens the detail screen for a row when it is tapped.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseDetailNewActivity;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 视频课程
 */
public class VideoCourseAdapter extends BaseQuickAdapter<VideoCourseDetailInfo, BaseViewHolder> {
    public VideoCourseAdapter() {
        super(MyApplication.IsPhone ? R.layout.fragment_video_course_listitem_re_s : R.layout.fragment_video_course_listitem_re);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoCourseDetailInfo model) {
        holder.setText(R.id.video_course_listitem_name, StringUtil.isNull(model.getName()));
        // Lesson count wrapped as "共N课时", e.g. a count of 12 gives "共12课时".
        holder.setText(R.id.video_course_listitem_lesnum, "共" + model.getCourseCount() + "课时");
        holder.setText(R.id.video_course_listitem_tea_name, model.getTeacherName());
        holder.setText(R.id.video_course_listitem_play_num, model.getStudyCount());
        holder.setText(R.id.video_course_listitem_evaluate_num, model.getEvalCount());
        holder.setText(R.id.video_course_listitem_tea_rank, model.getTeacherRankCode());
        ImageView coverpath = (ImageView) holder.getView(R.id.video_course_listitem_coverpath);
        // Only addresses that AppUtils.legalPicAddress accepts go to Glide, with the default
        // drawable passed along. Anything else sets that drawable directly, so a rejected path
        // never reaches the loader.
        if (AppUtils.legalPicAddress(model.getCoverPath())) {
            GlideUtils.load(mContext, "" + model.getCoverPath(), coverpath, R.drawable.teadet_introduction_defaultimg1);
        } else {
            coverpath.setImageResource(R.drawable.teadet_introduction_defaultimg1);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext must be an Activity for this cast. The tapped model is handed to
                // VideoCourseDetailNewActivity under the key "Info".
                ActivityUtils.goActivity((Activity) mContext, VideoCourseDetailNewActivity.class, "Info", model);
            }
        });
    }
}
