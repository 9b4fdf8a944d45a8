/*
 * Binds open-class lessons to a history list row, choosing the layout from MyApplication.IsPhone.
 * convert fills the text fields and the cover, wires the row and the avatar to the teacher detail
 * screen, and wires the work button to AppUtils.seeMaterialsOrWork. initMyClassStatus first clears
 * the play view and then picks a status label. For statuses "3" and "4", initGoPlayer shows a play
 * button only when the lesson has a recording. A tap on it fetches the recording list by lesson ID
 * before opening the player.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.ListUtils;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class OpenHistoryAdapter extends BaseQuickAdapter<OpenClassLessonInfoDto, BaseViewHolder> {

    public OpenHistoryAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_fragment_openhistory_list_re_s : R.layout.adapter_fragment_openhistory_list_re);
    }

    private void initMyClassStatus(BaseViewHolder helper, OpenClassLessonInfoDto item) {
        AppCompatTextView classStatus = helper.getView(R.id.open_cls_item_les_status);
        TextView openPlayer = (TextView) helper.getView(R.id.open_cls_item_tea_play);
        // Clearing the text and listener first matters because rows are reused. Without it, a row
        // whose status is not "3" or "4" could keep a previous item's play label and click
        // handler.
        openPlayer.setText("");
        openPlayer.setOnClickListener(null);
        // A null LessonStatus throws NullPointerException. Statuses "1", "2" and "5" leave the
        // play view visible but empty and without a listener, since only initGoPlayer gives it a
        // label and an action.
        if (item.getLessonStatus().equals("1") || item.getLessonStatus().equals("2")) {
            if (item.getLessonStatus().equals("1")) {
                classStatus.setText("未上课");
            } else {
                if (item.getIsTeaching().equals("0")) {
                    classStatus.setText("课间休息中");
                } else {
                    classStatus.setText("正在上课");
                }
            }
            openPlayer.setVisibility(View.VISIBLE);
        } else if (item.getLessonStatus().equals("3") || item.getLessonStatus().equals("4")) {
            // Statuses "3" and "4" hand both the status label and the play view to initGoPlayer.
            initGoPlayer(helper, item, classStatus, openPlayer);

        } else if (item.getLessonStatus().equals("5")) {
            classStatus.setText("超时未上课");
            openPlayer.setVisibility(View.VISIBLE);
        } else {
            classStatus.setText("未知");
            openPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * When IsHaveRecord is "0", both the play view and the start time are hidden. Any other
     * non-null value counts as having a recording, and a null value throws NullPointerException.
     */
    private void initGoPlayer(BaseViewHolder holder, final OpenClassLessonInfoDto info, AppCompatTextView classStatus, TextView openPlayer) {
        AppCompatTextView beTime = holder.getView(R.id.open_cls_item_begin_time);
        if (info.getIsHaveRecord().equals("0")) {
            openPlayer.setVisibility(View.GONE);
            beTime.setVisibility(View.GONE);
            classStatus.setText("已上课");
        } else {
            openPlayer.setVisibility(View.VISIBLE);
            beTime.setVisibility(View.VISIBLE);
            openPlayer.setText("播放");
            openPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取课程录制视频地址
                    MeetUtils.getVideourlByClassLessonID(info.getClassLessonID(), new MeetUtils.onVideoUrlListener() {
                        @Override
                        public void onSuccess(List<ClassLessonRecordInfoDto> classLessonRecordInfoDtos) {
                            // The recording list from MeetUtils goes straight to the player
                            // together with the lesson ID; a failed lookup does nothing.
                            AppUtils.goToPlayerStu((Activity) mContext, classLessonRecordInfoDtos, info.getClassLessonID());
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            });

            // TurtorVoiceDuration is read as seconds and turned into a millisecond string before
            // VideoUtils.fomateDuration, so "75" becomes "75000". A null or non-numeric value
            // throws NumberFormatException while the row is bound.
            String timeFormat = "" + (Long.parseLong(info.getTurtorVoiceDuration()) * 1000);
            String totalTime = VideoUtils.fomateDuration(timeFormat);
            // BeginDate is shown exactly as received, with no date conversion.
            beTime.setText("开课时间:" + info.getBeginDate());
            classStatus.setText("已上课");
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, OpenClassLessonInfoDto item) {
        holder.setText(R.id.open_cls_item_class_name, item.getLessonTitle());
        initMyClassStatus(holder, item);
        // OrderNumber is shown bare, without a suffix.
        String signNumb =  item.getOrderNumber();
        holder.setText(R.id.open_cls_item_sigin_num, signNumb);
        AppCompatTextView lesson = holder.getView(R.id.open_cls_item_desc);
        String lessonStr = item.getLessonDescription();
        if (TextUtils.isEmpty(lessonStr)) {
            lesson.setText("课程描述:");
        } else {
            lesson.setText("课程描述:" + lessonStr);
        }
        holder.setText(R.id.open_cls_item_tea_name, item.getTeacherName());
        String district = AppUtils.switchDistrict(item.getProvince(), item.getCity(), item.getDistrict());
        holder.setText(R.id.open_cls_item_tea_district, district);
        ImageView imageView = holder.getView(R.id.open_cls_item_cover);
        List<String> coverUrls = ListUtils.strToList(item.getCoverPath(), "");
        if (coverUrls.size() > 0) {
            GlideUtils.load(mContext, coverUrls.get(0), imageView, R.drawable.teadet_introduction_defaultimg1);
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }
        // Both a tap on the whole row and a tap on the avatar open the teacher detail screen, but
        // only after the basic-info lookup succeeds. A failed lookup does nothing, and mContext
        // must be an Activity for the cast.
        holder.itemView.setOnClickListener(v -> {
            String teacherId = item.getTeacherAccountID();
            AppUtils.getTeaBasicInfo(teacherId, new AppUtils.OnTeaBasicInfoLis() {
                @Override
                public void getTeaInfo(TeacherBasicInfoDto info) {
                    Bundle bundle = new Bundle();
                    bundle.putString("TeacherAccountID", teacherId);
                    bundle.putSerializable("GetTeacherBasicInformationInfoDto", info);
                    ActivityUtils.goActivity((Activity) mContext, QHTeacherDetailActivity_re.class, bundle);
                }

                @Override
                public void onFail() {

                }
            });
        });
        holder.getView(R.id.open_cls_item_tea_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String teacherId = item.getTeacherAccountID();
                AppUtils.getTeaBasicInfo(teacherId, new AppUtils.OnTeaBasicInfoLis() {
                    @Override
                    public void getTeaInfo(TeacherBasicInfoDto info) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TeacherAccountID", teacherId);
                        bundle.putSerializable("GetTeacherBasicInformationInfoDto", info);
                        ActivityUtils.goActivity((Activity) mContext, QHTeacherDetailActivity_re.class, bundle);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        });
        // The work button opens materials or work for this lesson's ID with type 4, using the
        // adapter's context as the Activity.
        holder.getView(R.id.open_cls_item_tea_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.seeMaterialsOrWork((Activity) mContext, item.getClassLessonID(), 4);
            }
        });
    }
}
