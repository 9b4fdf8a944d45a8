/*
 * Shows the names of students waiting to enter a room, one TextView per row. The items live in
 * ArrayAdapter's own list, so setMembers replaces them and getItem reads them back.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.ClassStudentInfoDto;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待进入房间的人员的适配器
 * 
 */

public class ReadyMemberAdapter extends ArrayAdapter<ClassStudentInfoDto> {
	private Context context;

	public ReadyMemberAdapter(Context context) {
		// Resource id 0 is passed because getView inflates its own layout, so ArrayAdapter's
		// default view creation is never used.
		super(context, 0, new ArrayList<ClassStudentInfoDto>());
		this.context = context;
	}

	public void setMembers(List<ClassStudentInfoDto> list) {
		// clear() runs first, so a null list leaves the adapter empty. ArrayAdapter's clear and
		// addAll already notify by default, and the explicit notify runs only in the non-null
		// branch.
		clear();
		if (list != null) {
			super.addAll(list);
			notifyDataSetChanged();
		}
	}

	MeetingHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			
			if (MyApplication.IsPhone) {
				convertView = View.inflate(context, R.layout.common_avtivity_multiply_readyitem_s, null);
			} else {
				convertView = View.inflate(context, R.layout.common_avtivity_multiply_readyitem, null);
			}
			
			holder = new MeetingHolder();
			holder.name = (TextView) convertView.findViewById(R.id.member_name);
			convertView.setTag(holder);
		} else {
			holder = (MeetingHolder) convertView.getTag();
		}
		ClassStudentInfoDto super_member = getItem(position);

		// A null or empty name shows blank text instead of going through StringUtil.isNull1.
		if (TextUtils.isEmpty(super_member.getName())) {
			holder.name.setText("");
		} else {
			holder.name.setText(StringUtil.isNull1(super_member.getName()));
		}
		return convertView;
	}

	class MeetingHolder {
		TextView name;
	}

}
