/*
 * Shows the details of one video course, read from a serialized VideoCourseDetail in the fragment
 * arguments, and opens the course teacher's detail screen on request. onCreateView inflates a
 * phone or tablet layout, marks the view prepared and calls LazyLoad, which runs initData at most
 * once per created view and only when the inherited visibility flag is also set. initData reads
 * the model and hands off to initView, which fills the text views and wires the teacher link. The
 * link uses the inherited isClickItem flag to ignore taps while a teacher lookup is still running.
 */
package com.melsatix.remotetutor.activity.onlinecourse.videodetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miratra.util.ActivityUtils;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.BaseFragment;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.VideoUtils;
import com.melsatix.remotetutorapp.R;

public class VideoDetailFragment extends BaseFragment {

    /**
     * Set by initData from the arguments; initView reads it without a null check, so it must be
     * filled first.
     */
    private VideoCourseDetail model;
    private View view;
    private String CourseID;

    @Override
    protected void LazyLoad() {
        // All three inherited flags gate loading: the view must exist, the fragment must be
        // visible, and this view must not be filled yet. Setting isHasLoad after initData makes
        // later calls return at once.
        if (!isPrepared || !isVisible || isHasLoad) {
            return;
        } else {
            initData();
            isHasLoad = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The two layouts must both hold every id that initView looks up, or the matching setText
        // call fails on a null view.
        if (MyApplication.IsPhone) {
            // 手机
            view = inflater.inflate(R.layout.fragment_course_videodetail_s, null);
        } else {
            // 平板
            view = inflater.inflate(R.layout.fragment_course_videodetail, null);
        }
        isPrepared = true;
        // Cleared on each new view so a re-created view is filled again, even if an earlier view
        // was already loaded.
        isHasLoad = false;
        LazyLoad();
        return view;
    }

    private void initData() {
        // The key must match the one the caller used when putting the course into the arguments
        // bundle.
        model = (VideoCourseDetail) getArguments().getSerializable("VideoCourseDetail");

        initView();
    }

    private void initView() {
        TextView cordet_video_Describe = (TextView) view.findViewById(R.id.cordet_video_Describe);//描述
        TextView cordet_video_Duration = (TextView) view.findViewById(R.id.cordet_video_Duration);//视频时长
        TextView cordet_video_jump = (TextView) view.findViewById(R.id.cordet_video_jump);//跳转教师详情
        TextView cordet_video_KnowledgeName = (TextView) view.findViewById(R.id.cordet_video_KnowledgeName);//知识点名称
        TextView cordet_video_Name = (TextView) view.findViewById(R.id.cordet_video_Name);//视频名称
        TextView cordet_video_Price = (TextView) view.findViewById(R.id.cordet_video_Price);//价格
        TextView cordet_video_Stage_Grade = (TextView) view.findViewById(R.id.cordet_video_Stage_Grade);//阶段及年级

        cordet_video_Describe.setText(StringUtil.isNull(model.getDescribe()));
        // The duration string is parsed, scaled by 1000 and passed back as a string, so "90"
        // reaches fomateDuration as "90000".
        cordet_video_Duration.setText(VideoUtils.fomateDuration(Integer.parseInt(model.getDuration()) * 1000 + ""));


        cordet_video_jump.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A second tap while the teacher lookup runs is ignored, so only one detail screen
                // is opened per lookup.
                if (isClickItem) {
                    System.out.println(">>>重复点击Item");
                    return;
                }
                isClickItem = true;
                // Captured once so the asynchronous callback puts the same ID in the bundle that
                // was used for the lookup.
                final String teacherAccountID = model.getTeacherAccountID();
                AppUtils.getTeaBasicInfo(teacherAccountID, new AppUtils.OnTeaBasicInfoLis() {
                    @Override
                    public void getTeaInfo(TeacherBasicInfoDto teacherBaseInfoDto) {
                        Bundle bundle = new Bundle();
                        bundle.putString("TeacherAccountID", teacherAccountID);
                        bundle.putSerializable("GetTeacherBasicInformationInfoDto", teacherBaseInfoDto);
                        ActivityUtils.goActivity(getActivity(), QHTeacherDetailActivity_re.class, bundle);
                        // Cleared only after the activity is started, so taps during the launch
                        // are still ignored.
                        isClickItem = false;
                    }

                    @Override
                    public void onFail() {
                        // Cleared on failure so the user can tap again.
                        isClickItem = false;
                    }
                });
            }
        });


        cordet_video_KnowledgeName.setText(StringUtil.isNull(model.getKnowledgeName()));
        cordet_video_Name.setText(StringUtil.isNull(model.getName()));
        // The price goes through StringUtil.isNull0 before the fixed unit suffix is appended.
        cordet_video_Price.setText(StringUtil.isNull0(model.getPrice()) + "鱼丸");
        // Stage and grade are merged into one label by AppUtils.switchStageGrade.
        cordet_video_Stage_Grade.setText(AppUtils.switchStageGrade(model.getStage(), model.getGrade()));
    }


}
