/*
 * Shows the home-screen class list as RecyclerView rows and opens a class's detail screen when a
 * row is tapped. onBindViewHolder fills each row from a ClassListInfoDto and sends taps on the
 * button, the row and the cover to selectClassInfo. selectClassInfo shows a toast for four
 * hard-coded class IDs. For any other ID it fetches the class detail through MeetUtils and, on
 * success, starts ClassCourseDetailActivity for a result. The four IDs appear in both methods, so
 * the button label and the tap behaviour stay in step only if both lists are changed together.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassListInfoDto;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.ClassCourseDetailActivity;
import com.melsatix.remotetutor.model.BaseRecyclerAdapter;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HomeClassesAdapter extends BaseRecyclerAdapter<ClassListInfoDto, HomeClassesAdapter.ViewHolder> {
    /**
     * Request code passed to ActivityUtils.goActivityForResult when the detail screen is opened.
     * Code that reads that result must compare against this value.
     */
    public final static int ClassListRefreshRequestCode = 17;

    public HomeClassesAdapter() {
        // Uses the compact _s row layout when MyApplication.IsPhone is true and the regular one
        // otherwise. Both layouts must hold every id the ViewHolder binds.
        super(MyApplication.IsPhone ? R.layout.item_home_classes_s : R.layout.item_home_classes);
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final ClassListInfoDto item, int position) {
        holder.homeClassesName.setText(item.getName());//课程名
        holder.homeClassesTeaName.setText("授课老师:  " + item.getTeacher());//老师
        holder.homeClassesBeginDate.setText("授课时间:  " + DateConverterUtils.getStrDateByType2(item.getBeginDate()));//授课时间
        holder.homeClassesEndDate.setText("结课时间:  " + DateConverterUtils.getStrDateByType2(item.getEndDate()));//结课时间
        // When StringUtil.isNull0bool is true for the lesson price, the price line is hidden;
        // otherwise it is shown and filled. Visibility is set in both branches, so a recycled row
        // never keeps the previous item's state.
        if (StringUtil.isNull0bool(item.getLessonPrice())) {
            holder.homeClassesPrice.setVisibility(View.GONE);//课程标准费
        } else {
            holder.homeClassesPrice.setVisibility(View.VISIBLE);//课程标准费
            holder.homeClassesPrice.setText("售价:  " + item.getLessonPrice() + "鱼丸/课时");//课程标准费
        }
        // A null or empty rank code shows the 暂无 placeholder instead of a bare 职称: prefix.
        if (TextUtils.isEmpty(item.getTeacherRankCode())) {//职称
            holder.home_classes_tea_rank.setText("职称:暂无");
        } else {
            holder.home_classes_tea_rank.setText("职称:" + item.getTeacherRankCode());
        }

        // Class IDs 523, 527, 528 and 532 get the full label 已报满, and every other row gets the
        // enrol label. TextUtils.equals also copes with a null ID.
        if (TextUtils.equals(item.getClassID(), "523") || TextUtils.equals(item.getClassID(), "527") || TextUtils.equals(item.getClassID(), "528") || TextUtils.equals(item.getClassID(), "532")) {
            holder.homeClassesApply.setText("已报满");
        } else {
            holder.homeClassesApply.setText("报名");
        }
        //课程封面
        List<String> coverPaths = ListUtils.strToList(item.getCoverPath(), "");
        // Only the first entry from ListUtils.strToList is loaded, with the default drawable
        // passed to GlideUtils. An empty list sets that drawable directly, so a recycled row does
        // not keep an old cover.
        if (coverPaths.size() > 0) {
            GlideUtils.load(mContext, "" + coverPaths.get(0), holder.homeClassesCover, R.drawable.teadet_introduction_defaultimg1);
        } else {
            holder.homeClassesCover.setImageResource(R.drawable.teadet_introduction_defaultimg1);
        }

        // All three tap targets call selectClassInfo with the item captured for this bind.
        // Rebinding a recycled row replaces the listeners with ones for the new item.
        holder.homeClassesApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClassInfo(item);
            }
        });
        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClassInfo(item);
            }
        });
        holder.homeClassesCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClassInfo(item);
            }
        });
    }

    /**
     * Rejects the four full class IDs with a toast. For any other ID it requests the class detail
     * asynchronously and opens the detail screen only if that request succeeds.
     */
    private void selectClassInfo(final ClassListInfoDto info) {
        if (TextUtils.equals(info.getClassID(), "523") || TextUtils.equals(info.getClassID(), "527") || TextUtils.equals(info.getClassID(), "528") || TextUtils.equals(info.getClassID(), "532")) {
            ToastUtil.showToast("该课程已报满!");
        } else {
            MeetUtils.getClassDetail(info.getClassID(), new MeetUtils.onClassDetailListener() {
                @Override
                public void onSuccess(ClassDetailDto classDetailDto) {
                    // The detail screen receives the class ID and the fetched ClassDetailDto. It
                    // also gets IsTopTeacher both as raw text and as the isFromLMCourse flag,
                    // which is true only when IsTopTeacher equals "1".
                    Bundle bundle = new Bundle();
                    bundle.putString("ClassID", info.getClassID());
                    bundle.putSerializable("ClassDetailDto", classDetailDto);
                    if (TextUtils.equals(info.getIsTopTeacher(), "1")) {
                        bundle.putBoolean("isFromLMCourse", true);
                    } else {
                        bundle.putBoolean("isFromLMCourse", false);
                    }
                    bundle.putString("IsTopTeacher", info.getIsTopTeacher());
                    // mContext is cast to Activity, so the adapter must run with an Activity
                    // context for this launch.
                    ActivityUtils.goActivityForResult((Activity) mContext, ClassCourseDetailActivity.class, bundle, ClassListRefreshRequestCode);
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the message from MeetUtils is shown as a toast and no screen
                    // opens.
                    ToastUtil.showToast(msg);//加载课程数据失败
                }
            });
        }
    }

    /**
     * An inner class, so each holder is tied to an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_root)
        LinearLayout ll_root;
        @BindView(R.id.home_classes_cover)
        ImageView homeClassesCover;
        @BindView(R.id.home_classes_name)
        AppCompatTextView homeClassesName;//名称
        @BindView(R.id.home_classes_tea_name)
        AppCompatTextView homeClassesTeaName;//教师
        @BindView(R.id.home_classes_begin_date)
        AppCompatTextView homeClassesBeginDate;//授课时间
        @BindView(R.id.home_classes_end_date)
        AppCompatTextView homeClassesEndDate;//结课时间
        @BindView(R.id.home_classes_price)
        AppCompatTextView homeClassesPrice;//标准费
        @BindView(R.id.home_classes_apply)
        AppCompatButton homeClassesApply;//报名状态
        @BindView(R.id.home_classes_tea_rank)
        AppCompatTextView home_classes_tea_rank;

        public ViewHolder(View view) {
            super(view);
            // Binding in the constructor sets every field before onBindViewHolder first uses this
            // holder.
            ButterKnife.bind(this, view);
        }
    }
}
