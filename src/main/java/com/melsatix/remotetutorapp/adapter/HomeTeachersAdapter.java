/*
 * Shows home-screen teachers as RecyclerView rows, each with three actions. onBindViewHolder fills
 * each row from a TeacherModel and styles the call button by online status. Tapping the row
 * fetches basic teacher info through AppUtils and opens the teacher detail screen. The call button
 * goes through callTeacher and the question button through question. Every launch casts the
 * adapter's context to Activity, so an Activity context is required.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miratra.util.ActivityUtils;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherModel;
import com.melsatix.remotetutor.activity.questionhelp.ActivityQuestionHelpAsk_re;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.widget.QMUIRadiusImageView;
import com.melsatix.remotetutor.model.BaseRecyclerAdapter;
import com.melsatix.remotetutor.xmpp.QHSendActivity;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeTeachersAdapter extends BaseRecyclerAdapter<TeacherModel, HomeTeachersAdapter.ViewHolder> {
    /**
     * Request code for the call screen opened by callTeacher. Code that reads that result must
     * compare against this value.
     */
    public final static int TeaListRefreshRequestCode = 13;

    public HomeTeachersAdapter() {
        // Uses the compact _s row layout when MyApplication.IsPhone is true and the regular one
        // otherwise.
        super(MyApplication.IsPhone ? R.layout.item_home_teachers_s : R.layout.item_home_teachers);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final TeacherModel item, int position) {
        // Appending an empty string means a null head image is passed on as the text "null", not
        // as null.
        GlideUtils.load(mContext, item.getHeadImage() + "", holder.imageTeaCover, R.drawable.universal_loading_headimg);
        // A null or empty name or rank code falls back to the 暂无 placeholder.
        holder.tvTeaName.setText(TextUtils.isEmpty(item.getName()) ? "暂无" : item.getName());
        holder.tv_tea_rank.setText(TextUtils.isEmpty(item.getTeacherRankCode()) ? "职称:暂无" : "职称:" + item.getTeacherRankCode());
        // Stage and course name are joined with no separator, then followed by the work age. For
        // example, stage 高中, course 数学 and age 5 give 高中数学      教龄：5年.
        holder.tvTeaExperience.setText(item.getStage() + item.getCourseInfoName() + "      教龄：" + item.getWorkAge() + "年");
        // An empty average score shows zero stars. Otherwise the text is parsed as a float, so
        // "4.5" gives four and a half stars.
        holder.rbTeaRatingscore.setRating(TextUtils.isEmpty(item.getEvaluateAvgCent()) ? 0 : Float.parseFloat(item.getEvaluateAvgCent()));
        // Status "1" or "2" gives the normal button background and any other value the prohibited
        // one. callTeacher uses the same two values to decide whether the call screen opens.
        if (item.getOnlineStatus().equals("1") || item.getOnlineStatus().equals("2")) {
            holder.btnCall.setBackgroundResource(R.drawable.text_button_rect);
        } else {
            holder.btnCall.setBackgroundResource(R.drawable.text_button_rect_prohibit);
        }

        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account ID comes from the item captured when this row was bound.
                final String teacherAccountID = item.getAccountID();
                AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
                    @Override
                    public void getTeaInfo(TeacherBasicInfoDto dto) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("TeacherAccountID", teacherAccountID);
                        mBundle.putSerializable("GetTeacherBasicInformationInfoDto", dto);
                        ActivityUtils.goActivity((Activity) mContext, QHTeacherDetailActivity_re.class, mBundle);
                    }

                    // If fetching basic info fails, nothing is shown and no screen opens.
                    @Override
                    public void onFail() {
                        //教师基本信息获取失败
                    }
                });
            }
        });

        holder.btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callTeacher(item);
            }
        });

        holder.btnQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                question(item);
            }
        });
    }

    /**
     * 点击呼叫老师按钮事件
     */
    private void callTeacher(TeacherModel teaModel) {
        String OnlineStatus = teaModel.getOnlineStatus();
        // Only status "1" or "2" opens the call screen. The question text and URL are passed as
        // empty strings because this call starts from the list, not from a question. Any other
        // status shows the teacher's name with a not-online toast.
        if (OnlineStatus.equals("1")
                || OnlineStatus.equals("2")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("con.yuntongxun.ecdemo.VoIP_EXTRA_CALL_NUMBER", teaModel.getVoipAccount());
            mBundle.putString("Name", teaModel.getName());
            mBundle.putString("TeacherAccountID", teaModel.getAccountID());
            mBundle.putString("TeaPrice", teaModel.getTutorFee());
            mBundle.putString("QuestionText", "");
            mBundle.putString("QuestionUrl", "");
            // Started for a result with TeaListRefreshRequestCode, so the result comes back tagged
            // with 13.
            ActivityUtils.goActivityForResult((Activity) mContext, QHSendActivity.class, mBundle, TeaListRefreshRequestCode);
        } else {
            ToastUtil.showToast(teaModel.getName() + "不在线！");
        }
    }

    /**
     * Opens the question screen with type "1", the teacher's account ID, and the teacher's course
     * ID as SubjectID. Unlike callTeacher, it does not check online status.
     */
    private void question(TeacherModel teaModel) {
        Bundle mBundle = new Bundle();
        mBundle.putString("type", "1");
        mBundle.putString("teacherID", teaModel.getAccountID());
        mBundle.putString("SubjectID", teaModel.getCourseInfoID());
        ActivityUtils.goActivity((Activity) mContext, ActivityQuestionHelpAsk_re.class, mBundle);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * ButterKnife.bind in the constructor fills every annotated field before the holder is first
     * bound.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_tea_cover)
        QMUIRadiusImageView imageTeaCover;
        @BindView(R.id.tv_tea_name)
        TextView tvTeaName;
        @BindView(R.id.tv_tea_experience)
        TextView tvTeaExperience;
        @BindView(R.id.btn_call)
        AppCompatButton btnCall;
        @BindView(R.id.btn_question)
        AppCompatButton btnQuestion;
        @BindView(R.id.clickLayout)
        LinearLayout clickLayout;
        @BindView(R.id.rb_tea_ratingscore)
        MaterialRatingBar rbTeaRatingscore;
        @BindView(R.id.tv_tea_rank)
        TextView tv_tea_rank;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
