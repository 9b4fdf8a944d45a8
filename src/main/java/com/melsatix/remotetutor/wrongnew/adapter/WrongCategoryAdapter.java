/*
 * Shows WrongCategoryBean rows as single TextViews, picking which name field to display from the
 * type given at construction. Selection lives in each bean's checked flag, while mSelectedPosition
 * tracks the last checked row. A tap either toggles the one row (when the mode set through
 * setQuestionBasicTypeID is 2) or selects it alone and passes an int from the bean to
 * OnItemClickListener for types 0, 4 and 5. A long press in type 1 opens a full-screen popup for a
 * new category name and passes the confirmed text to OnEditorCategoryNameListener.
 * setWrongCategoryBean then writes the name into every row with the same category ID.
 */
package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.util.StringUtil;
import com.miratra.util.ToastUtil;
import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongCategoryBean;
import com.melsatix.remotetutor.activity.utils.LogHelper;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

public class WrongCategoryAdapter extends BaseAdapter {
	/**
	 * Set during binding to the last checked row drawn, and on each single-select tap. It is -1
	 * until one of these happens, and again after setDataList.
	 */
	private int mSelectedPosition = -1;
	private Context context;
	private List<WrongCategoryBean> list = new ArrayList<WrongCategoryBean>();
	/**
	 * getView also handles 8, which shows getName(); any other type leaves the recycled row's text
	 * unchanged.
	 */
	private int type;//0科目； 1类别；  2出题状态 3试题类型  4试题形式 5出题数量 6出题答案 7错题原因
	/**
	 * Value 2 makes taps toggle rows independently; any other value, including the default 0,
	 * gives single-select.
	 */
	private int id ;//2 表示多选

	/**
	 * Never returns null; an empty list is created if setDataList or the constructor left none.
	 */
	public List<WrongCategoryBean> getDataList(){
		if(list==null){
			list = new ArrayList<WrongCategoryBean>();
		}
		return list;
	}
	
	/**
	 * Renames every row whose category ID matches, so duplicate IDs are all updated. Redrawing
	 * happens even if nothing matched, and a null bean throws and is only logged.
	 */
	public void setWrongCategoryBean(WrongCategoryBean bean,String name) {
		try {
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).getWrongQuestionCategoryID()==bean.getWrongQuestionCategoryID()){
						list.get(i).setWrongQuestionCategoryName(name);
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCategoryAdapter", "setWrongCategoryBean", e);
		}
	}
	/**
	 * Null becomes an empty list, so getCount never sees null. Resetting the selection to -1 makes
	 * the next single-select tap on any row count as new, so it fires the callback.
	 */
	public void setDataList(List<WrongCategoryBean> list) {
		if(list==null){
			this.list = new ArrayList<WrongCategoryBean>();
		}else{
			this.list = list;
		}
		mSelectedPosition = -1;
		notifyDataSetChanged();
	}
	
	/**
	 * The list is stored as given; getCount calls size() directly, so it must not be null.
	 */
	public WrongCategoryAdapter(Context context, List<WrongCategoryBean> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return list.get(paramInt);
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
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wrong_category_s, null);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wrong_category, null);
			}
			
			holder.wrong_tv = (TextView) convertView.findViewById(R.id.wrong_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			final WrongCategoryBean item = list.get(position);
			// Chooses the displayed field by type; the bean is shared across types and only one of
			// its name fields is read.
			switch (type) {
			case 0:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getCourseInfoName()));
				break;
			case 1:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getWrongQuestionCategoryName()));
				break;
			case 2:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getWrongQuestionStatusName()));
				break;
			case 3:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getWrongQuestionTypeName()));
				break;
			case 4:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getQuestionExtendTypeName()));
				break;
			case 5:
				// Pads the count with three spaces on each side, e.g. 5 becomes "   5   ".
				holder.wrong_tv.setText(String.format("   %d   ", item.getQuestionCount()));
				break;
			case 6:
				holder.wrong_tv.setText(String.format("   %s   ", StringUtil.isNull1(item.getQuestionAnswerName())));
				break;
			case 7:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getWrongReasonName()));
				break;
			case 8:
				holder.wrong_tv.setText(StringUtil.isNull1(item.getName()));
				break;
			default:
				break;
			}
			// Because binding sets mSelectedPosition for checked rows, a later single-select tap
			// on a row already drawn as checked is treated as a repeat and fires no callback.
			if (item.isChecked()) {
				holder.wrong_tv.setSelected(true);
				mSelectedPosition = position;
			} else {
				holder.wrong_tv.setSelected(false);
			}

			// Listeners are rebuilt on every bind so they capture this row's item and position.
			// Returning true consumes the long press, so the click listener does not also fire.
			holder.wrong_tv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if(type==1){
						showPop(arg0,item);
					}
					return true;
				}
			});

			holder.wrong_tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					System.out.println(">>>mSelectedPosition position:" + mSelectedPosition + " " + position);
					
					// Multi-select flips only this item and redraws; it fires no callback and
					// leaves mSelectedPosition untouched.
					if(id==2){
						if(item.isChecked()){
							item.setChecked(false);
						}else{
							item.setChecked(true);
						}
						notifyDataSetChanged();
					}else{
					
						// With rows 0–3 and row 1 checked, tapping row 3 unchecks all rows, checks
						// row 3, redraws and reports to the listener. Tapping row 3 again skips
						// all of that.
						if (mSelectedPosition != position) {
							for (int i = 0; i < list.size(); i++) {
								list.get(i).setChecked(false);
							}
							list.get(position).setChecked(true);
							notifyDataSetChanged();
							if(onItemClickListener!=null){
								if(type==4){
									onItemClickListener.requestKnow(item.getQuestionBasicTypeID());
								}else if(type==5){
									// For type 5 the listener receives the question count itself,
									// not an ID.
									onItemClickListener.requestKnow(item.getQuestionCount());
								}else if(type==0){
									onItemClickListener.requestKnow(item.getCourseInfoID());
								}
							}
						} 
						mSelectedPosition = position;
					}
				}
			});

		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCategoryAdapter", "getView", e);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView wrong_tv;
	}

	/**
	 * Receives one int from the tapped bean: the question basic type ID for type 4, the question
	 * count for type 5, or the course info ID for type 0.
	 */
	public interface OnItemClickListener {

		void requestKnow(int questionBasicTypeID);
	}

	private OnItemClickListener onItemClickListener;
	/**
	 * Sets the mode read by the click handler; 2 switches to multi-select.
	 */
	public void setQuestionBasicTypeID(int id) {
		this.id = id;
	}
	

	public interface OnEditorCategoryNameListener {
		void OnEditorCategoryName(WrongCategoryBean bean,String categoryName);
	}
	private OnEditorCategoryNameListener OnEditorCategoryNameListener;
	
	public void setOnEditorCategoryNameListener(
			OnEditorCategoryNameListener onEditorCategoryNameListener) {
		OnEditorCategoryNameListener = onEditorCategoryNameListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Builds a new full-screen popup on each call. Being focusable lets the EditText take input,
	 * and the background drawable lets outside touches dismiss it.
	 */
	public void showPop(View v, final WrongCategoryBean item) {
		try {
			final PopupWindow pop =new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setTouchable(true);
			pop.setBackgroundDrawable(new BitmapDrawable());
			View view = LayoutInflater.from(context).inflate(R.layout.editor_category_name, null);
			pop.setContentView(view);
			TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
			tv_category_name.setText("原类别名称:"+StringUtil.isNull1(item.getWrongQuestionCategoryName()));
			final EditText et_category_name_new = (EditText) view.findViewById(R.id.et_category_name_new);
			et_category_name_new.setFocusable(true);
			et_category_name_new.setFocusableInTouchMode(true);
			et_category_name_new.requestFocus();
			// Asks the system to show the soft keyboard for the new-name field right away.
			InputMethodManager inputManager = (InputMethodManager) et_category_name_new.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_category_name_new, 0);
			View tv_pop_sure = view.findViewById(R.id.tv_pop_sure);
			tv_pop_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Input that StringUtil.isNull1 turns into an empty string is refused with a
					// toast, and the popup stays open.
					if(StringUtil.isNull1(et_category_name_new.getText().toString()).equals("")){
						ToastUtil.showToast("请先输入类别名");
						return;
					}
					// The adapter does not rename the row itself; the listener can call
					// setWrongCategoryBean to do so.
					if(OnEditorCategoryNameListener!=null){
						OnEditorCategoryNameListener.OnEditorCategoryName(item,StringUtil.isNull1(et_category_name_new.getText().toString()));
					}
					if(pop.isShowing()){
						pop.dismiss();
					}
				}
			});
			View tv_pop_cancle = view.findViewById(R.id.tv_pop_cancle);
			tv_pop_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(pop.isShowing()){
						pop.dismiss();
					}
				}
			});
			// Centres the popup on the long-pressed view's window; a failure here is logged like
			// any other step.
			if(!pop.isShowing()){
				pop.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			
		} catch (Exception e) {
			LogHelper.WriteErrLog("WrongCategoryAdapter", "showPop", e);
		}
	}
}
