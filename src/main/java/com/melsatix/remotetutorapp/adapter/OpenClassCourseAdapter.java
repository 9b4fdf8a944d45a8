/*
 * Binds each open-class lesson to a list row, choosing a phone or a larger layout once at
 * construction from MyApplication.IsPhone. convert fills the title, sign-up count, description,
 * teacher, district and cover, then calls initMyClassStatus. initMyClassStatus picks a status
 * label from LessonStatus, and for statuses "1", "2" and "5" lets initOrderClass set the action
 * button and initGoClass show the start and remaining time. The action button either signs up
 * through a token-carrying HTTP request or enters the classroom through JoinClassUtils. A
 * successful sign-up sets the item's IsOrder to "1" and rebinds every row, so the same button
 * turns into the enter-class action.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DateUtil;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.GoToClassModel;
import com.melsatix.remotetutor.activity.bean.OpenClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.questionhelp.teacherdetail.QHTeacherDetailActivity_re;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutor.activity.utils.BroadCastUtils;
import com.melsatix.remotetutor.activity.utils.JoinClassUtils;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClassCourseAdapter extends BaseQuickAdapter<OpenClassLessonInfoDto, BaseViewHolder> {
    public OpenClassCourseAdapter() {
        super(MyApplication.IsPhone ? R.layout.adapter_fragment_openclass_list_re_s : R.layout.adapter_fragment_openclass_list_re);
    }

    /**
     * Every status test calls equals on getLessonStatus(), so a null status throws
     * NullPointerException. Status "2" also needs a non-null IsTeaching: "0" picks the break label
     * and any other value picks the in-class label.
     */
    private void initMyClassStatus(BaseViewHolder helper, OpenClassLessonInfoDto list) {
        AppCompatTextView GoToClass = helper.getView(R.id.open_cls_item_les_status);
        AppCompatButton Apply = (AppCompatButton) helper.getView(R.id.open_cls_item_tea_apply);
        if (list.getLessonStatus().equals("1") || list.getLessonStatus().equals("2")) {
            if (list.getLessonStatus().equals("1")) {
                GoToClass.setText("未上课");
            } else {
                if (list.getIsTeaching().equals("0")) {
                    GoToClass.setText("课间休息中");
                } else {
                    GoToClass.setText("正在上课");
                }
            }
            // Statuses "1", "2" and "5" share the same button and time setup, and only the label
            // text differs between them.
            Apply.setVisibility(View.VISIBLE);
            initOrderClass(helper, list);
            initGoClass(helper, list);
        } else if (list.getLessonStatus().equals("5")) {
            GoToClass.setText("超时未上课");
            Apply.setVisibility(View.VISIBLE);
            initOrderClass(helper, list);
            initGoClass(helper, list);
        } else {
            GoToClass.setText("未知");
            Apply.setVisibility(View.GONE);
            helper.getView(R.id.open_cls_item_cls_status_img).setVisibility(View.GONE);
            helper.getView(R.id.open_cls_item_reset_time).setVisibility(View.GONE);
            helper.setText(R.id.open_cls_item_begin_time, "开课时间:");
        }
    }

    /**
     * Sets the action button from IsOrder. "1" shows the status image and a listener that enters
     * the class; "0" hides the image and sets a listener that signs up. Any other value leaves the
     * button's text, background and listener and the image's visibility as they were, and a null
     * IsOrder throws NullPointerException.
     */
    private void initOrderClass(BaseViewHolder holder, final OpenClassLessonInfoDto info) {
        AppCompatImageView statusImg = holder.getView(R.id.open_cls_item_cls_status_img);
        final AppCompatButton applyState = (AppCompatButton) holder.getView(R.id.open_cls_item_tea_apply);
        if (info.getIsOrder().equals("1")) {
            statusImg.setVisibility(View.VISIBLE);
            applyState.setText("进入课堂");
            applyState.setBackgroundResource(R.drawable.text_button_rect);
            applyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startClass(info);
                }
            });
        } else if (info.getIsOrder().equals("0")) {
            statusImg.setVisibility(View.GONE);
            applyState.setText("报名");
            applyState.setBackgroundResource(R.drawable.text_button_rect_orange);
            applyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderOpenClass(info);
                }
            });
        }
    }

    /**
     * The global MyApplication.ISClassing flag stops a second class from being entered while one
     * is running. Otherwise the lesson's IDs, title, teacher account and name, and start and end
     * dates are copied into a GoToClassModel with class type 2, which is handed to
     * JoinClassUtils.startClass with the adapter's context.
     */
    private void startClass(OpenClassLessonInfoDto openhomeList) {
        if (MyApplication.ISClassing) {
            ToastUtil.showToast("已经开始上课,不能重复进入");
            return;
        }
        GoToClassModel classModel = new GoToClassModel();
        classModel.setClassID(openhomeList.getClassID());
        classModel.setClassLessonID(openhomeList.getClassLessonID());
        classModel.setClassName("");
        classModel.setLessonTitle(openhomeList.getLessonTitle());
        classModel.setStudentNumber("200");
        classModel.setClassType(2);
        classModel.setTxAccount(openhomeList.getTeacherAccountID());
        classModel.setTeacher(openhomeList.getTeacherName());
        classModel.setBeginDate(openhomeList.getBeginDate());
        classModel.setEndDate(openhomeList.getEndDate());
        JoinClassUtils.startClass(mContext, classModel);
    }

    /**
     * 报名
     *
     * @param info
     */
    private void orderOpenClass(OpenClassLessonInfoDto info) {
        // The request body holds only ClassID. The callback below closes over info so it can mark
        // that same item once the server answers.
        JSONObject param = new JSONObject();
        try {
            param.putOpt("ClassID", info.getClassID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.MyClassroomOrderOpenClass, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Code 1 means success; any other code shows the server's Message as a toast
                    // and changes nothing.
                    int code = json.getInt("Code");
                    String msg = json.getString("Message");
                    if (code == 1) {
                        ToastUtil.showToast("报名成功");
                        // IsOrder is set before notifyDataSetChanged so that the rebind runs
                        // initOrderClass's "1" branch. The button then reads as enter-class and
                        // its listener calls startClass.
                        info.setIsOrder("1");
                        notifyDataSetChanged();

                        //把课程群加群
                        BroadCastUtils.joinGroup(info.getClassID());


                    } else {
                        ToastUtil.showToast(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String string) {
                // A transport failure shows a fixed toast and leaves IsOrder unchanged, so the
                // button still offers sign-up.
                ToastUtil.showToast("报名失败");
            }
        });
    }

    private void initGoClass(BaseViewHolder holder, OpenClassLessonInfoDto info) {
        AppCompatTextView resetTime = holder.getView(R.id.open_cls_item_reset_time);
        AppCompatTextView beTime = holder.getView(R.id.open_cls_item_begin_time);
        // The converted start time is shown only when both BeginDate and EndDate are non-empty;
        // otherwise only the label prefix remains.
        if (StringUtil.isNotNullOrEmpty(info.getBeginDate()) && StringUtil.isNotNullOrEmpty(info.getEndDate())) {
            beTime.setText("开课时间:" + (DateConverterUtils.getStrDateByType0(info.getBeginDate())));
        } else {
            beTime.setText("开课时间:");
        }
        // RestTime is parsed as whole seconds, and null or non-numeric text throws
        // NumberFormatException during binding. A value of 0 or less hides the countdown. For
        // example, "90" becomes 90000 milliseconds passed to DateUtil.getOpenClassTimeStr.
        long lessonRemainingTime = Long.parseLong(info.getRestTime());
        if (lessonRemainingTime <= 0) {
            resetTime.setVisibility(View.GONE);
        } else {
            resetTime.setVisibility(View.VISIBLE);
            resetTime.setText(DateUtil.getOpenClassTimeStr(lessonRemainingTime * 1000));
        }
    }

    /**
     * BaseQuickAdapter calls this for each row it shows. Because rows are reused, each call sets
     * every text it owns, including the empty-description case.
     */
    @Override
    protected void convert(BaseViewHolder holder, OpenClassLessonInfoDto item) {
        holder.setText(R.id.open_cls_item_class_name, item.getLessonTitle());
        initMyClassStatus(holder, item);
        // Appends the sign-up suffix to the raw count, so OrderNumber "12" gives "12人已报名".
        String signNumb = item.getOrderNumber() + "人已报名";
        holder.setText(R.id.open_cls_item_sigin_num, signNumb);
        AppCompatTextView lesson = holder.getView(R.id.open_cls_item_desc);
        String lessonStr = item.getLessonDescription();
        if (TextUtils.isEmpty(lessonStr)) {
            lesson.setText("课程描述:");
        } else {
            lesson.setText("课程描述:" + lessonStr);
        }
        holder.setText(R.id.open_cls_item_tea_name, item.getTeacherName());
        holder.setText(R.id.open_cls_item_tea_rank, item.getTeacherRankCode());
        String district = AppUtils.switchDistrict(item.getProvince(), item.getCity(), item.getDistrict());
        holder.setText(R.id.open_cls_item_tea_district, district);
        ImageView imageView = holder.getView(R.id.open_cls_item_cover);
        // Only the first entry of the cover list is loaded, with the default drawable as the Glide
        // placeholder. An empty list makes the code decode that same drawable directly.
        List<String> coverUrls = ListUtils.strToList(item.getCoverPath(), "");
        if (coverUrls.size() > 0) {
            GlideUtils.load(mContext, coverUrls.get(0), imageView, R.drawable.teadet_introduction_defaultimg1);
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.teadet_introduction_defaultimg1));
        }
        // Tapping the teacher avatar first fetches the teacher's basic info and opens the detail
        // screen only on success, passing both the account ID and the fetched DTO. A failed lookup
        // does nothing, and the cast requires mContext to be an Activity.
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
    }
}
