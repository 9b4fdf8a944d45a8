/*
 * Binds Wi-Fi scan results to list rows that show each network's name, a signal icon and a
 * connection state. The state comes from the saved configurations and the current connection info
 * passed to setData. getView works out the state for each row and keeps it as an Integer tag on
 * the state text. When a row is tapped, its scan result, matching saved configuration, state and
 * capability type go into a WifiBean that is handed to the listener. getView reads configurations
 * on every row, so rows should only be drawn after setData has supplied a non-null list.
 */
package com.melsatix.remotetutor.activity.account.set.adapter;

import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.melsatix.remotetutor.activity.account.set.WifiSettingActivity;
import com.melsatix.remotetutor.activity.account.set.bean.WifiBean;
import com.melsatix.remotetutor.activity.account.set.utils.WifiAdmin;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class WifiSettingAdapter extends BaseAdapter
{
	/**
	 * Rows to show. setData's clear and the connected-row move in getView both change this same
	 * list object, so a caller holding it sees those changes.
	 */
	private List<ScanResult> list;
	private WifiSettingActivity context;
	private OnWifiSettingInterface listener;

	/** 未连接 */
	public static final int STATE_UNSAVE = 3;
	/** 已保存 */
	public static final int STATE_SAVE = 2;
	/** 正在连接 */
	public static final int STATE_CONNECTING = 1;
	/** 已连接 */
	public static final int STATE_CONNECTED = 0;
	/**
	 * Current connection and saved networks from the last setData call. Both are null until that
	 * call.
	 */
	private WifiInfo wifiInfo;
	private List<WifiConfiguration> configurations;

	public WifiSettingAdapter(WifiSettingActivity context, List<ScanResult> list, OnWifiSettingInterface listener)
	{
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	/**
	 * Replaces the data and redraws. When configurations is null, the existing list is emptied
	 * instead of replaced, so getCount returns 0 and getView, which loops over configurations, is
	 * not reached.
	 */
	public void setData(List<ScanResult> list, List<WifiConfiguration> configurations, WifiInfo wifiInfo)
	{
		this.wifiInfo = wifiInfo;
		this.configurations = configurations;
		if (configurations != null)
		{
			this.list = list;
		}
		else
		{
			this.list.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder
	{
		ImageView iv_level;
		TextView tv_title;
		TextView tv_state;
		RelativeLayout ll;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		if (convertView == null)
		{
			holder = new ViewHolder();
			// Phones get the item_wifi_s row layout and other devices get item_wifi.
			if (JarApplication.IsPhone)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi_s, parent, false);
			}
			else
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi, parent, false);
			}
			holder.iv_level = (ImageView) convertView.findViewById(R.id.level);
			holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final ScanResult info = list.get(position);
		holder.tv_title.setText(info.SSID);
		// calculateSignalLevel with 5 levels yields 0 to 4, so each switch on level below covers
		// every possible value.
		int level = WifiManager.calculateSignalLevel(info.level, 5);
		// Capability type 3 selects the *suo variants of the signal icons, and any other type uses
		// the plain ones.
		final int type = WifiAdmin.getCapabilityType(info.capabilities);
		switch (level)
		{
			case 0:
				if (type == 3)
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._0suo);
					holder.iv_level.setTag(com.miratra.R.drawable._0suo);
				}
				else
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._0);
					holder.iv_level.setTag(com.miratra.R.drawable._0);
				}

				break;
			case 1:
				if (type == 3)
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._1suo);
					holder.iv_level.setTag(com.miratra.R.drawable._1suo);
				}
				else
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._1);
					holder.iv_level.setTag(com.miratra.R.drawable._1);
				}
				break;
			case 2:
				if (type == 3)
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._2suo);
					holder.iv_level.setTag(com.miratra.R.drawable._2suo);
				}
				else
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._2);
					holder.iv_level.setTag(com.miratra.R.drawable._2);
				}
				break;
			case 3:
				if (type == 3)
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._3suo);
					holder.iv_level.setTag(com.miratra.R.drawable._3suo);
				}
				else
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._3);
					holder.iv_level.setTag(com.miratra.R.drawable._3);
				}
				break;
			case 4:
				if (type == 3)
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._4suo);
					holder.iv_level.setTag(com.miratra.R.drawable._4suo);
				}
				else
				{
					holder.iv_level.setImageResource(com.miratra.R.drawable._4);
					holder.iv_level.setTag(com.miratra.R.drawable._4);
				}
				break;
		}
		// WifiInfo.getSSID returns a UTF-8 name wrapped in double quotes, so the scan SSID is
		// quoted before comparing. A row that does not match the current connection falls to the
		// unsaved state.
		if (wifiInfo != null && wifiInfo.getSSID().equals("\"" + info.SSID + "\""))
		{
			// Every state branch below sets tv_state's tag, which onClick unboxes as an Integer to
			// report the state.
			if (wifiInfo.getSupplicantState().equals(SupplicantState.ASSOCIATING))
			{
				holder.tv_state.setText("正在连接...");
				holder.tv_state.setTag(STATE_CONNECTING);
				holder.tv_title.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
				holder.tv_state.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
			}
			else if (wifiInfo.getSupplicantState().equals(SupplicantState.COMPLETED))
			{
				holder.tv_state.setText("已连接");
				holder.tv_state.setTag(STATE_CONNECTED);
				holder.tv_title.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
				holder.tv_state.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
				// While connected, the icon is swapped for the connected set whatever the
				// capability type, but the icon's tag keeps the id set above.
				switch (level)
				{
					case 0:
						holder.iv_level.setImageResource(com.miratra.R.drawable.wuxinhao);
						break;
					case 1:
						holder.iv_level.setImageResource(com.miratra.R.drawable.xuanzhong);
						break;
					case 2:
						holder.iv_level.setImageResource(com.miratra.R.drawable.xuanzhong_);
						break;
					case 3:
						holder.iv_level.setImageResource(com.miratra.R.drawable.xuanzhongqiang_);
						break;
					case 4:
						holder.iv_level.setImageResource(com.miratra.R.drawable.wuxian_hover);
						break;
				}
				// 将连接的wifi放置在第一位
				if (position != 0)
				{
					// Moving the row and notifying redraws the list. For example, a connected
					// network at position 3 goes to 0 and rows 0 to 2 shift to 1 to 3. On the
					// redraw it sits at position 0, so the move does not repeat.
					list.remove(position);
					list.add(0, info);
					notifyDataSetChanged();
				}
			}
			else if (wifiInfo.getSupplicantState().equals(SupplicantState.AUTHENTICATING)
					|| wifiInfo.getSupplicantState().equals(SupplicantState.FOUR_WAY_HANDSHAKE)
					|| wifiInfo.getSupplicantState().equals(SupplicantState.GROUP_HANDSHAKE))
			{
				holder.tv_state.setText("正在进行验证身份..");
				holder.tv_state.setTag(STATE_CONNECTING);
				holder.tv_title.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
				holder.tv_state.setTextColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
			}
			else
			{
				if (wifiInfo.getSSID().equals("\"" + info.SSID + "\""))
				{
					holder.tv_state.setText("已保存");
				}
				holder.tv_state.setTag(STATE_SAVE);
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray));
				holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_content_black));
				// For the current network in any other supplicant state, the plain icon is shown
				// whatever the capability type.
				switch (level)
				{
					case 0:
						holder.iv_level.setImageResource(com.miratra.R.drawable._0);
						break;
					case 1:
						holder.iv_level.setImageResource(com.miratra.R.drawable._1);
						break;
					case 2:
						holder.iv_level.setImageResource(com.miratra.R.drawable._2);
						break;
					case 3:
						holder.iv_level.setImageResource(com.miratra.R.drawable._3);
						break;
					case 4:
						holder.iv_level.setImageResource(com.miratra.R.drawable._4);
						break;
				}
			}
		}
		else
		{
			holder.tv_state.setText("未连接");
			holder.tv_state.setTag(STATE_UNSAVE);
			holder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.tv_title.setTextColor(context.getResources().getColor(R.color.text_content_black));
		}

		// A saved configuration whose quoted SSID matches this row, and which is not the current
		// connection, overrides the state to saved. The capability text is appended after a
		// full-width comma when WifiAdmin.getCapability returns non-empty text. The current
		// network keeps the state chosen above.
		for (int i = 0; i < configurations.size(); i++)
		{
			if (configurations.get(i).SSID.equals("\"" + info.SSID + "\"")
					&& (wifiInfo == null || !configurations.get(i).SSID.equals(wifiInfo.getSSID())))
			{
				String desc = "已保存";
				String capability = WifiAdmin.getCapability(info.capabilities, null);
				if (!TextUtils.isEmpty(capability))
				{
					desc = desc + "，" + capability;
				}
				holder.tv_state.setText(desc);
				holder.tv_state.setTag(STATE_SAVE);
			}
		}

		final ViewHolder holder1 = holder;
		// The listener is set on every bind, so it captures this row's scan result and type even
		// on a recycled view.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The state is read from the tag at tap time, so it reflects the last bind of this
				// row.
				int state = (Integer) holder1.tv_state.getTag();
				WifiBean wifiBean = new WifiBean();
				// The loop does not stop at a match, so with duplicate SSIDs the last matching
				// configuration wins. With no match, no configuration is set on the bean.
				for (int i = 0; i < configurations.size(); i++)
				{
					if (configurations.get(i).SSID.equals("\"" + info.SSID + "\""))
					{
						wifiBean.setWifiConfiguration(configurations.get(i));
					}
				}
				wifiBean.setScanResult(info);
				wifiBean.setState(state);
				wifiBean.setType(type);
				listener.getWifiBean(wifiBean);
			}

		});

		return convertView;
	}

	/**
	 * Receives the WifiBean built when a row is tapped.
	 */
	public interface OnWifiSettingInterface
	{
		public void getWifiBean(WifiBean wifiBean);
	}

}
