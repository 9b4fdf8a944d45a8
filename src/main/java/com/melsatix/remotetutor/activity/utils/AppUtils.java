/*
 * Static helpers used across the app's screens. Some open lesson materials in a viewer or player
 * by category and transcoding state. Some fill class header and lesson item views from DTOs, some
 * tune widgets, and some run network calls (login, balance, teacher info, version check). The
 * network helpers persist results through PreferencesUtils and report back through the small
 * listener interfaces declared here. Only one piece of state is shared: the static dialog field,
 * which checkVersion creates and which its close and download handlers read. Some call chains run
 * in a fixed order, such as goCall: balance check, question post, then the call screen.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.ActivityUtils;
import com.miratra.util.CommonUtil;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DeviceUtil;
import com.miratra.util.DialogUtil;
import com.miratra.util.GsonHelper;
import com.miratra.util.ListUtils;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.miratra.widget.eva.ParseEmojiMsgUtil;
import com.miratra.widget.view.ExpandableTextView;
import com.welvelix.push.QuestionCallBean;
import com.melsatix.remotetutor.activity.BaseActivity;
import com.melsatix.remotetutor.activity.CommonWebActivity;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.account.register.AccountNickNameActivity;
import com.melsatix.remotetutor.activity.bean.APPVersionInfo;
import com.melsatix.remotetutor.activity.bean.ClassDetailDto;
import com.melsatix.remotetutor.activity.bean.ClassLesResDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonInfoDto;
import com.melsatix.remotetutor.activity.bean.ClassLessonRecordInfoDto;
import com.melsatix.remotetutor.activity.bean.TeacherBasicInfoDto;
import com.melsatix.remotetutor.activity.bean.UserModel;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomDetailActivity;
import com.melsatix.remotetutor.activity.homework.activity.ClassRoomMaterialActivity;
import com.melsatix.remotetutor.activity.onlinecourse.classdetail.child.ClassCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutor.activity.utils.inter.OnResultListener;
import com.melsatix.remotetutor.tencent.views.VodRspData;
import com.melsatix.remotetutor.xmpp.SingleOnlineTutorActivity;
import com.melsatix.remotetutor.xmpp.utils.MeetUtils;
import com.melsatix.remotetutor.xmpp.utils.NewVodPlayerActivity;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.utils.AppDisplayHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Returns false only when the trimmed device model string equals one of the two literal models
     * below, and true for every other device. The comparison is exact and case-sensitive, so a
     * model string with different letter case or inner spacing counts as true.
     */
    public static boolean specialModels() {
        boolean isRight = true;
        String mModel = DeviceUtil.getSystemModel().trim();
        // Prints the model to standard output on every call, so it appears in the device log each
        // time this check runs.
        System.out.println(">>>mSystemModel:" + mModel);
        if (mModel.equals("TbooK 10 S(E6N1)")) {
            isRight = false;
        }
        if (mModel.equals("U63Y")) {
            isRight = false;
        }
        return isRight;
    }

    /**
     * Dispatches on the resource category string. Video goes to the single-URL player, documents
     * and presentations go to their viewers, and images go to the gallery. Any other value,
     * including an unknown category, only shows a toast. The video case casts mContext to
     * Activity, so callers must pass an Activity context for that category or the cast throws
     * ClassCastException.
     */
    public static void showMater(Context mContext, ClassLesResDto data) {
        String categoryId = data.getResourceCategory();
        switch (categoryId) {
            case "1":
                //视频
                goToPlayerStu((Activity) mContext, data.getFilePath());
                break;
            case "2":
                //pdf,word
                showPdfOrWordMater(mContext, data);
                break;
            case "3":
                //演示文稿
                showPPTMater(mContext, data);
                break;
            case "4":
                //图片
                showImgMater(mContext, data);
                break;
            default:
                ToastUtil.showToast("素材文件不存在");
                break;
        }
    }

    /**
     * 演示文稿
     *
     * @param mContext
     * @param data
     */
    private static void showPPTMater(Context mContext, ClassLesResDto data) {
        // Only transcode status "2" opens the web page built from the transcoded result URL. Any
        // other status, including null, shows the not-yet-transcoded toast, because the string
        // literal is on the left of equals.
        if ("2".equals(data.getTransCodeStatus())) {
            Intent intent = new Intent(mContext, CommonWebActivity.class);
            intent.putExtra("url", data.getTransCodeResultUrl());
            intent.putExtra("title", data.getResourceName());
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToast("文件未完成转码");
        }
    }

    /**
     * pdf,word
     *
     * @param mContext
     * @param data
     */
    private static void showPdfOrWordMater(Context mContext, ClassLesResDto data) {
        // Same status gate as the presentation viewer. Here the transcoded output is a set of
        // numbered page images rather than one web page.
        if ("2".equals(data.getTransCodeStatus())) {
            ArrayList<String> list = new ArrayList<>();
            //==========加载转码后的网络地址
            int numpage = Integer.parseInt(StringUtil.isNull0(data.getTotalPage()));
            // Page URLs are 1-based and appended straight to the result URL. For example, base "B"
            // with 3 pages gives "B1.jpg", "B2.jpg" and "B3.jpg". A count of 0 gives an empty
            // list, and the gallery is still opened.
            for (int i = 1; i <= numpage; i++) {
                String cover = data.getTransCodeResultUrl() + (i + ".jpg");
                list.add(cover);
            }
            Intent intent = new Intent(mContext, ShowGallaryActivity.class);
            // The gallery title is the resource name and type joined by a dot, each passed through
            // StringUtil.isNull1 first. POSITION 0 makes the gallery open on the first page.
            String title = StringUtil.isNull1(data.getResourceName()) + "." + StringUtil.isNull1(data.getResourceType());
            intent.putExtra("TitleName", title);
            intent.putStringArrayListExtra("ImageUrlList", list);
            intent.putExtra("POSITION", 0);
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToast("文件未完成转码");
        }
    }

    /**
     * 查看图片
     */
    public static void showImgMater(Context mContext, ClassLesResDto data) {
        // Unlike the document viewer, this reads the original file path rather than a transcoded
        // URL, and it does not check the transcode status.
        try {
            String transCodeResultUrl = data.getFilePath();
            int int_totalPage = Integer.parseInt(StringUtil.isNull0(data.getTotalPage()));
            // An empty path or a page count of zero or less stops here with a toast, so
            // ListUtils.getMaterList is never given an empty base or a non-positive count.
            if (TextUtils.isEmpty(transCodeResultUrl) || int_totalPage <= 0) {
                ToastUtil.showToast("无资源数据");
                return;
            }
            ArrayList<String> list = ListUtils.getMaterList(transCodeResultUrl, int_totalPage);
            Intent intent = new Intent(mContext, ShowGallaryActivity.class);
            String title = StringUtil.isNull1(data.getResourceName()) + "." + StringUtil.isNull1(data.getResourceType());
            intent.putExtra("TitleName", title);
            intent.putStringArrayListExtra("ImageUrlList", list);
            intent.putExtra("POSITION", 0);
            mContext.startActivity(intent);
        } catch (NumberFormatException e) {
            LogHelper.WriteErrLog("AppUtils", "showImgMater", e);
        }
    }

    /**
     * 判断 XMPP 服务是否正在运行
     */
    public static boolean isServiceRunning() {
        // Gets ActivityManager from the application instance, so this can be called without an
        // Activity at hand.
        ActivityManager manager = (ActivityManager) MyApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service (Integer.MAX_VALUE as the limit) and returns true on the
        // first whose class name matches the fully qualified literal. If none matches, it returns
        // false. A renamed or moved service class would make this always return false.
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.melsatix.remotetutor.xmpp.XmppClientService".equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动播放
     *
     * @param act
     * @param videoUrl
     */
    public static void goToPlayerStu(Activity act, String videoUrl) {
        // Wraps one URL in a one-element playlist with an empty cover and title and zero duration,
        // so the player screen gets the same list type as the multi-item overloads.
        List<VodRspData> videoList = new ArrayList<>();
        VodRspData vod = new VodRspData();
        vod.cover = "";
        vod.duration = 0;
        vod.title = "";
        vod.url = videoUrl;
        videoList.add(vod);
        // The list is passed under the "video_url" key, and the cast to Serializable relies on
        // ArrayList being serializable.
        ActivityUtils.goActivity(act, NewVodPlayerActivity.class, "video_url", (Serializable) videoList);
    }

    /**
     * 启动播放
     *
     * @param act
     * @param listData
     */
    public static void goToPlayerStu(Activity act, List<ClassLessonRecordInfoDto> listData) {
        // Builds one playlist entry per record. A null or empty list still opens the player with
        // an empty playlist.
        List<VodRspData> videoList = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            VodRspData vod = null;
            for (int i = 0; i < listData.size(); i++) {
                vod = new VodRspData();
                vod.cover = "";
                // Each record's duration must be a numeric string: Integer.parseInt throws on
                // null, empty or non-numeric values and aborts the whole launch.
                vod.duration = Integer.parseInt(listData.get(i).getDuration());
                // Titles use the 0-based loop index, so the first video is titled "第0个视频".
                vod.title = "第" + i + "个视频";
                vod.url = listData.get(i).getVideo_url();
                videoList.add(vod);
            }
        }
        ActivityUtils.goActivity(act, NewVodPlayerActivity.class, "video_url", (Serializable) videoList);

    }

    /**
     * 启动播放
     *
     * @param act
     * @param listData
     * @param classLessonId
     */
    public static void goToPlayerStu(Activity act, List<ClassLessonRecordInfoDto> listData, String classLessonId) {
        // Same playlist building as the two-argument overload. The result is sent through a Bundle
        // so the lesson id can travel with it.
        List<VodRspData> videoList = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            VodRspData vod = null;
            for (int i = 0; i < listData.size(); i++) {
                vod = new VodRspData();
                vod.cover = "";
                vod.duration = Integer.parseInt(listData.get(i).getDuration());
                vod.title = "第" + i + "个视频";
                vod.url = listData.get(i).getVideo_url();
                videoList.add(vod);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_url", (Serializable) videoList);
        // The lesson id is stored under "classLessonID" next to the playlist, so the player
        // receives both in one Bundle.
        bundle.putString("classLessonID", classLessonId);
        ActivityUtils.goActivity(act, NewVodPlayerActivity.class, bundle);
    }

    /**
     * Fills the class header for the variant whose prices are shown halved and whose lesson counts
     * are shown doubled compared with initClassCourseHeader. Only the two price lines and the
     * lesson count differ; the other fields follow the same logic. The timer argument is handed to
     * TimerUtils.startTimer, and the listener receives any Timer it reports back.
     */
    public static void initClassCourseHeaderFromLMCourse(View headerView, ClassDetailDto info, Timer timer, TimerUtils.OnClassCourseHeaderLis lis) {
        TextView beginDateText = (TextView) headerView.findViewById(R.id.cordet_class_BeginDate);
        //开课时间 status
        TextView itemCount = (TextView) headerView.findViewById(R.id.cordet_class_LessonNumber);
        //课时 "共8课时"
        TextView itemPrice = (TextView) headerView.findViewById(R.id.cordet_class_LessonPrice);
        //课时价格(定价) "0.01鱼丸/课时"
        TextView discountPrice = (TextView) headerView.findViewById(R.id.cordet_class_discountPrice);
        //课时价格(原价) "0.02鱼丸/课时"
        TextView className = (TextView) headerView.findViewById(R.id.cordet_class_Name);
        //班级名称:
        TextView itemStage = (TextView) headerView.findViewById(R.id.cordet_class_Stage_Grade);
        //"初中 高二"
        TextView itemSubject = (TextView) headerView.findViewById(R.id.cordet_class_Subject);
        //"科目 数学"
        TextView teacherName = (TextView) headerView.findViewById(R.id.cordet_class_Teacher);
        //"授课老师"
        TextView teacherRank = (TextView) headerView.findViewById(R.id.cordet_class_Teacher_rank);
        //教师等级
        //"地点"   省+市+区
        TextView address = (TextView) headerView.findViewById(R.id.cordet_class_Province_City_District);

        //"距开课时间" class_RestTime
        TextView class_RestTime = (TextView) headerView.findViewById(R.id.cordet_class_RestTime);
        // 班级状态显示
        TextView cordet_class_joinStatus = (TextView) headerView.findViewById(R.id.cordet_class_joinStatus);

        // This row wraps the knowledge-point text. It is hidden as a whole when there is no
        // knowledge text, so no empty label is left on screen.
        LinearLayout newLayout = (LinearLayout) headerView.findViewById(R.id.cordet_class_Kno0);
        //知识点
        ExpandableTextView kno = (ExpandableTextView) headerView.findViewById(R.id.cordet_class_Kno);
        // The join-status label is derived from the user's own status code, while the countdown
        // further down is chosen from both this code and the class status code.
        cordet_class_joinStatus.setText(JoinStatusUtils.getClassStatus(info.getMyStatus()));

        // An empty or null begin date clears the label rather than leaving text from a previous
        // bind. This matters when the same header view is reused.
        String begintime = info.getBeginDate();
        if (StringUtil.isNotNullOrEmpty(begintime)) {
            begintime = DateConverterUtils.getStrDateByType2(begintime);
            beginDateText.setText("" + begintime);
        } else {
            beginDateText.setText("");
        }

        if (TextUtils.isEmpty(info.getKnowledge())) {
            newLayout.setVisibility(View.GONE);
        } else {
            newLayout.setVisibility(View.VISIBLE);
            kno.setText(info.getKnowledge());
        }
        // A discount of "0.00", "1.00" or empty is treated as no discount, and only the plain
        // halved price is shown. For example, a lesson price of "0.04" shows "0.02鱼丸/课时". The
        // equality checks are on exact strings, so "1" or "0.0" would take the discount branch.
        if (TextUtils.equals(info.getDisCount(), "0.00") || TextUtils.equals(info.getDisCount(), "1.00") || TextUtils.isEmpty(info.getDisCount())) {
            itemPrice.setText(String.format(Locale.US, "%.2f", Double.parseDouble(StringUtil.isNull00(info.getLessonPrice())) / 2.0) + "鱼丸/课时");
        } else {
            // The discount ratio times ten gives the label number. For example, "0.80" becomes
            // 8.0, so the label reads "8.0折价: ".
            float mDisC = Float.parseFloat(info.getDisCount()) * 10;
            String disC = mDisC + "";
            // The discounted figure is the ratio times half the price, formatted to two decimals.
            // For example, ratio "0.80" and price "0.04" give 0.8 × 0.02 = 0.016, shown as "0.02".
            itemPrice.setText(disC + "折价: " + getHalfDiscountPrice(info.getDisCount(), info.getLessonPrice()) + "鱼丸/课时");
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间加横线
            // The struck-through original price is half the lesson price printed with Double's
            // default toString. For example, "0.04" shows "(原价: 0.02鱼丸/课时)" without fixed
            // decimals.
            discountPrice.setText("(原价: " + Double.parseDouble(StringUtil.isNull00(info.getLessonPrice())) / 2.0 + "鱼丸/课时)");
        }
        // Price visibility is decided after the text is set, so when StringUtil.isNull0bool
        // reports the price, the price line is hidden whichever branch filled it.
        if (StringUtil.isNull0bool(info.getLessonPrice())) {
            itemPrice.setVisibility(View.GONE);
        } else {
            itemPrice.setVisibility(View.VISIBLE);
        }
        // The lesson count is doubled for display. For example, a lesson number of "8" shows
        // "共16课时". A non-numeric count throws NumberFormatException.
        itemCount.setText("共" + Integer.parseInt(StringUtil.isNull0(info.getLessonNumber())) * 2 + "课时");

        String bClassName = info.getName();
        if (TextUtils.isEmpty(bClassName)) {
            className.setText("暂无班级名称");
        } else {
            // The emptiness check above is done on the same getName value, so this branch always
            // has a non-empty name to show after the prefix.
            className.setText("班级名称:" + StringUtil.isNull(info.getName()));
        }

        // Only the stage string reaches the label, because switchStageGrade builds its result from
        // the stage code alone.
        itemStage.setText(switchStageGrade(info.getStage(), info.getGrade()));
        itemSubject.setText(StringUtil.isNull(info.getCourseInfoName()));
        teacherName.setText(StringUtil.getPointStr(info.getTeacher()));
        // The rank label shows the raw rank code string, or a placeholder when the code is empty.
        String ranko = info.getTeacherRankCode();
        if (TextUtils.isEmpty(ranko)) {
            teacherRank.setText("职称:" + "暂无");
        } else {
            teacherRank.setText("职称:" + info.getTeacherRankCode());
        }
        //"地点"
        address.setText(switchDistrict(info.getProvince(),
                info.getCity(), info.getDistrict()));

        final String startTime = info.getRecentBeginDate();
        // A user who has quit the class sees no countdown at all. Otherwise the label is shown
        // with either the finished text or a live countdown.
        if (JoinStatusUtils.isQuitClass(info.getMyStatus())) {
            class_RestTime.setVisibility(View.GONE);
        } else {
            class_RestTime.setVisibility(View.VISIBLE);
            if (JoinStatusUtils.isLesFinish(info.getClassStatus())) {
                class_RestTime.setText("课时已完成");
            } else {
                // The countdown starts only when a recent begin date exists. Without one, the
                // label is hidden again, even though it was just made visible.
                if (StringUtil.isNotNullOrEmpty(startTime)) {
                    TimerUtils.startTimer(timer, info.getLessonTitle(), startTime, new TimerUtils.OnTimerLis() {
                        @Override
                        public void getTime(String timer) {
                            // Each tick overwrites the countdown label with the string TimerUtils
                            // produces.
                            class_RestTime.setText(timer);
                        }

                        @Override
                        public void getTimer(Timer tm) {
                            // Any Timer that TimerUtils reports is passed straight to the caller's
                            // listener.
                            lis.getTimer(tm);
                        }
                    });
                } else {
                    class_RestTime.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 获取半价后的折扣价
     *
     * @param zhe
     * @param price
     * @return
     */
    public static String getHalfDiscountPrice(String zhe, String price) {
        // Returns "0.00" when either input is empty, so callers always get a two-decimal string
        // without any parsing. Otherwise both strings are parsed as floats, and a non-numeric
        // value throws NumberFormatException.
        String disPrice = "0.00";
        if (TextUtils.isEmpty(zhe) || TextUtils.isEmpty(price)) {
            return disPrice;
        }
        float dZhe = Float.parseFloat(zhe);
        // The price is halved before the multiplication, matching the halved prices shown by
        // initClassCourseHeaderFromLMCourse. For example, zhe "0.50" and price "10" give 0.5 × 5 =
        // 2.5, shown as "2.50".
        disPrice = String.format("%.2f", ArithUtil.mul(dZhe, Float.parseFloat(price) / 2));
        return disPrice;
    }

    /**
     * 获取折扣价
     *
     * @param zhe
     * @param price
     * @return
     */
    public static String getDiscountPrice(String zhe, String price) {
        // Full-price counterpart of getHalfDiscountPrice: it gives the same "0.00" result on empty
        // input and uses no halving.
        String disPrice = "0.00";
        if (TextUtils.isEmpty(zhe) || TextUtils.isEmpty(price)) {
            return disPrice;
        }
        // The two strings are handed unparsed to ArithUtil.mul, and its result is formatted with
        // two decimals.
        disPrice = String.format("%.2f", ArithUtil.mul(zhe, price));
        return disPrice;
    }

    /**
     * Fills the same header views as initClassCourseHeaderFromLMCourse, but prices and lesson
     * counts are shown exactly as delivered, with no halving or doubling. A change to shared
     * behaviour, such as the countdown or the status label, has to be made in both methods.
     */
    public static void initClassCourseHeader(View headerView, ClassDetailDto info, Timer timer, TimerUtils.OnClassCourseHeaderLis lis) {
        TextView beginDateText = (TextView) headerView.findViewById(R.id.cordet_class_BeginDate);
        //开课时间 status
        TextView itemCount = (TextView) headerView.findViewById(R.id.cordet_class_LessonNumber);
        //课时 "共8课时"
        TextView itemPrice = (TextView) headerView.findViewById(R.id.cordet_class_LessonPrice);
        //课时价格(定价) "0.01鱼丸/课时"
        TextView discountPrice = (TextView) headerView.findViewById(R.id.cordet_class_discountPrice);
        //课时价格(原价) "0.02鱼丸/课时"
        TextView className = (TextView) headerView.findViewById(R.id.cordet_class_Name);
        //班级名称:
        TextView itemStage = (TextView) headerView.findViewById(R.id.cordet_class_Stage_Grade);
        //"初中 高二"
        TextView itemSubject = (TextView) headerView.findViewById(R.id.cordet_class_Subject);
        //"科目 数学"
        TextView teacherName = (TextView) headerView.findViewById(R.id.cordet_class_Teacher);
        //"授课老师"
        TextView teacherRank = (TextView) headerView.findViewById(R.id.cordet_class_Teacher_rank);
        //教师等级
        //"地点"   省+市+区
        TextView address = (TextView) headerView.findViewById(R.id.cordet_class_Province_City_District);

        //"距开课时间" class_RestTime
        TextView class_RestTime = (TextView) headerView.findViewById(R.id.cordet_class_RestTime);
        // 班级状态显示
        TextView cordet_class_joinStatus = (TextView) headerView.findViewById(R.id.cordet_class_joinStatus);

        LinearLayout newLayout = (LinearLayout) headerView.findViewById(R.id.cordet_class_Kno0);
        //知识点
        ExpandableTextView kno = (ExpandableTextView) headerView.findViewById(R.id.cordet_class_Kno);

        cordet_class_joinStatus.setText(JoinStatusUtils.getClassStatus(info.getMyStatus()));
        String begintime = info.getBeginDate();
        if (StringUtil.isNotNullOrEmpty(begintime)) {
            begintime = DateConverterUtils.getStrDateByType2(begintime);
            beginDateText.setText("" + begintime);
        } else {
            beginDateText.setText("");
        }

        if (TextUtils.isEmpty(info.getKnowledge())) {
            newLayout.setVisibility(View.GONE);
        } else {
            newLayout.setVisibility(View.VISIBLE);
            kno.setText(info.getKnowledge());
        }
        // The no-discount test is the same as in the other header variant, but the price string is
        // shown as given after StringUtil.isNull0, without parsing. So a non-numeric price does
        // not throw here.
        if (TextUtils.equals(info.getDisCount(), "0.00") || TextUtils.equals(info.getDisCount(), "1.00") || TextUtils.isEmpty(info.getDisCount())) {
            itemPrice.setText(StringUtil.isNull0(info.getLessonPrice()) + "鱼丸/课时");
        } else {
            float mDisC = Float.parseFloat(info.getDisCount()) * 10;
            String disC = mDisC + "";
            // The discount label uses the full-price getDiscountPrice. For example, ratio "0.80"
            // prefixes "8.0折价: " to the two-decimal product.
            itemPrice.setText(disC + "折价: " + getDiscountPrice(info.getDisCount(), info.getLessonPrice()) + "鱼丸/课时");
            discountPrice.setVisibility(View.VISIBLE);
            discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间加横线
            discountPrice.setText("(原价: " + StringUtil.isNull0(info.getLessonPrice()) + "鱼丸/课时)");
        }
        if (StringUtil.isNull0bool(info.getLessonPrice())) {
            itemPrice.setVisibility(View.GONE);
        } else {
            itemPrice.setVisibility(View.VISIBLE);
        }
        // The lesson count is concatenated as text, so no parsing happens and a non-numeric value
        // is displayed as is.
        itemCount.setText("共" + StringUtil.isNull0(info.getLessonNumber()) + "课时");

        String bClassName = info.getName();
        if (TextUtils.isEmpty(bClassName)) {
            className.setText("暂无班级名称");
        } else {
            className.setText("班级名称:" + StringUtil.isNull(info.getName()));
        }

        itemStage.setText(switchStageGrade(info.getStage(), info.getGrade()));
        itemSubject.setText(StringUtil.isNull(info.getCourseInfoName()));
        teacherName.setText(StringUtil.getPointStr(info.getTeacher()));
        String ranko = info.getTeacherRankCode();
        if (TextUtils.isEmpty(ranko)) {
            teacherRank.setText("职称:" + "暂无");
        } else {
            teacherRank.setText("职称:" + info.getTeacherRankCode());
        }
        //"地点"
        address.setText(switchDistrict(info.getProvince(),
                info.getCity(), info.getDistrict()));

        final String startTime = info.getRecentBeginDate();
        if (JoinStatusUtils.isQuitClass(info.getMyStatus())) {
            class_RestTime.setVisibility(View.GONE);
        } else {
            //直到上课或距已结束
            class_RestTime.setVisibility(View.VISIBLE);
            if (JoinStatusUtils.isLesFinish(info.getClassStatus())) {
                class_RestTime.setText("课时已完成");
            } else {
                if (StringUtil.isNotNullOrEmpty(startTime)) {
                    TimerUtils.startTimer(timer, info.getLessonTitle(), startTime, new TimerUtils.OnTimerLis() {
                        @Override
                        public void getTime(String timer) {
                            class_RestTime.setText(timer);
                        }

                        @Override
                        public void getTimer(Timer tm) {
                            lis.getTimer(tm);
                        }
                    });
                } else {
                    class_RestTime.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 填充课时信息
     *
     * @param itemView
     * @param info
     */
    public static void initView(View itemView, ClassLessonInfoDto info) {
        // Binds one lesson row. The begin and end dates are joined with "至", and the listen count
        // gets a "人" suffix.
        TextView beginDateText = (TextView) itemView.findViewById(R.id.myclassroom_leave_BeginDate);
        TextView descriptionText = (TextView) itemView.findViewById(R.id.myclassroom_leave_LessonDescription);
        TextView titleText = (TextView) itemView.findViewById(R.id.myclassroom_leave_LessonTitle);
        TextView durationText = (TextView) itemView.findViewById(R.id.myclassroom_leave_Duration);
        TextView listenNumberText = (TextView) itemView.findViewById(R.id.myclassroom_leave_listen_number);
        TextView serialText = (TextView) itemView.findViewById(R.id.myclassroom_leave_Serial);
        beginDateText.setText(DateConverterUtils.getStrDateByType0(info.getBeginDate()) + "至"
                + DateConverterUtils.getStrDateByType0(info.getEndDate()));
        descriptionText.setText(StringUtil.isNull(info.getLessonDescription()));
        titleText.setText(StringUtil.isNull(info.getLessonTitle()));
        listenNumberText.setText(StringUtil.isNull0(info.getListenNums()) + "人");
        // The "第" prefix is added before StringUtil.isNull0 sees the value, so for serial 3 the
        // label reads "第3课时".
        serialText.setText(StringUtil.isNull0("第" + info.getSerial()) + "课时");
        // The status must parse as an integer after StringUtil.isNull0, and it chooses both the
        // duration field and its unit below.
        int status = Integer.parseInt(StringUtil.isNull0(info.getStatus()));
        if (status == 4) {
            // 时长以秒为单位
            durationText.setVisibility(View.VISIBLE);
            // Status 4 takes the tutor voice duration in seconds and converts it to milliseconds.
            // For example, "90" becomes 90000 before VideoUtils.fomateDuration formats it.
            durationText.setText(VideoUtils.fomateDuration("" + Long.parseLong(info.getTurtorVoiceDuration()) * 1000L));
        } else if (status == 1) {
            // 时长以分钟为单位
            durationText.setVisibility(View.VISIBLE);
            // Status 1 takes the duration in minutes. For example, "45" becomes 45 × 60 × 1000 =
            // 2700000 ms.
            durationText.setText(VideoUtils.fomateDuration("" + Long.parseLong(info.getDuration()) * 60L * 1000L));
        } else {
            // INVISIBLE rather than GONE keeps the row's layout spacing for other statuses.
            durationText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 判断文件是否是音频
     *
     * @param fileName
     * @return
     */
    public static boolean isAudio(String fileName) {
        // An empty or null name is never audio. Otherwise the check looks for a listed extension
        // as a substring anywhere in the name, not only at the end.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // The case variants are listed one by one. So ".mp3", ".MP3", ".wav", ".WAV", ".aac" and
        // ".m4a" match, but mixed case such as ".Mp3" or upper-case ".AAC" returns false.
        if (fileName.contains(".mp3") || fileName.contains(".MP3")) {
            return true;
        } else if (fileName.contains(".WAV") || fileName.contains(".wav") || fileName.contains(".aac")) {
            return true;
        } else if (fileName.contains(".m4a")) {
            return true;
        }
        return false;
    }

    public static boolean legalPicAddress(String imgPreviewUrl) {
        // True exactly when StringUtil.isNullBool does not report the URL.
        return !StringUtil.isNullBool(imgPreviewUrl);
    }

    /**
     * 删除文件夹的所有文件
     *
     * @param folder
     */
    public static void deleteAllFiles(File folder) {
        // Empties the given folder but leaves the folder itself. listFiles returns null for a
        // non-directory or an unreadable path, and in that case nothing happens.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders are emptied recursively before delete is called, because File.delete
                // only removes a directory once it is empty.
                if (file.isDirectory()) {
                    deleteAllFiles(file); // 对文件递归删除
                    try {
                        file.delete(); // 才删除空文件夹
                    } catch (Exception e) {
                    }
                } else if (file.exists()) {
                    // For a plain file the recursive call finds no listing and returns, so only
                    // the delete below has an effect.
                    deleteAllFiles(file);
                    try {
                        // A failed delete returns false rather than throwing, so files that cannot
                        // be deleted are skipped without any signal to the caller.
                        file.delete();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * 返回学段-年级
     *
     * @param stageCode
     * @param gradeCode
     * @return
     */
    public static String switchStageGrade(String stageCode, String gradeCode) {
        // The result depends only on stageCode passed through StringUtil.isNull. The grade code
        // does not affect the output.
        return StringUtil.isNull(stageCode);
    }

    /**
     * 省/直辖市-城市-区县
     *
     * @param districtInfo
     */
    public static String switchDistrict(String districtInfo, String address, String province) {
        // Returns "" when either of the first two parts is empty. Otherwise it joins them with a
        // hyphen and appends "-" plus the third part only when that part is non-empty. For
        // example, ("A", "B", "") gives "A-B" and ("A", "B", "C") gives "A-B-C".
        String city = "";
        if (TextUtils.isEmpty(districtInfo) || StringUtil.isEmpty(address)) {
            return city;
        }


        city = StringUtil.isNull(districtInfo) + "-" + StringUtil.isNull(address) + (TextUtils.isEmpty(province) ? "" : "-" + StringUtil.isNull(province));
        return city;
    }

    /**
     * 省/直辖市-城市
     *
     * @param province
     * @param address
     * @return
     */
    public static String switchDistrict(String province, String address) {
        // Two-part version: an empty first part gives "", and the second part is appended after a
        // hyphen only when non-empty. For example, ("A", "") gives "A".
        String city = "";
        if (StringUtil.isEmpty(province)) {
            return city;
        }

        city = StringUtil.isNull(province) + (TextUtils.isEmpty(address) ? "" : "-" + StringUtil.isNull(address));
        return city;
    }

    /**
     * Logs in with the given credentials. The password is MD5-hashed with CommonUtil.MD5 for the
     * request and a seconds timestamp is sent with it. The server's Code then selects the
     * follow-up: 1 stores the session, 2 also opens the nickname screen, and anything else clears
     * remembered login flags. Preferences are written from inside the response callback, so they
     * change only after the server answers.
     */
    public static void login(String mUsername, String mPassword, final OnLoginListener listener) {
        // The TIC SDK session is logged out before the new login request is sent.
        MyApplication.getInstance().unLoginTICSDK();
        final Context context = MyApplication.getInstance();
        // The same timestamp is sent as TimeSpan and later stored as CurrentTime, so both hold the
        // same login moment in seconds.
        final String timeSpan = getTimeSpan();
        JSONObject param = new JSONObject();
        try {
            param.put("UserName", mUsername);
            param.put("Password", CommonUtil.MD5(mPassword));
            param.put("TimeSpan", timeSpan);
            param.put("Flat", "");
            param.put("FlatModel", "");
            param.put("FlatSerial", "");
            param.put("TicVersion", "v2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestNoToken(NetUrls.AccountLogin, param, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String getMessage = response.getString("Message");
                    // Code 1 stores the token, timestamp, user name, plain password and login
                    // flags, then saves the parsed first LoginInfoDto entry. The listener is not
                    // called on this branch.
                    if (code == 1) {
                        //正常
                        PreferencesUtils.putString("Token", response.getString("Token"));
                        PreferencesUtils.putLong("CurrentTime", Long.parseLong(timeSpan));
                        PreferencesUtils.putString(KeysPref.UserName, mUsername);
                        PreferencesUtils.putString("Password", mPassword);
                        PreferencesUtils.putBoolean("IsRememberPassword", true);
                        PreferencesUtils.putBoolean("isAytoLogin", true);
                        PreferencesUtils.putBoolean("ISFIRST", false);
                        // 解析用户内容
                        UserModel um = UserModel.getUserModel(response.getJSONArray("LoginInfoDto").getString(0));
                        UserModel.saveUserModel(um);
                    } else if (code == 2) {
                        //填写昵称信息
                        // 自动登录token及现在系统时间保存本地
                        PreferencesUtils.putString("Token", response.getString("Token"));
                        PreferencesUtils.putLong("CurrentTime", Long.parseLong(timeSpan));
                        PreferencesUtils.putString(KeysPref.UserName, mUsername);
                        PreferencesUtils.putString("Password", mPassword);
                        PreferencesUtils.putBoolean("IsRememberPassword", true);
                        PreferencesUtils.putBoolean("isAytoLogin", true);
                        PreferencesUtils.putBoolean("ISFIRST", false);

                        // 解析用户内容
                        UserModel um = UserModel.getUserModel(response.getJSONArray("LoginInfoDto").getString(0).toString());
                        // Same stored fields as code 1, but the user model is saved with the extra
                        // true argument.
                        UserModel.saveUserModel(um, true);

                        Intent intent = new Intent(context, AccountNickNameActivity.class);
                        // The context is the application instance rather than an Activity, and
                        // starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        listener.onFinish();
                    } else if (code == -1) {
                        PreferencesUtils.putBoolean("IsRememberPassword", false);
                        PreferencesUtils.putBoolean("isAytoLogin", false);
                        PreferencesUtils.putBoolean("ISFIRST", false);
                        PreferencesUtils.putString("Password", null);
                        ToastUtil.showToast(getMessage);
                        listener.onFail();
                    } else {
                        PreferencesUtils.putBoolean("IsRememberPassword", false);
                        PreferencesUtils.putBoolean("isAytoLogin", false);
                        PreferencesUtils.putBoolean("ISFIRST", false);
                        PreferencesUtils.putString("Password", null);
                        ToastUtil.showToast(getMessage);
                        listener.onFail();
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field in the response ends here, and the user sees a
                    // generic login-failed toast.
                    e.printStackTrace();
                    ToastUtil.showToast("登录失败");
                    listener.onFail();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport-level failures show the error text and report failure, the same way as
                // a rejected login.
                ToastUtil.showToast(errorMsg);
                listener.onFail();
            }
        });
    }

    public interface OnLoginListener {
        void onFail();

        void onFinish();
    }

    //获取时间戳
    public static String getTimeSpan() {
        // Seconds since the epoch as a decimal string, truncated by integer division. For example,
        // 12345678 ms gives "12345".
        return System.currentTimeMillis() / 1000 + "";
    }

    /**
     * 初始化余额
     */
    public static void initBalance() {
        // Fetches the balance and caches it as a string under KeysPref.Balance. Failures are
        // ignored, so the cached value stays as it was.
        AppUtils.getBalance(new OnResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    if (code == 1) {
                        // 更新鱼丸余额
                        double Balance = response.getDouble("Balance");
                        // The double is stored through string concatenation, so 12.5 is saved as
                        // "12.5" and 10 as "10.0".
                        PreferencesUtils.putString(KeysPref.Balance, Balance + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    public static void getBalance(final OnResultListener listener) {
        // Sends the balance request with the stored token and no body. The listener's onSuccess
        // sees only responses with Code 1; other codes reach onFailure with the server message.
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.GetBalance, null, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    int code = response.getInt("Code");
                    String Message = response.getString("Message");
                    if (code == 1) {
                        listener.onSuccess(response);
                    } else {
                        listener.onFailure(Message);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and neither listener callback runs, so
                    // callers waiting on the listener get no answer.
                    e.printStackTrace();
                    Log.e("getBalance", "JSONException: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                listener.onFailure(errorMsg);
            }
        });
    }

    /**
     * Starts a paid call with a teacher in three dependent steps. FrequentCallUtils checks the
     * balance against teaPrice, then MeetUtils posts the question, then the call screen opens. A
     * failure at any step calls listener.onFail, and later steps are skipped. Quantity is not used
     * in this method.
     */
    public static void goCall(final Activity act, final String teaPrice, final String Quantity,
                              final String qhDesc, final List<String> dataList, final String TeacherAccountID, final String teaName, final onGoCallListener listener) {
        FrequentCallUtils.CheckSufficientBalance(act, teaPrice, new OnResultBackInterface() {
            @Override
            public void onSuccess() {
                // Writes a timestamped log line with the description and the raw image list. A
                // null list is logged as an empty string.
                MyApplication.setSingleLog(MyApplication.getCurrentTime() + "qhDesc:dataList" + qhDesc + ":" + (dataList == null ? "" : dataList.toString()));
                // The image list is flattened into one string by ListUtils.listToStr before it
                // goes into the question bean.
                String imgs = ListUtils.listToStr(dataList);
                //请求发音视频会议参数
                final QuestionCallBean bean = new QuestionCallBean();
                bean.setQHDesc(qhDesc);
                bean.setQHImg(imgs);
                bean.setStuName(PreferencesUtils.getString(KeysPref.Name));
                MeetUtils.updatePostQuestionOnline(bean, TeacherAccountID, new MeetUtils.onMeetingListener() {
                    @Override
                    public void onSuccess(String QHID) {
                        // The question id returned by the server is set on the bean before it is
                        // put into the bundle, so the call screen receives the posted question.
                        bean.setQHID(QHID);
                        MyApplication.setSingleLog(MyApplication.getCurrentTime() + "QuestionCallBean:" + bean.toString());
                        //呼叫老师
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("QuestionCallBean", bean);
                        bundle.putString("TeacherAccountID", TeacherAccountID);
                        bundle.putString("TeaName", teaName);
                        bundle.putString("TeaPrice", teaPrice);
                        // Opens the call screen for a result with request code 15. The listener's
                        // onSuccess runs right after the launch, not when the call ends.
                        ActivityUtils.goActivityForResult(act, SingleOnlineTutorActivity.class, bundle,
                                15);
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailure() {
                        listener.onFail();
                    }
                });
            }

            @Override
            public void onFailure() {
                listener.onFail();
            }
        });
    }


    public interface onGoCallListener {
        void onSuccess();

        void onFail();
    }

    /**
     * 获取老师详情
     *
     * @param TeacherID
     * @param lis
     */
    public static void getTeaBasicInfo(String TeacherID, final OnTeaBasicInfoLis lis) {
        // Requests a teacher's basic information by id. Success delivers a parsed
        // TeacherBasicInfoDto; a non-1 Code shows the server message and calls onFail.
        JSONObject param = new JSONObject();
        try {
            param.put("TeacherID", TeacherID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.QuestionHelpGetTeacherBasicInformation, param, new
                VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            int code = response.getInt("Code");
                            String Message = response.getString("Message");
                            if (code == 1) {
                                // The DTO is read from the GetTeacherBasicInformationInfoDto
                                // object and converted through GsonHelper.
                                TeacherBasicInfoDto teaBasicD = GsonHelper.fromJson(response
                                        .getJSONObject("GetTeacherBasicInformationInfoDto").toString(), TeacherBasicInfoDto.class);
                                lis.getTeaInfo(teaBasicD);
                            } else {
                                ToastUtil.showToast(Message);
                                lis.onFail();
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed, and neither getTeaInfo nor
                            // onFail runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        lis.onFail();
                    }
                });
    }

    public interface OnTeaBasicInfoLis {
        void getTeaInfo(TeacherBasicInfoDto teaBasicD);

        void onFail();
    }

    /**
     * 选择查看素材、检测题或课后作业
     *
     * @param act
     * @param ClassLessonID
     * @param typeID
     */
    public static void seeMaterialsOrWork(final Activity act, final String ClassLessonID, final int typeID) {
        // Shows a single-choice list of five options with the first preselected. The chosen
        // position maps to a screen and a before/during-class flag. The case order below follows
        // the option array index, not visual order.
        DialogUtil.showSingleListDialog(act, "请选择检测题或素材", new String[]{"预习素材", "预习检测", "课堂素材", "课堂检测", "课后作业"}, "确认", "取消",
                0, new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int result, Dialog dialog, int position) {
                        // Only result 0 acts on the selection; any other result just closes the
                        // dialog.
                        if (result == 0) {
                            Bundle bundle = new Bundle();
                            switch (position) {
                                // Positions 1 and 3 open the test screen, and positions 0 and 2
                                // open the material screen. The lower index of each pair sets
                                // IsTeachingBefore to true.
                                case 1:
                                    dialog.dismiss();
                                    bundle.putString("ClassLessonID", ClassLessonID);
                                    bundle.putBoolean("IsTeachingBefore", true);//true:课前检测,false:课中检测
                                    ActivityUtils.goActivity(act, ClassRoomDetailActivity.class, bundle);
                                    break;
                                case 0:
                                    dialog.dismiss();
                                    bundle.putString("ClassLessonID", ClassLessonID);
                                    bundle.putBoolean("IsTeachingBefore", true);//true:课前素材,false:课中素材
                                    ActivityUtils.goActivity(act, ClassRoomMaterialActivity.class, bundle);
                                    break;
                                case 3:
                                    dialog.dismiss();
                                    bundle.putString("ClassLessonID", ClassLessonID);
                                    bundle.putBoolean("IsTeachingBefore", false);//true:课前检测,false:课中检测
                                    ActivityUtils.goActivity(act, ClassRoomDetailActivity.class, bundle);
                                    break;
                                case 2:
                                    dialog.dismiss();
                                    bundle.putString("ClassLessonID", ClassLessonID);
                                    bundle.putBoolean("IsTeachingBefore", false);//true:课前素材,false:课中素材
                                    ActivityUtils.goActivity(act, ClassRoomMaterialActivity.class, bundle);
                                    break;
                                // Homework gets its own bundle that carries the caller's typeID as
                                // a string as well as the lesson id.
                                case 4:
                                    dialog.dismiss();
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("TypeID", typeID + "");
                                    bundle1.putString("ClassLessonID", ClassLessonID);
                                    ActivityUtils.goActivity(act, ClassCourseHomeWorkActivity.class, bundle1);
                                    break;
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Holds the dialog currently built by checkVersion. Each check replaces it, the close handler
     * dismisses it and nulls it, and the download handler only dismisses it.
     */
    public static Dialog dialog;

    /**
     * Walks the direct children and collects NumberPickers. When a LinearLayout child has pickers
     * somewhere inside, those are returned at once instead of the pickers gathered so far. So the
     * result is either the pickers found at this level before that point, or the first non-empty
     * nested group.
     */
    private static List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 调整 NumberPicker 宽度
     */
    public static void resizePikcer(FrameLayout tp) {
        // Each picker's width is one sixth of the default display width. For example, a 1080 px
        // wide screen gives 180 px per picker, with 5 px left and right margins.
        Display d = ((WindowManager) JarApplication.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = d.getWidth() / 6;// 自适应屏幕宽
        List<NumberPicker> npList = AppUtils.findNumberPicker(tp);
        for (NumberPicker np : npList) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            // The first TextView found inside each picker gets 18sp text.
            findNumberPicker1(np).setTextSize(18);// 修改字体大小
            np.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the first TextView child. If a LinearLayout comes first, it returns whatever the
     * search of that layout finds, even null, without checking later siblings. A null group or no
     * match gives null.
     */
    public static TextView findNumberPicker1(ViewGroup viewGroup) {
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof TextView) {
                    return (TextView) child;
                } else if (child instanceof LinearLayout) {
                    return findNumberPicker1((ViewGroup) child);
                }
            }
        }
        return null;
    }

    /**
     * 版本更新
     *
     * @param mHasRemark
     * @param listener
     */
    public static void checkVersion(final Context mContext, final boolean mHasRemark, final onCheckVersionListener listener) {
        // While a download is flagged on the application, no new check starts, which stops a
        // second update from running alongside the first.
        if (MyApplication.apkDownload) {
            ToastUtil.showToast("正在下载,请勿重复更新!");
            return;
        }
        JSONObject postJsonObject = new JSONObject();
        try {
            // Sends fixed type codes "1" and "1" for the app and device type, without a token.
            postJsonObject.put("APPType", "1");
            postJsonObject.put("DeviceType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = NetUrls.CommonGetAPPVersion;
        VolleyClient.getInstance().sendHttpRequestNoToken(url, postJsonObject, new
                VolleyClient.IProcessHttpResult() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        final APPVersionInfo info;
                        try {
                            int code = response.getInt("Code");
                            if (code == 1) {
                                // Only the first entry of GetAPPVersionInfoDto is read. Its
                                // AppCode must be numeric, or Integer.valueOf throws into the
                                // catch below.
                                info = GsonHelper.fromJson(response.getJSONArray("GetAPPVersionInfoDto")
                                        .getJSONObject(0).toString(), APPVersionInfo.class);
                                int version = Integer.valueOf(info.getAppCode());
                                int currentVersion = CommonUtil.getAppVersionCode(mContext);
                                System.out.println(">>>CommonGetAPPVersion version currentVersion:" + version + " " + currentVersion);
                                // The server's version code and download path are stored on every
                                // successful check, even when no update is offered.
                                PreferencesUtils.putInt("AppCode", version);
                                PreferencesUtils.putString("AppPath", info.getAppPath());
                                View updatemModel;
                                ImageView mBgView;
                                int screenWidth = AppDisplayHelper.getScreenWidth(mContext);

                                // The banner is 80% of screen width on phones and 60% otherwise,
                                // and its height is 0.375 of that width. For example, 1080 px on a
                                // phone gives 864 × 324 px.
                                int mBgWidth = MyApplication.IsPhone ? (int) (screenWidth * 0.8) : (int) (screenWidth * 0.6);
                                int mBgHeight = (int) (mBgWidth * 0.375);
                                updatemModel = LayoutInflater.from(mContext).inflate(R.layout.app_check_version_dialog_layout, null);
                                mBgView = (ImageView) updatemModel.findViewById(R.id.check_version_bg_iv);
                                mBgView.setLayoutParams(new RelativeLayout.LayoutParams(mBgWidth, mBgHeight));

                                ImageView mCloseView = (ImageView) updatemModel.findViewById(R.id.check_version_close_iv);
                                TextView mTitleView = (TextView) updatemModel.findViewById(R.id.check_version_tv);
                                TextView mContentV = (TextView) updatemModel.findViewById(R.id.check_version_content_tv);
                                RelativeLayout mDownloadV = (RelativeLayout) updatemModel.findViewById(R.id.check_version_dowload_rlyt);

                                String title = "课鱼全新版本V" + info.getAppVersion() + "抢先体验";
                                mTitleView.setText(title);
                                mContentV.setText(info.getRemark());

                                mCloseView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Closing clears the shared field as well, so later null
                                        // checks see no dialog.
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                            dialog = null;
                                        }
                                    }
                                });

                                mDownloadV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtil.showToast("开始下载最新版本");
                                        // Dismisses the dialog, then passes the app path from this
                                        // response to the listener, with "" appended so a null
                                        // path reaches it as "null".
                                        dialog.dismiss();
                                        if (listener != null) {
                                            listener.onUploadSuccess(info.getAppPath() + "");
                                        }

                                    }
                                });

                                // The dialog is created and given its content on every successful
                                // response, but it is shown only when the server version is
                                // higher.
                                dialog = new Dialog(mContext, com.tencent.tic.R.style.dialog);
                                dialog.setContentView(updatemModel);
                                if (version > currentVersion) {
                                    // UpgradeFlag "1" makes the update forced. The close icon is
                                    // hidden, and the dialog cannot be cancelled with Back or by
                                    // touching outside, so download is the only way out. A null
                                    // flag throws here and is caught below.
                                    if (info.getUpgradeFlag().equals("1")) {
                                        mCloseView.setVisibility(View.GONE);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        dialog.setCancelable(false);// 是否可以按BACK退出
                                        dialog.setCanceledOnTouchOutside(false);// 是否可以点击屏幕其他部分退出
                                        DialogUtil.show(mContext, dialog);
                                    } else {
                                        mCloseView.setVisibility(View.VISIBLE);
                                        DialogUtil.show(mContext, dialog);
                                    }
                                } else {
                                    // mHasRemark controls whether an up-to-date result is
                                    // announced, so a check started without it stays silent when
                                    // there is nothing to install.
                                    if (mHasRemark)
                                        ToastUtil.showToast("当前应用已是最新版本");
                                }
                            } else {
                                if (mHasRemark)
                                    ToastUtil.showToast("当前应用已是最新版本");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showToast("网络错误");
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtil.showToast(errorMsg);
                    }
                }
        );
    }

    public interface onCheckVersionListener {
        void onUploadSuccess(String filePath);
    }

    /**
     * 当前activity隐藏软键盘
     */
    public static void closeAllKeyNBoard(BaseActivity activity) {
        // Hides the soft keyboard using the window token of the activity's decor view, so no
        // focused view needs to be known. A null InputMethodManager is skipped.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 隐藏所有软键盘
     */
    public static void closeAllKeyNBoard(FragmentActivity activity) {
        // Same as the BaseActivity overload, for any FragmentActivity.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * Sets the bar to the parsed rating and a word label. [0, 2.5] gives 差评, (2.5, 4.0) gives 中评,
     * and 4.0 or above gives 好评. For example, 3.5 gives 中评. A negative value updates the bar but
     * leaves the label text unchanged. The string must parse as a float.
     */
    public static void initRating(String strDegree, TextView satisfactionV, RatingBar ratingBarView) {
        Float degreeFloat = Float.valueOf(0);
        degreeFloat = Float.parseFloat(strDegree);
        ratingBarView.setRating(degreeFloat);
        if (degreeFloat >= 0 && degreeFloat <= 2.5) {
            //"差评"
            satisfactionV.setText("差评");
        } else if (degreeFloat > 2.5 && degreeFloat < 4.0) {
            //"中评"
            satisfactionV.setText("中评");
        } else if (degreeFloat >= 4.0) {
            //"好评"
            satisfactionV.setText("好评");
        }
    }

    /**
     * Shows the score with a "分" suffix. An empty or null string shows "0.0分", and "4.5" shows
     * "4.5分".
     */
    public static void initRatingCent(String strDegree, TextView fenShu) {
        Float degreeFloat = Float.valueOf(0);
        if (!TextUtils.isEmpty(strDegree)) {
            degreeFloat = Float.parseFloat(strDegree);
        }
        fenShu.setText(degreeFloat + "分");
    }

    /**
     * 将文本中的表情转换为图文
     *
     * @param ss
     */
    public static SpannableString switchEvaStr(String ss) {
        // Converts emoticon markers in the text into image spans through ParseEmojiMsgUtil, using
        // the application context.
        return ParseEmojiMsgUtil.getExpressionString0(MyApplication.getInstance(), ss);
    }


}
