/*
 * Binds MessageAllBean items into message rows showing the date, the title, a status icon, a
 * heading chosen from the message type code, and a selection checkbox. The caller supplies the row
 * layout and the initial data.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.model.MessageAllBean;

import java.util.List;

public class MessageAllAdapter extends BaseQuickAdapter<MessageAllBean, BaseViewHolder> {

    public MessageAllAdapter(int layoutResId, @Nullable List<MessageAllBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MessageAllBean item) {
        CheckBox checkBox=viewHolder.getView(R.id.adapter_message_all_checkbox);
        TextView titleTv=viewHolder.getView(R.id.adapter_message_all_title_tv);
        ImageView statusIv=viewHolder.getView(R.id.adapter_message_all_status_iv);
        viewHolder.setText(R.id.adapter_message_all_date_tv,item.getCreateDate());//设置时间
        viewHolder.setText(R.id.adapter_message_all_content_tv,item.getMsgTitle());//设置标题

        // Status "1" shows the icon and "2" hides it but keeps its space; any other value leaves
        // the icon as the recycled view last had it.
        switch (item.getMsgStatus()){
            case "1":
                statusIv.setVisibility(View.VISIBLE);
                break;
            case "2":
                statusIv.setVisibility(View.INVISIBLE);
                break;
        }

        // Each listed type code maps to a fixed heading, e.g. "501" gives 催交作业; any unlisted code
        // falls through to the generic 您有一条新消息.
        switch (item.getMsgType()){
            case "411":
                titleTv.setText("上课提醒");
                break;
            case "501":
                titleTv.setText("催交作业");
                break;
            case "211":
                titleTv.setText("上课时间调整");
                break;
            case "512":
                titleTv.setText("老师布置作业");
                break;
            case "511":
                titleTv.setText("课前预习");
                break;
            case "510":
                titleTv.setText("课堂练习");
                break;
            case "204":
                titleTv.setText("报班申请");
                break;
            case "207":
                titleTv.setText("退班申请");
                break;
            case "209":
                titleTv.setText("强制退班");
                break;
            default:
                titleTv.setText("您有一条新消息");
                break;
        }
        // Visibility and checked state are both reset on every bind, so a recycled row never
        // carries another message's selection. isShowCheck decides whether the box appears, and
        // isCheck whether it is ticked.
        if(item.isShowCheck()){
            checkBox.setVisibility(View.VISIBLE);
        }else {
            checkBox.setVisibility(View.GONE);
        }
        if(item.isCheck()){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }
}
