/*
 * Binds VideoCourseDetailInfo items to home-screen video rows. Each row shows the name, study
 * count, teacher name and rank, and loads the first cover path. Tapping a row opens
 * VideoCourseDetailNewActivity with the item under the key "Info".
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.ListUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseDetailNewActivity;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HomeVideosAdapter extends BaseQuickAdapter<VideoCourseDetailInfo, BaseViewHolder> {

    public HomeVideosAdapter() {
        // Uses the compact _s layout when MyApplication.IsPhone is true and the regular one
        // otherwise. Both layouts need every home_resources id used in convert.
        super(MyApplication.IsPhone ? R.layout.item_home_resources_s : R.layout.item_home_resources);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final VideoCourseDetailInfo model) {
        baseViewHolder.setText(R.id.home_resources_name, model.getName());
        baseViewHolder.setText(R.id.home_resources_play_num, model.getStudyCount());
        baseViewHolder.setText(R.id.home_resources_tea_name, model.getTeacherName());
        baseViewHolder.setText(R.id.home_resources_tea_rank, model.getTeacherRankCode());
        ImageView img = baseViewHolder.getView(R.id.home_resources_coverpath);
        List<String> coverPaths = ListUtils.strToList(model.getCoverPath(), "");
        // Only the first entry from ListUtils.strToList is loaded. An empty list sets the default
        // drawable directly, which also replaces a recycled row's earlier image.
        if (coverPaths.size() > 0) {
            GlideUtils.load(mContext, coverPaths.get(0) + "", img, R.drawable.teadet_introduction_defaultimg1);
        } else {
            img.setImageResource(R.drawable.teadet_introduction_defaultimg1);
        }
        // A new listener is set on every bind, so the captured model always matches the row's
        // current item. mContext must be an Activity for the cast in onClick.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                ActivityUtils.goActivity((Activity) mContext, VideoCourseDetailNewActivity.class, "Info", model);
            }
        });
    }
}
