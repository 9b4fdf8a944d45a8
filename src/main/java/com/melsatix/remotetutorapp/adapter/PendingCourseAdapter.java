/*
 * Shows scheduled lessons (ToadyClassLessonInfoDto) one per row, choosing a compact layout when
 * MyApplication.IsPhone is set. onBindViewHolder fills the title, description, type label, start
 * and end dates, status and cover from the model. A tap on the row and a tap on the join button
 * both go to startClass. startClass refuses while MyApplication.ISClassing is set; otherwise it
 * copies ids, title, dates and price into a GoToClassModel and hands it to
 * JoinClassUtils.startClass.
 */
package com.melsatix.remotetutorapp.adapter;

import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.ToadyClassLessonInfoDto;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.JoinStatusUtils;
import com.melsatix.remotetutor.model.BaseRecyclerAdapter;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class PendingCourseAdapter extends BaseRecyclerAdapter<ToadyClassLessonInfoDto, PendingCourseAdapter.ViewHolder> {
    public PendingCourseAdapter() {
        // The layout is fixed when the adapter is built, so a later change to IsPhone does not
        // affect an existing adapter.
        super(MyApplication.IsPhone ? R.layout.adapter_item_pending_course_s : R.layout.adapter_item_pending_course);
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ToadyClassLessonInfoDto model, int position) {
        // Shows the course name with the lesson title in brackets, e.g. name "Math" and title
        // "Fractions" give "Math[Fractions]".
        holder.pendingCourseName.setText(model.getName() + "[" + model.getLessonTitle() + "]");
        holder.pendingCourseDsc.setText(model.getLessonDescription());
        // typeID must be non-null here. "1" shows the serial as "第  N  节" with the class-course
        // label, and "3" blanks the serial and shows the open-class label. Any other value sets
        // neither text, so the row keeps whatever those views last held.
        if (model.getTypeID().equals("1")) {
            holder.pendingCourseLessonNums.setText("第  " + model.getSerial() + "  节");
            holder.pendingCourseSubject.setText("班级课程");
        } else if (model.getTypeID().equals("3")) {
            holder.pendingCourseLessonNums.setText("");
            holder.pendingCourseSubject.setText("公开课");
        }
        String beginDate = model.getBeginDate();
        // A null or empty date still shows the label, with nothing after it; the end date below
        // follows the same rule.
        if (StringUtil.isNotNullOrEmpty(beginDate)) {
            holder.pendingCourseBeginDate.setText("授课时间:" + beginDate);
        } else {
            holder.pendingCourseBeginDate.setText("授课时间:");
        }
        String endDate = model.getEndDate();
        if (StringUtil.isNotNullOrEmpty(endDate)) {
            holder.pendingCourseEndDate.setText("结课时间:" + endDate);
        } else {
            holder.pendingCourseEndDate.setText("结课时间:");
        }
        // The first entry of the split cover path is loaded through Glide, with the default
        // drawable passed along. An empty list decodes that drawable directly. mContext must be a
        // FragmentActivity for this cast.
        List<String> list = ListUtils.strToList(model.getCoverPath());
        if (list.size() > 0) {
            GlideUtils.load((FragmentActivity) mContext, list.get(0), holder.pendingCourseCover, R.drawable.teadet_introduction_defaultimg1);
        } else {
            holder.pendingCourseCover.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }
        // Row and button both start the same join flow for this row's model.
        holder.itemView.setOnClickListener((result) -> startClass(model));
        holder.pendingCourseJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClass(model);
            }
        });
        holder.pendingCourseStatusName.setText(model.getStatusName());
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pending_course_name)
        AppCompatTextView pendingCourseName;
        @BindView(R.id.pending_course_lesson_nums)
        AppCompatTextView pendingCourseLessonNums;
        @BindView(R.id.pending_course_dsc)
        AppCompatTextView pendingCourseDsc;
        @BindView(R.id.pending_course_begin_date)
        AppCompatTextView pendingCourseBeginDate;
        @BindView(R.id.pending_course_join)
        AppCompatButton pendingCourseJoin;
        @BindView(R.id.pending_course_status_name)
        AppCompatTextView pendingCourseStatusName;
        @BindView(R.id.pending_course_end_date)
        AppCompatTextView pendingCourseEndDate;
        @BindView(R.id.pending_course_subject)
        AppCompatTextView pendingCourseSubject;
        @BindView(R.id.pending_course_cover)
        AppCompatImageView pendingCourseCover;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through
            // PendingCourseAdapter$ViewHolder_ViewBinding, and onBindViewHolder relies on all of
            // them being set.
            ButterKnife.bind(this, itemView);
        }
    }

    private void startClass(ToadyClassLessonInfoDto model) {
        // Stops a second entry while a class is already running, whichever list the first one came
        // from.
        if (MyApplication.ISClassing) {
            ToastUtil.showToast("已经开始上课,不能重复进入");
            return;
        }
        GoToClassModel goToClassModel = new GoToClassModel();
        goToClassModel.setClassID(model.getClassID());
        goToClassModel.setClassLessonID(model.getClassLessonID());
        // Class name, TX account and teacher are sent as empty strings; only the fields below come
        // from the model.
        goToClassModel.setClassName("");
        goToClassModel.setLessonTitle(model.getLessonTitle());
        goToClassModel.setStudentNumber(model.getLessonStuNums());
        // typeID must be a numeric string, since parseInt throws otherwise. The number is mapped
        // to a class type by JoinStatusUtils.getStuClsType.
        int cls_type = JoinStatusUtils.getStuClsType(Integer.parseInt(model.getTypeID()));
        goToClassModel.setClassType(cls_type);
        goToClassModel.setTxAccount("");
        goToClassModel.setTeacher("");
        goToClassModel.setBeginDate(model.getBeginDate());
        goToClassModel.setEndDate(model.getEndDate());
        goToClassModel.setLessonPrice(model.getLessonPrice());
        JoinClassUtils.startClass(mContext, goToClassModel);
    }
}
