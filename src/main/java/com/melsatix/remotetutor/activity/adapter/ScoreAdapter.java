/*
 * Renders Score items as circular tags showing each score value. A tag is green when the item's
 * click flag is set and white otherwise. The adapter only reads the flags and has no method to
 * change them, so changing a flag and refreshing the list happen outside this class.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.Score;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
	private Context context;
	private List<Score> list;

	public ScoreAdapter(Context context, List<Score> list) {
		super();
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// The list must not be null, because its size is read directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The holder is a local variable, so each call binds its own row.
		ViewUnit able;

		if (convertView == null) {

			able = new ViewUnit();
			// Inflating with a null parent, which the InflateParams suppression covers, means the
			// root's layout params are not resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_score, null);
			able.tag_tv = ((TextView) convertView.findViewById(R.id.tag_tv));
			// 将ViewHolder存储在View中（即将控件的引用添加到View中）
			convertView.setTag(able);
		} else {

			able = (ViewUnit) convertView.getTag();
			// 通过已创建的getTag（）获得那个ViewHolder

		}

		Score tem = list.get(position);

		able.tag_tv.setText(StringUtil.isNull0(tem.getScore()));

		// Both backgrounds are set explicitly, so a recycled tag drops the previous item's
		// highlight.
		if (tem.isCilck()) { // 如果是点击的，就变色
			able.tag_tv.setBackgroundResource(R.drawable.circle_green);
		} else { // 如果是没有点击的
			able.tag_tv.setBackgroundResource(R.drawable.circle_white);
		}

		return convertView;
	}

	class ViewUnit {
		private TextView tag_tv;
	}

}
