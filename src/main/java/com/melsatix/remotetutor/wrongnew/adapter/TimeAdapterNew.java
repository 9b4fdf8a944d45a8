/*
 * Renders a list of Time entries as a chain of rows, each with a left connector, a centre label
 * and a right connector, coloured by each entry's status. The list is the only shared state: it is
 * replaced by setDataList or appended to by addDataList, and both redraw the list. getView
 * inflates a phone or tablet layout only when no recycled row is offered, and keeps the three
 * TextViews in a ViewHolder stored as the row's tag. The first row drops its left connector and
 * the last row hides its right one, so the chain has no loose ends.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.Time;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapterNew extends BaseAdapter {
	private Context context;
	private List<Time> list;

	public TimeAdapterNew(Context context, List<Time> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Creates an empty list on first use so callers can always add to it; changes made that way
	 * are not shown until notifyDataSetChanged is called.
	 */
	public List<Time> getDataList(){
		if(list==null){
			list = new ArrayList<Time>();
		}
		return list;
	}
	
	public void setDataList(List<Time> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * A null argument makes addAll throw.
	 */
	public void addDataList(List<Time> list) {
		if (this.list == null) {
			this.list = new ArrayList<Time>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a null list passed to the constructor shows nothing
		// instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return list.get(paramInt);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids are only stable while the list is unchanged.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The holder saves findViewById calls: lookups happen once per inflated row, and recycled
		// rows reuse the cached views through the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (JarApplication.IsPhone){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_time_s, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_time, null);
			}

			holder.left_tv = (TextView) convertView.findViewById(R.id.left_tv);
			holder.center_tv = (TextView) convertView.findViewById(R.id.center_tv);
			holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			final Time time = list.get(position);
			// GONE removes the first row's left connector from the layout entirely.
			if(position==0){
				holder.left_tv.setVisibility(View.GONE);
			}else{
				holder.left_tv.setVisibility(View.VISIBLE);
			}
			// INVISIBLE keeps the last row's right connector's space but hides it. A one-item list
			// therefore loses its left connector and hides its right one; in a three-item list,
			// row 1 shows both.
			if(position==list.size()-1){
				holder.right_tv.setVisibility(View.INVISIBLE);
			}else{
				holder.right_tv.setVisibility(View.VISIBLE);
			}
			// A status other than -1, 0 or 1 changes no colours, so a recycled row keeps the
			// colours it was last bound with.
			switch (time.getStatus()) {
			case -1://左右绿
				holder.left_tv.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.right_tv.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.center_tv.setBackgroundResource(R.drawable.circle_time);
				holder.center_tv.setText(StringUtil.isNull1(time.getName()));
				holder.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
				break;
			case 0://左绿右灰
				holder.left_tv.setBackgroundColor(context.getResources().getColor(R.color.green));
				holder.right_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				holder.center_tv.setBackgroundResource(R.drawable.circle_time);
				holder.center_tv.setText(StringUtil.isNull1(time.getName()));
				holder.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
				
				break;
			case 1://全灰
				holder.left_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				holder.right_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
				holder.center_tv.setBackgroundResource(R.drawable.circle_time_none);
				holder.center_tv.setText(StringUtil.isNull1(time.getName()));
				holder.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
				break;

			default:
				break;
			}
			// Removes any click listener the recycled row may carry.
			convertView.setOnClickListener(null);
			
		} catch (Exception e) {
			LogHelper.WriteErrLog("TimeAdapter", "getView", e);
		}
		return convertView;
	}

	/**
	 * Holds the cached views; getView fills it when it inflates a row and reads it back from the
	 * tag on recycled rows.
	 */
	public class ViewHolder {
		private TextView left_tv, center_tv, right_tv;
	}
}
