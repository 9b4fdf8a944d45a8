/*
 * Shows ChildItem tags as text chips and reports taps to a Handler instead of changing any state
 * itself. The item's id string acts as the selection state: "0" draws the normal card with dark
 * text, and any other value draws the green selected style with white text. Each tap sends a
 * message carrying the tapped position and, when type is 2 or 3, that type. Any change to the ids
 * is left to whoever handles the message.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miratra.util.LogUtil;
import com.miratra.util.StringUtil;
import com.miratra.widget.timepicker.lib.ChildItem;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 科目Fish球标签自定义适配器
 * 
 */
public class QuestionPublishFishballAdapter extends BaseAdapter {

	/**
	 * Copied into the tap message only when it is 2 or 3; any other value sends a message with the
	 * position alone.
	 */
	private int type;
	private Context context;
	private List<ChildItem> dataList;
	private Handler handler;

	public QuestionPublishFishballAdapter(Context context,
			List<ChildItem> dataList, Handler handler, int type) {
		this.context = context;
		this.dataList = dataList;
		this.handler = handler;
		this.type = type;
	}

	@Override
	public int getCount() {
		// dataList must not be null, because its size is read directly.
		return dataList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return dataList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}
	
	ViewHolder holder = null;

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			if (MyApplication.IsPhone) {
				convertView = View.inflate(context, R.layout.adapter_text_just_one_s, null);
			} else {
				convertView = View.inflate(context, R.layout.adapter_text_just_one, null);
			}
			holder.tv = (TextView) convertView.findViewById(R.id.tag_tv);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String id = dataList.get(pos).getId();
		LogUtil.i("tag", "---位置----"+pos+"---是否点击--id---"+id);
		
		if ("0".equals(id)) {
			
			LogUtil.i("tag", "---位置未被点击----"+pos);
			
			holder.tv.setBackgroundResource(com.miratra.R.drawable.shape_listview_card_normal);
			holder.tv.setTextColor(Color.rgb(30, 30, 30));
			
		} else {
			
			LogUtil.i("tag", "---位置被点击----"+pos);
			// 设置被点击的条目
			holder.tv.setBackgroundResource(R.drawable.shape_rectangle_corner_selected_green);
			holder.tv.setTextColor(Color.rgb(255,255,255));
			
		}
		
		holder.tv.setText(StringUtil.isNull1(dataList.get(pos).getName()));
		// A new listener is set on every bind, so the captured final pos matches the row's current
		// position even on a recycled view.
		holder.tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				LogUtil.i("tag", "点击条目pos-----"+pos);
				
				// obtainMessage takes a pooled Message already targeted at this handler, so
				// sendMessage delivers it there.
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				
				if (type == 3) {
					
					bundle.putInt("type", 3);
					
				}else if (type == 2) {
					
					bundle.putInt("type", 2);
					
				}
				
				bundle.putInt("position", pos);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}

}
