/*
 * Shows a list of image addresses as image rows, choosing a smaller layout when
 * MyApplication.IsPhone is set. Each address that passes legalPicAddress is loaded through
 * GlideUtils with a default placeholder, and any other address shows the placeholder directly.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.AppUtils;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 *使用了holder 
 */
public class ImageOneAdapter extends BaseAdapter {

	private FragmentActivity act;
	private List<String> list;
	/**
	 * The holder is a field shared across calls and is reassigned on every getView, so it only
	 * refers to the row being bound at the time.
	 */
	ViewHolder holder = null;

	public ImageOneAdapter(FragmentActivity act, List<String> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		if (list == null) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if (view == null) {
			holder = new ViewHolder();
			if (MyApplication.IsPhone) {
				view = View.inflate(act, R.layout.item_imageview_one_s, null);
			} else {
				view = View.inflate(act, R.layout.item_imageview_one, null);
			}
			holder.iv = (ImageView) view.findViewById(R.id.iv_item_imageview_one_image);
			holder.iv_tag = (ImageView) view.findViewById(R.id.iv_item_imageview_one_tag);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();
		// The tag image is hidden on every bind, including recycled rows.
		holder.iv_tag.setVisibility(View.GONE);
		if (AppUtils.legalPicAddress((list.get(position)))) {
			GlideUtils.load(act, list.get(position), holder.iv, R.drawable.teadet_introduction_defaultimg1);
		} else {
			holder.iv.setImageResource(R.drawable.teadet_introduction_defaultimg1);
		}
		return view;
	}

	class ViewHolder {
		ImageView iv, iv_tag;
	}
}
