/*
 * Shows a paid video series with its description, lesson count and lesson list, plus a collect
 * toggle, a complaint entry and a buy button. initData reads three Serializable arguments, fills
 * the screen, then getTotalPrice asks the server for balance, price and purchase state. Presenter
 * replies come back through getCourseList, getVideoInfo and loadError; a non-empty list loads its
 * first lesson's detail, which redraws the collect toggle. A buy tap checks the stored balance,
 * then a confirm dialog leads to buyVideo. EventBus messages switch the current lesson or reload
 * the list and price.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetail;
import com.melsatix.remotetutor.activity.bean.VideoCourseDetailInfo;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.utils.ArithUtil;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VideoApplyUtils;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.activity.utils.inter.OnResultBackInterface;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.adapter.VideoCourseListAdapter;
import com.melsatix.remotetutorapp.base.fragment.BaseMvpFragment;
import com.melsatix.remotetutorapp.presenter.VideoDetailPresenter;
import com.melsatix.remotetutorapp.ui.activity.VideoCourseComplainActivity;
import com.melsatix.remotetutorapp.view.VideoDetailView;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:新视频详情
 */
public class VideoDetailFragmentNew extends BaseMvpFragment<VideoDetailPresenter> implements VideoDetailView {
    /**
     * Set by initData, getVideoInfo and the collect callbacks; collect taps act only on exactly
     * "0" or "1".
     */
    private String collectStatus;
    /**
     * Series-level data from the "Info" argument; its CourseTitleID keys every price, purchase and
     * list request, so refresh, buy and event handling all depend on initData having set it.
     */
    private VideoCourseDetailInfo videoCourseDetailInfo;
    private VideoCourseDetail videoCourseDetail;//视频列表里传来的详情数据
    /**
     * Each getCourseList reply replaces this list outright, with no merging; initData first
     * overwrites the empty list with the "videoCourseList" argument.
     */
    private List<VideoDetailInfo> videoCourseList = new ArrayList<>();
    private VideoCourseListAdapter videoCourseListAdapter;
    /**
     * Both prices are set only by a Code 1 price reply and always hold the same value there;
     * finalPrice is the one the buy check and the dialog use.
     */
    private String totalPrice;//视频总价格
    private String finalPrice;//实际支付价格
    /**
     * Lesson that collect and uncollect act on: it starts from the passed-in detail, then follows
     * the first item of a reloaded list or the id in a "changeVideo" event.
     */
    private String courseID;
    /**
     * Balance string from the same price reply; until that reply arrives, it and finalPrice are
     * null.
     */
    private String balance;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    @BindView(R.id.tv_video_describe)
    TextView tv_video_describe;//视频描述
    @BindView(R.id.tv_video_total)
    TextView tv_video_total;//课时
    @BindView(R.id.rcy_video_list)
    RecyclerView rcy_video_list;
    @BindView(R.id.iv_complain)
    ImageView iv_complain;//投诉
    @BindView(R.id.iv_collect)
    ImageView iv_collect;//收藏
    @BindView(R.id.tv_collect)
    TextView tv_collect;//收藏
    @BindView(R.id.tv_no_understand)
    TextView tv_no_understand;//没有看懂
    @BindView(R.id.tv_buy)
    TextView tv_buy;//总价

    @Override
    public boolean useButterKnife() {
        return true;
    }

    @Override
    public boolean useEvent() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_detail_new;
    }

    @Override
    protected VideoDetailPresenter createPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    public void initView() {
        refreshlayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //刷新
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // getTotalPrice runs on every pull but never closes the indicator; only the list
                // path does, through getCourseList or loadError, or at once when the series has no
                // id.
                getTotalPrice();
                if (!TextUtils.isEmpty(videoCourseDetailInfo.getCourseTitleID())) {
                    mPresenter.getCourseList(videoCourseDetailInfo.getCourseTitleID());
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void initData() {
        // All three argument keys must be present: the first and third are dereferenced a few
        // lines below without a null check.
        videoCourseDetailInfo = (VideoCourseDetailInfo) getArguments().getSerializable("Info");
        videoCourseList = (List<VideoDetailInfo>) getArguments().getSerializable("videoCourseList");
        videoCourseDetail = (VideoCourseDetail) getArguments().getSerializable("videoCourseDetail");
        // The leading spaces indent the first line of the description text.
        tv_video_describe.setText("     " + StringUtil.isNull1(videoCourseDetailInfo.getDescribe()));
        tv_video_total.setText("(共 " + StringUtil.isNull0(videoCourseDetailInfo.getCourseCount()) + " 课时)");
        videoCourseListAdapter = new VideoCourseListAdapter();
        rcy_video_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcy_video_list.setAdapter(videoCourseListAdapter);
        videoCourseListAdapter.setNewData(videoCourseList);
        // The starting courseID and collect state come from the detail passed in, so the toggle is
        // drawn correctly before any request returns.
        courseID = videoCourseDetail.getCourseID();
        collectStatus = videoCourseDetail.getIsColletCourse();
        setStatus(collectStatus);
        getTotalPrice();
    }

    @Override
    public void getCourseList(List<VideoDetailInfo> videoCourseList) {
        // Closes the indicator first, so a pull ends even when the reply is empty.
        refreshlayout.finishRefresh();
        this.videoCourseList = videoCourseList;
        videoCourseListAdapter.setNewData(videoCourseList);
        // Only a non-empty reply changes courseID: the first lesson becomes current and its detail
        // is requested, which returns in getVideoInfo. An empty reply keeps the previous courseID
        // and collect state.
        if (videoCourseList.size() > 0) {
            courseID = videoCourseList.get(0).getCourseID();
            mPresenter.getVideoInfo(courseID);
        }
    }

    @Override
    public void loadError() {
        // Only closes the indicator; the list, prices and collect state keep their previous
        // values.
        refreshlayout.finishRefresh();
    }

    @Override
    public void getVideoInfo(VideoCourseDetail videoCourseDetail) {
        // Replacing the stored detail makes later complaint taps use this lesson's teacher and
        // course ids.
        this.videoCourseDetail = videoCourseDetail;
        collectStatus = videoCourseDetail.getIsColletCourse();
        setStatus(collectStatus);
    }

    private void setStatus(String status) {
        // Only "1" draws the collected icon; "0" and every other value, e.g. "2", draw it as not
        // collected.
        switch (status) {
            case "0":
                switchCollect(false);
                break;
            case "1":
                switchCollect(true);
                break;
            default:
                switchCollect(false);
                break;
        }
    }

    @OnClick({R.id.iv_collect, R.id.tv_collect, R.id.iv_complain, R.id.tv_complain, R.id.tv_no_understand, R.id.tv_buy})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
            case R.id.tv_collect:
                // The request uses the courseID field, so after a "changeVideo" event it targets
                // the new lesson even before that lesson's detail returns. State and icon flip
                // only in onSuccess; on failure both stay unchanged.
                if (TextUtils.equals(collectStatus, "0")) {
                    VideoApplyUtils.collect(courseID, new OnResultBackInterface() {
                        @Override
                        public void onSuccess() {
                            collectStatus = "1";
                            switchCollect(true);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else if (TextUtils.equals(collectStatus, "1")) {
                    VideoApplyUtils.disCollect(courseID, new OnResultBackInterface() {
                        @Override
                        public void onSuccess() {
                            collectStatus = "0";
                            switchCollect(false);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                }
                break;
            case R.id.iv_complain:
            case R.id.tv_complain:
                // Both ids come from videoCourseDetail, which getVideoInfo replaces, so they
                // follow the most recently loaded lesson.
                Intent intent = new Intent(getContext(), VideoCourseComplainActivity.class);
                intent.putExtra("TeacherAccountID", videoCourseDetail.getTeacherAccountID());
                intent.putExtra("CourseID", videoCourseDetail.getCourseID());
                startActivity(intent);
                break;
            case R.id.tv_no_understand:
                break;
            case R.id.tv_buy:
                // balance and finalPrice come from the last price reply. When ArithUtil.compare
                // returns false, a toast appears, recharge opens with subGetString(finalPrice,
                // balance) under "buyvideoprice", and no dialog is shown.
                if (!ArithUtil.compare(balance, finalPrice)) {
                    ToastUtil.showToast("您的账户余额为" + balance + "鱼丸,购买该系列视频需要花费" + finalPrice + "鱼丸,请立即充值!");
                    Bundle bundle = new Bundle();
                    bundle.putString("buyvideoprice", "" + ArithUtil.subGetString(finalPrice, balance));
                    ActivityUtils.goActivity(getActivity(), RechargeActivity.class, bundle);
                    return;
                }
                showBuyVideoDialog();
                break;
        }
    }

    //获取系列视频价格及购买状态
    private void getTotalPrice() {
        // A JSONException from put is only logged; the request is sent anyway.
        JSONObject obj = new JSONObject();
        try {
            obj.put("CourseTitleID", videoCourseDetailInfo.getCourseTitleID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.BuyCourseTitleNeedPrice, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject resultJsonObject) {
                try {
                    int code = resultJsonObject.getInt("Code");
                    String message = resultJsonObject.getString("Message");
                    // Only Code 1 updates balance and both prices; any other code shows the
                    // server's Message and keeps the old values, and a missing key throws into the
                    // catch, which skips the remaining steps.
                    if (code == 1) {
                        balance = resultJsonObject.getString("Balance");
                        //总的价格
                        totalPrice = resultJsonObject.getString("CourseTitlePrice");
                        finalPrice = totalPrice;//实际价格
                        //根据NoBuyCount 判断是否已经购买过该系列视频
                        if (TextUtils.equals(resultJsonObject.getString("NoBuyCount"), "0")) {
                            //已经购买过该系列视频
                            tv_buy.setText("已购买");
                            tv_buy.setBackgroundResource(R.drawable.bg_shape_videocourse_gray);
                            tv_buy.setEnabled(false);
                        } else {
                            // getValue gives two decimals, e.g. a price of "30" shows as "购买
                            // (30.00鱼丸)", and an unparseable price puts "format error" inside the
                            // label.
                            tv_buy.setText("购买 (" + getValue(totalPrice) + "鱼丸)");
                        }
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showToast(err);
            }
        });
    }

    private void showBuyVideoDialog() {
        DialogUtil.showConfirmCancelDialog(getContext(), "提示", "该系列视频为收费视频，总金额(" + finalPrice + "鱼丸)确认购买该视频吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
            @Override
            public void onDialogResult(int choice, Dialog dialog, int index) {
                // Choice 0 buys, but only when the series has an id, and closes the dialog either
                // way; 2 only closes it; any other value leaves it open.
                switch (choice) {
                    case 0:
                        if (!TextUtils.isEmpty(videoCourseDetailInfo.getCourseTitleID())) {
                            buyVideo();
                        }
                        dialog.dismiss();
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                    default:

                        break;
                }
            }
        });
    }

    /**
     * 购买系列视频
     */
    private void buyVideo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("CourseTitleID", videoCourseDetailInfo.getCourseTitleID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.StuBuyCourseTitle, obj, new VolleyClient.IProcessHttpResult() {
            @Override
            public void onSuccess(JSONObject resultJsonObject) {
                try {
                    int code = resultJsonObject.getInt("Code");
                    String message = resultJsonObject.getString("Message");
                    // On Code 1 the button is locked the same way the price reply locks it, the
                    // list is reloaded for the new purchase state, and a "hasBuy" event carrying
                    // true goes to other subscribers.
                    if (code == 1) {
                        //成功
                        ToastUtil.showToast("购买成功");
                        //按钮变为已购买
                        tv_buy.setText("已购买");
                        tv_buy.setBackgroundResource(R.drawable.bg_shape_videocourse_gray);
                        tv_buy.setEnabled(false);
                        //刷新视频列表
                        if (!TextUtils.isEmpty(videoCourseDetailInfo.getCourseTitleID())) {
                            mPresenter.getCourseList(videoCourseDetailInfo.getCourseTitleID());
                        }
                        EventBusModel eventBusModel = new EventBusModel("hasBuy", true);
                        EventBus.getDefault().post(eventBusModel);
                    } else if (code == -1) {
                        //余额不足
                        ToastUtil.showToast("您的账户余额不足,请立即充值!");
                        // Unlike the tap-time balance check, this passes no bundle, so recharge
                        // gets no shortfall amount.
                        ActivityUtils.goActivity(getActivity(), RechargeActivity.class, null);
                    } else {
                        ToastUtil.showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtil.showToast(err);
            }
        });
    }

    /**
     * Only redraws the icon and label; every caller sets collectStatus itself, so the two stay in
     * step.
     */
    private void switchCollect(boolean b) {
        if (b) {
            iv_collect.setImageResource(R.drawable.ic_collect_yes);
            tv_collect.setText("已收藏");
        } else {
            iv_collect.setImageResource(R.drawable.ic_collect_no);
            tv_collect.setText("收藏");
        }
    }

    /**
     * Runs on the main thread. "changeVideo" carries a lesson id as its object and reloads only
     * that lesson's detail. "update_videodetail_list" needs a series id. "videoPrice" checks that
     * its object is a non-empty id, but the request still uses this fragment's own CourseTitleID.
     * Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(EventBusModel eventBusModel) {
        if (TextUtils.equals(eventBusModel.getType(), "changeVideo")) {
            //选择另一个视频
            courseID = (String) eventBusModel.getObject();
            mPresenter.getVideoInfo(courseID);
        } else if (TextUtils.equals(eventBusModel.getType(), "update_videodetail_list")) {
            if (!TextUtils.isEmpty(videoCourseDetailInfo.getCourseTitleID())) {
                mPresenter.getCourseList(videoCourseDetailInfo.getCourseTitleID());
                // A lesson was bought: the series price changes with it, as after "videoPrice".
                getTotalPrice();
            }
        } else if (TextUtils.equals(eventBusModel.getType(), "videoPrice")) {
            String courseTitleID = (String) eventBusModel.getObject();
            if (!TextUtils.isEmpty(courseTitleID)) {
                getTotalPrice();
            }
        }
    }

    public String getValue(String price) {
        double nrRowSum = 0;
        try {
            // Formats to two decimals in the default locale, e.g. "12.5" gives "12.50" and "7"
            // gives "7.00"; text that does not parse returns "format error".
            nrRowSum = Double.parseDouble(price);
            return String.format("%.2f", nrRowSum);
        } catch (NumberFormatException e) {
            return "format error";
        }
    }
}
