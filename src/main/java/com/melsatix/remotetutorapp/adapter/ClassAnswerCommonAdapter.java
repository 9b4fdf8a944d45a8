/*
 * Fills a question-and-answer card per ClassAnswerCommonDto with its mark title and description,
 * keeping the image area hidden. Tapping the card opens QuestionDetail for a result with request
 * code 12.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassAnswerCommonDto;
import com.melsatix.remotetutor.activity.questionhelp.qh.QuestionDetail;
import com.melsatix.remotetutorapp.R;

public class ClassAnswerCommonAdapter extends BaseQuickAdapter<ClassAnswerCommonDto, BaseViewHolder> {
    public ClassAnswerCommonAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_item_class_answer_list_s_re : R.layout.adapter_item_class_answer_list_re);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassAnswerCommonDto model) {
        helper.setText(R.id.tv_title, model.getMarkTitle());
        helper.setText(R.id.tv_describe, model.getMarkDescript());
        // ClassAnswerMineAdapter uses the same layouts and can show this area, so it is hidden on
        // every bind rather than left to the layout default.
        helper.getView(R.id.layout_content).setVisibility(View.GONE);
        helper.setOnClickListener(R.id.item_card, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("QuestionID", model.getQuestionID()); //问题ID
                // Unlike the mine adapter, the teacher ID and status are fixed values here: an
                // empty TeacherAccountID and Status "8". Neither comes from the row.
                bundle.putString("TeacherAccountID", "");
                bundle.putString("Status", "8");
                ActivityUtils.goActivityForResult((Activity) mContext, QuestionDetail.class, bundle, 12);

            }
        });
    }
}
