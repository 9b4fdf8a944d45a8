/*
 * Lays out a list of Time entries as a connected chain of rows, each with a left line, a centre
 * label and a right line, tinted by status with the homework colour instead of green and inflated
 * from the *_re layouts. The adapter's list is its only state: setDataList swaps it, addDataList
 * appends to it, and each call triggers a redraw. Rows are inflated for phone or tablet only when
 * no recycled view is supplied, and the three TextViews are cached in a ViewHolder kept as the
 * view's tag. The first row loses its left line and the last row hides its right line.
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

public class TimeAdapterNew_re extends BaseAdapter {
	private Context context;
	private List<Time> list;

	public TimeAdapterNew_re(Context context, List<Time> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Creates an empty list lazily so the returned list is never null; direct edits to it need a
	 * notifyDataSetChanged call to appear.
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
	 * Passing null here throws inside addAll.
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
		// Treats a null list as empty, so the adapter can be built with no data yet.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return list.get(paramInt);
	}

	@Override
	public long getItemId(int arg0) {
		// Returns the position as the id; ids shift whenever items are inserted or removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Rows are inflated and searched once; after that the holder from the tag supplies the
		// views.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (JarApplication.IsPhone){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_time_s_re, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_time_re, null);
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
			// GONE collapses the first row's left line so the chain starts at the first circle.
			if(position==0){
				holder.left_tv.setVisibility(View.GONE);
			}else{
				holder.left_tv.setVisibility(View.VISIBLE);
			}
			// INVISIBLE hides the last row's right line but keeps its width. With a single entry,
			// both rules apply to the same row.
			if(position==list.size()-1){
				holder.right_tv.setVisibility(View.INVISIBLE);
			}else{
				holder.right_tv.setVisibility(View.VISIBLE);
			}
			// Status -1 tints both lines with the homework colour, 0 only the left line, and 1
			// greys both lines and uses the empty circle; any other value leaves a recycled row's
			// previous colours in place.
			switch (time.getStatus()) {
			case -1:
				holder.left_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
				holder.right_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
				holder.center_tv.setBackgroundResource(R.drawable.circle_time);
				holder.center_tv.setText(StringUtil.isNull1(time.getName()));
				holder.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
				break;
			case 0:
				holder.left_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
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
			// Clears any click listener left on the recycled row.
			convertView.setOnClickListener(null);
			
		} catch (Exception e) {
			LogHelper.WriteErrLog("TimeAdapter", "getView", e);
		}
		return convertView;
	}

	/**
	 * Cached views for one row, created in getView when a row is inflated and reused through the
	 * view's tag.
	 */
	public class ViewHolder {
		private TextView left_tv, center_tv, right_tv;
	}
}
