/*
 * Fills a question-and-answer card per ClassAnswerMineDto, showing the tutor title, description
 * and, when the row has one, its first content image. Tapping the card opens QuestionDetail for a
 * result with request code 12, passing the row's own question ID, teacher account ID and status.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassAnswerMineDto;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class ClassAnswerMineAdapter extends BaseQuickAdapter<ClassAnswerMineDto, BaseViewHolder> {
    public ClassAnswerMineAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_item_class_answer_list_s_re : R.layout.adapter_item_class_answer_list_re);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAnswerMineDto model) {
        helper.setText(R.id.tv_title, StringUtil.isNull(model.getTutorTitle()));
        helper.setText(R.id.tv_describe, StringUtil.isNull(model.getTutorDescription()));
        // Only the first image is shown. A null or empty list hides the whole content area
        // instead. Visibility is set in both branches because recycled views, and the shared
        // layout used by ClassAnswerCommonAdapter, may hold either state.
        List<String> imgList = ListUtils.strToList(model.getContentImage(), "");
        if (imgList != null && imgList.size() > 0) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_content);
            GlideUtils.load(mContext, imgList.get(0), imageView);
            helper.getView(R.id.layout_content).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_content).setVisibility(View.GONE);
        }
        helper.setOnClickListener(R.id.item_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("QuestionID", model.getQuestionID()); //问题ID
                bundle.putString("TeacherAccountID", model.getTeacherAccountID());
                bundle.putString("Status", model.getStatus());
                ActivityUtils.goActivityForResult((Activity) mContext, QuestionDetail.class, bundle, 12);
            }
        });
    }
}
