/*
 * Drives a single-select list of CheckBox rows for a filter drop-down, where type fixes both the
 * label shown and which ID a tap records. Each bean's checked flag holds the selection, and
 * mSelectedPosition remembers the last checked row so a repeated tap does not clear and redraw. A
 * tap stores the tapped bean's ID in the one field matching type and then calls listener.onChoice.
 * That order lets the listener read the new value through the getters during onChoice.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class WrongDropAdapter extends BaseAdapter {

	private Context context;
	private List<WrongCategoryBean> data;
	private MyRongDropAdapterListener listener;
	/**
	 * Starts at -1, meaning no row is selected until a checked row is drawn or a row is tapped.
	 */
	private int mSelectedPosition = -1;
	/**
	 * 0 selects category, 1 status, 2 question type, 3 wrong reason and 4 difficulty level; any
	 * other value shows no label and records no ID.
	 */
	private final int type;
	/**
	 * Each ID stays 0 until a row of the matching type is tapped; only the field tied to type ever
	 * changes.
	 */
	private int wrongQuestionCategoryID = 0;
	private int wrongQuestionStatusID = 0;
	private int wrongQuestionTypeID = 0;
	private int wrongReasonID = 0;

	public int getWrongQuestionCategoryID() {
		return wrongQuestionCategoryID;
	}

	public int getWrongReasonID() {
		return wrongReasonID;
	}

	public int getDifficultyLevelID() {
		return DifficultyLevelID;
	}

	public int getWrongQuestionStatusID() {
		return wrongQuestionStatusID;
	}

	public int getWrongQuestionTypeID() {
		return wrongQuestionTypeID;
	}

	private int DifficultyLevelID = 0;

	/**
	 * Both data and listener must be non-null: getCount and the click handler use them without
	 * checks.
	 */
	public WrongDropAdapter(Context context, List<WrongCategoryBean> data, int type, MyRongDropAdapterListener listener) {

		this.type = type;
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return data.get(paramInt);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (JarApplication.IsPhone){
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wrong_drop_s, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wrong_drop, null);
			}
			
			holder.tag_name = (CheckBox) convertView.findViewById(R.id.tag_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding has no try/catch, so an exception here reaches the list view.
		final WrongCategoryBean bean = data.get(position);
		if (type == 0) {
			holder.tag_name.setText(StringUtil.isNull1(bean.getWrongQuestionCategoryName()));
		} else if (type == 1) {
			holder.tag_name.setText(StringUtil.isNull1(bean.getWrongQuestionStatusName()));
		} else if (type == 2) {
			holder.tag_name.setText(StringUtil.isNull1(bean.getWrongQuestionTypeName()));
		} else if (type == 3) {
			holder.tag_name.setText(StringUtil.isNull1(bean.getWrongReasonName()));
		} else if (type== 4) {
			holder.tag_name.setText(StringUtil.isNull1(bean.getName()));
		}

		if (bean.isChecked()) {
			mSelectedPosition = position;
		}

		// Selected state mirrors the checked flag so recycled rows show the right state.
		if (bean.isChecked()) {
			holder.tag_name.setSelected(true);
			mSelectedPosition = position;
		} else {
			holder.tag_name.setSelected(false);
		}

		// With rows 0–2 and row 0 checked, tapping row 2 unchecks all rows, checks row 2, redraws,
		// stores row 2's ID and calls onChoice. Tapping row 2 again only stores the ID and calls
		// onChoice.
		holder.tag_name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println(">>>mSelectedPosition position:" + mSelectedPosition + " " + position);
				if (mSelectedPosition != position) {
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setChecked(false);
					}
					data.get(position).setChecked(true);
					notifyDataSetChanged();
				}
				mSelectedPosition = position;
				// The value is read back from data after selection, so it comes from the tapped
				// bean.
				WrongCategoryBean wBean = data.get(mSelectedPosition);

				if (type == 0) {
					wrongQuestionCategoryID = wBean.getWrongQuestionCategoryID();
				}else if (type == 1) {
					wrongQuestionStatusID = wBean.getWrongQuestionStatusID();
				}else if (type == 2) {
					wrongQuestionTypeID = wBean.getWrongQuestionTypeID();
				}else if (type == 3) {
					wrongReasonID = wBean.getWrongReasonID();
				}else if (type == 4) {
					DifficultyLevelID = wBean.getDifficultyLevelID();
				}
				// Runs on every tap, including a repeat tap on the selected row.
				listener.onChoice();
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's CheckBox, created when a row is inflated and read back from the tag when it
	 * is recycled.
	 */
	public class ViewHolder {
		private CheckBox tag_name;
	}

	/**
	 * Called after each tap, once the matching ID field has been updated.
	 */
	public interface MyRongDropAdapterListener {
		void onChoice();
	}
}
