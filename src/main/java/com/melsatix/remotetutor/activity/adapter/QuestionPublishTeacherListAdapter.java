/*
 * Lists the teachers offered when publishing a question as single-choice rows. A checkbox image
 * marks the one row whose position equals selectedPosition. setSelectedPosition only stores the
 * value, so rows change on the next redraw, such as after notifyDataSetChanged. Each row shows the
 * teacher's name passed through StringUtil.getPointStr and the work age with a 年 suffix.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.SubjectTeacherListDto;
import com.melsatix.remotetutorapp.R;

import java.util.List;

/**
 * 发布提问页面老师列表
 * 
 */
public class QuestionPublishTeacherListAdapter extends BaseAdapter {
	Context context;
	List<SubjectTeacherListDto> list;
	/**
	 * The starting value -1 matches no position, so every row starts unchecked.
	 */
	int selectedPosition = -1;

	public QuestionPublishTeacherListAdapter(Context context,
			List<SubjectTeacherListDto> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (list == null) {
			return 0;
		}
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

	/**
	 * No bounds check is done: a value outside 0..count-1 simply checks nothing.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	ViewHolder holder = null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			holder = new ViewHolder();

			if (MyApplication.IsPhone) {
				convertView = View.inflate(context, R.layout.adapter_view_dialog_teacherlist_s, null);
			} else {
				convertView = View.inflate(context, R.layout.adapter_view_dialog_teacherlist, null);
			}
			
			holder.ll = (LinearLayout) convertView
					.findViewById(R.id.ll_adapter_view_dialog_teacherlist);
			holder.iv_tag = (ImageView) convertView
					.findViewById(R.id.iv_adapter_view_dialog_teacher_tag);
			holder.tv_teacher_name = (TextView) convertView
					.findViewById(R.id.tv_adapter_view_dialog_teacherlist_teacher_name);
			holder.tv_teach_age = (TextView) convertView
					.findViewById(R.id.tv_adapter_view_dialog_teacherlist_workage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the image, so a recycled row cannot keep a stale check mark.
		if (position == selectedPosition) {
			holder.iv_tag.setImageResource(R.drawable.checkbox_checked);
		} else {
			holder.iv_tag.setImageResource(R.drawable.checkbox_normal);
		}

		// 姓名
		holder.tv_teacher_name.setText(StringUtil.getPointStr(StringUtil
				.isNull1(list.get(position).getName())));
		// 教龄
		holder.tv_teach_age.setText("教龄: "
				+ StringUtil.isNull0(list.get(position).getWorkAge()) + "年");

		return convertView;
	}

	class ViewHolder {
		LinearLayout ll;
		ImageView iv_tag;
		TextView tv_teacher_name;
		TextView tv_teach_age;
	}

}
