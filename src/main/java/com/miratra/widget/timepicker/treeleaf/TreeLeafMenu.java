/*
 * Full-screen popup that lists LeafDao items in a ListView through TreeLeafAdapter, lets the user
 * tick several, and reports them as one SelLeafDao. The constructor builds the layout and button
 * handlers. init must run next to set the listener and adapter, and showTreeLeafMenu then toggles
 * the popup under an anchor view. While items are being ticked, the header text shows the picks
 * one per line. On submit the header switches to a comma-separated list.
 */
package com.miratra.widget.timepicker.treeleaf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.android.apps.brushes.JarApplication;
import com.miratra.R;
import com.miratra.util.ToastUtil;
import com.miratra.widget.view.CustomPopuWindow;
import com.miratra.widget.view.ExpandableTextView;

import java.util.List;

public class TreeLeafMenu extends CustomPopuWindow {
	private LayoutInflater inflater;
	private ListView treeview;
	private ExpandableTextView KnowledgeName;
	private TreeLeafAdapter leafAdapter;
	private List<LeafDao> allList;
	private TreeLeafMenuListener listener;

	public TreeLeafMenu(Context context) {
		this(context, true);
	}

	/**
	 * With isShowAll false the all button is removed with GONE, so no handler is attached and
	 * isAll is never called from here.
	 */
	public TreeLeafMenu(Context context,boolean isShowAll) {
		View view;
		inflater = LayoutInflater.from(context);

		if (JarApplication.IsPhone) {
			view = inflater.inflate(R.layout.treeleaf_menu_s, null);
		} else {
			view = inflater.inflate(R.layout.treeleaf_menu, null);
		}
		treeview = (ListView) view.findViewById(R.id.lv_lists);
		KnowledgeName = (ExpandableTextView) view.findViewById(R.id.openclass_list_KnowledgeName);
		
		// Any touch event on this area dismisses the popup. Returning false lets the view go on
		// handling the event.
		view.findViewById(R.id.lv_line).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		
		if (isShowAll) {
			view.findViewById(R.id.lv_all).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.isAll();
					dismiss();
				}
			});
		} else {
			view.findViewById(R.id.lv_all).setVisibility(View.GONE);
		}

		view.findViewById(R.id.lv_Submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Relies on init having created leafAdapter and set listener. Items with texts A
				// and B and ids 3 and 7 give "A  ,  B" and "3,7". With no selection both strings
				// stay empty, and the SelLeafDao gets a fixed placeholder text instead.
				List<LeafDao> selectData = leafAdapter.getSelectData();
				String selectLeaf = "";//选择的文本
				String selectLeaf_ID = "";//选择的id文本
				SelLeafDao dao = new SelLeafDao();

				for (int i = 0; i < selectData.size(); i++) {
					if (i == selectData.size() - 1) {
						selectLeaf += selectData.get(i).getContentText().trim();
						selectLeaf_ID += selectData.get(i).getId();
					} else {
						selectLeaf += selectData.get(i).getContentText().trim() + "  ,  ";
						selectLeaf_ID += selectData.get(i).getId() + ",";
					}
				}
				dao.setKnowledgeIDs(selectLeaf_ID);
				dao.setKnowledges(selectData.size() == 0 ? "选择知识点" : selectLeaf);
				KnowledgeName.setText(selectLeaf);
				listener.getSelectionLeafDao(dao);
				dismiss();
			}
		});
		view.findViewById(R.id.lv_Cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		initpop(view);
	}


	public void init(int possion, List<LeafDao> list, List<LeafDao> selectedList, TreeLeafMenuListener treeLeafMenuListener) {
		listener = treeLeafMenuListener;
		allList = list;
		// listener and allList are stored before this check, so they are kept even when no adapter
		// is created.
		if (inflater == null || treeview == null) {
			return;
		}

		leafAdapter = new TreeLeafAdapter(possion, list, selectedList, inflater, new TreeLeafAdapter.OnClickedListener() {
			@Override
			public void onMyClicked(List<LeafDao> selectList) {
				String selectLeaf = "";//选择的文本
				SelLeafDao dao = new SelLeafDao();
				for (int i = 0; i < selectList.size(); i++) {
					if (i == selectList.size() - 1) {
						selectLeaf += selectList.get(i).getContentText().trim();
					} else {
						// Newlines here, unlike the comma separator used on submit, so the header
						// changes layout once the user submits.
						selectLeaf += selectList.get(i).getContentText().trim() + "\n";
					}
				}
				KnowledgeName.setText(selectLeaf);
			}
		});
		treeview.setAdapter(leafAdapter);
	}

	private void initpop(View contentView) {

		// Focusable with INPUT_METHOD_NEEDED and adjust-resize, so the soft keyboard can open over
		// the popup and the content resizes instead of being covered.
		this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.setOutsideTouchable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(contentView);

	}

	public void showTreeLeafMenu(View v) {
		// allList is set only by init, so the popup never opens before init has supplied a
		// non-empty list. A toast is shown instead.
		if (allList==null||allList.size() == 0) {
			ToastUtil.showToast("暂无知识点");
			return;
		}

		// A second call while the popup is open closes it, so one anchor view can toggle the menu.
		if (!isShowing()) {
			showAsDropDown(v, 0, 0);
		} else {
			dismiss();
		}
	}


	public interface TreeLeafMenuListener {
		void getSelectionLeafDao(SelLeafDao leaf);

		void isAll();
	}
}
