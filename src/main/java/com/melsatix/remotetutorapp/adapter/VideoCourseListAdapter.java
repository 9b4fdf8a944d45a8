/*
 * Binds video course rows (title, creation date, buy button, homework button) and handles buying,
 * opening homework, and selecting a video. A buy tap shows a confirm dialog. Confirming posts a
 * purchase request, and the response decides between marking the item bought, opening recharge, or
 * showing the server message. Results and row selections go out as EventBus events. The shared
 * curPosition field links a selected row to a later purchase.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.miratra.util.ActivityUtils;
import com.miratra.util.DateConverterUtils;
import com.miratra.util.DialogUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.BuyCourseBean;
import com.melsatix.remotetutor.activity.bean.EventBusModel;
import com.melsatix.remotetutor.activity.bean.VideoDetailInfo;
import com.melsatix.remotetutor.activity.onlinecourse.videodetail.VideoCourseHomeWorkActivity;
import com.melsatix.remotetutor.activity.utils.NetUrls;
import com.melsatix.remotetutor.activity.utils.VolleyClient;
import com.melsatix.remotetutor.model.BaseRecyclerAdapter;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.wxapi.RechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCourseListAdapter extends BaseRecyclerAdapter<VideoDetailInfo,VideoCourseListAdapter.ViewHolder> {
    /**
     * Position of the row last tapped on rl_root, starting at 0. A successful purchase posts
     * "hasBuy" only when it equals the bought row's position.
     */
    private int curPosition = 0;

    public VideoCourseListAdapter() {
        super(R.layout.item_video_course_list);
        boolean isPhone = MyApplication.IsPhone;
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final VideoDetailInfo item, final int position) {
        holder.tv_course_title.setText(item.getName());
        // The numeric creation date is turned into a String by concatenation before formatting.
        holder.tv_course_time.setText(DateConverterUtils.getStrDateByType2(item.getCreateDate()+""));
        // Only "0" (not bought) and "1" (bought) change the views. Any other status leaves a
        // recycled holder showing the previous item's state. A null status throws, since a switch
        // on a null String does.
        switch (item.getStuStatus()) {
            case "0" :
                holder.tv_buy.setText("购买("+item.getPrice()+"鱼丸)");
                // Restores the layout's original background saved in the ViewHolder. This undoes
                // the gray background a recycled holder may have been given in the "1" branch.
                holder.tv_buy.setBackgroundDrawable(holder.buyBackground);
                holder.tv_buy.setEnabled(true);
                holder.tv_homework.setVisibility(View.GONE);
                break;

            case  "1" :
                holder.tv_buy.setText("已购买");
                holder.tv_buy.setBackgroundResource(R.drawable.bg_shape_videocourse_gray);
                holder.tv_buy.setEnabled(false);
                holder.tv_homework.setVisibility(View.VISIBLE);
                break;
        }


        // Listeners are reattached on every bind, so the final item and position they capture
        // always belong to the row's current item.
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showConfirmCancelDialog(mContext, "提示", "总金额(" + item.getPrice() + "元)确认购买该视频课程吗？", "确认", "取消", new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onDialogResult(int arg0, Dialog dialog, int arg1) {
                        // A result of 0 sends the purchase request, 2 only dismisses the dialog,
                        // and any other value leaves the dialog open.
                        switch (arg0) {
                            case 0:

                                JSONObject object = new JSONObject();

                                try {
                                    object.put("CourseID", item.getCourseID());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The request runs asynchronously, so the dialog is dismissed
                                // below without waiting for onSuccess or onFailure.
                                VolleyClient.getInstance().sendHttpRequestWithToken(NetUrls.ExcStuBuyCourse, object, new VolleyClient.IProcessHttpResult() {
                                    @Override
                                    public void onSuccess(JSONObject response) {
                                        try {
                                            int Code = response.getInt("Code");
                                            String Message = response.getString("Message");
                                            // Message and Data are read before Code is checked. A
                                            // response missing either key jumps to the catch
                                            // block, even with Code 1, and shows nothing.
                                            String Data = response.getString("Data");
                                            if (Code == 1) {
                                                // 购买成功
                                                ToastUtil.showToast("购买成功！");
                                                // Marking the item bought and calling
                                                // notifyDataSetChanged rebinds all rows, so this one
                                                // takes the "1" branch: gray, disabled buy button
                                                // and visible homework button.
                                                item.setStuStatus("1");
                                                notifyDataSetChanged();

                                                // 发送视频价格
                                                EventBusModel model = new EventBusModel("videoPrice", item.getPrice());
                                                EventBus.getDefault().post(model);

                                                // Example: if the user tapped row 3 and then bought
                                                // row 3, "hasBuy" is posted. Buying row 5 while row
                                                // 3 is selected posts only "videoPrice".
                                                if (curPosition == position) {
                                                    EventBusModel modelHasBuy = new EventBusModel("hasBuy", true);
                                                    EventBus.getDefault().post(modelHasBuy);
                                                }
                                            } else if (Code == -1) {
                                                // 账户余额不足，购买失败
                                                BuyCourseBean buyCourseBean = JSON.parseObject(Data, BuyCourseBean.class);
                                                ToastUtil.showToast("您的账户余额为" + buyCourseBean.getBalance() + "鱼丸,该视频需要花费" + buyCourseBean.getCoursePrice() + "鱼丸,请立即充值!");
                                                Bundle bundle = new Bundle();
                                                bundle.putString("buyvideoprice", buyCourseBean.getCoursePrice());
                                                ActivityUtils.goActivity((Activity) mContext,RechargeActivity.class,bundle);
                                            } else {
                                                // 购买失败
                                                ToastUtil.showToast(Message);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        ToastUtil.showToast(error);
                                    }
                                });


                                // 隐藏对话框
                                dialog.dismiss();
                                break;
                            case 2:
                                // 隐藏对话框
                                dialog.dismiss();
                                break;
                        }
                    }
                });
            }
        });

        holder.tv_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("CourseID", item.getCourseID());
                // The cast requires mContext to be an Activity, which also holds for the recharge
                // navigation above.
                ActivityUtils.goActivity((Activity) mContext, VideoCourseHomeWorkActivity.class, mBundle);
            }
        });


        holder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the selection before posting "changeVideo" with the course ID, so a
                // later purchase of this row can be matched against it.
                curPosition = position;
                EventBusModel model = new EventBusModel("changeVideo",item.getCourseID());
                EventBus.getDefault().post(model);
            }
        });

    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_title)
        TextView tv_course_title;
        @BindView(R.id.tv_course_time)
        TextView tv_course_time;
        @BindView(R.id.tv_buy)
        TextView tv_buy;
        @BindView(R.id.rl_root)
        RelativeLayout rl_root;
        @BindView(R.id.tv_homework)
        TextView tv_homework;
        /**
         * Captured once from the inflated layout, before any bind replaces the background, so the
         * "0" branch can restore it.
         */
        Drawable buyBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind must run before reading tv_buy, which it fills.
            ButterKnife.bind(this, itemView);
            buyBackground = tv_buy.getBackground();
        }
    }
}
