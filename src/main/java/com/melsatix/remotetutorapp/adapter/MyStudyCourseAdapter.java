/*
 * Binds VideoCourseDetailInfo items into purchased-course rows showing name, bought and total
 * lessons, source teacher, play and comment counts, and a cover. Tapping a row opens
 * VideoCourseDetailNewActivity with the model under the key "Info".
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.os.Bundle;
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

public class MyStudyCourseAdapter extends BaseQuickAdapter<VideoCourseDetailInfo,BaseViewHolder>{

    public MyStudyCourseAdapter(){
        super(MyApplication.IsPhone ? R.layout.fragment_mycourse_listitem_re_s : R.layout.fragment_mycourse_listitem_re);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, final VideoCourseDetailInfo model) {
        viewHolder.setText(R.id.mycourse_listitem_CourseName,StringUtil.isNull(model.getName()));
        // Reads e.g. 已购 2 课时（共 10 课时）; only the purchased count goes through StringUtil.isNull0.
        viewHolder.setText(R.id.mycourse_listitem_lesnum,"已购 "+StringUtil.isNull0(model.getMyBuyCount())+" 课时（共 "+model.getCourseCount() +" 课时）");
        viewHolder.setText(R.id.mycourse_listitem_TeacherName,"视频来源:"+model.getTeacherName());
        viewHolder.setText(R.id.mycourse_listitem_play_num, StringUtil.isNull0("播放量：" + model.getStudyCount()));
        viewHolder.setText(R.id.mycourse_listitem_evaluate_num, StringUtil.isNull0("评论数：" + model.getEvalCount()));
        ImageView CoverPath  = viewHolder.getView(R.id.mycourse_listitem_CoverPath);
        // The cover loads only when AppUtils.legalPicAddress accepts the path; otherwise the
        // default drawable is set directly, replacing any image left on a recycled row.
        if (AppUtils.legalPicAddress(model.getCoverPath())) {
            GlideUtils.load(mContext ,"" + model.getCoverPath(), CoverPath, R.drawable.teadet_introduction_defaultimg1);
        } else {
            CoverPath.setImageResource(R.drawable.teadet_introduction_defaultimg1);
        }

        // The listener is reassigned on each bind and captures this row's model, so a recycled
        // view opens the course it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ActivityUtils.goActivity((Activity) mContext, VideoCourseDetailNewActivity.class,"Info",model);
            }
        });

    }



    /**
     * Request code 20 lets the caller's onActivityResult recognise a return from goToQHAct.
     */
    public static final int MyCourseListRefreshRequestCode = 20;

    /**
     * Starts forClass for a result with the given bundle; the cast requires an Activity context.
     */
    private void goToQHAct(Bundle bundle,Class forClass){
        ActivityUtils.goActivityForResult(
                (Activity) mContext, forClass, bundle, MyCourseListRefreshRequestCode);
    }

}
