/*
 * Backs a picture grid that holds up to max_size image paths. The paths are followed by one extra
 * add cell until the list is full. The type value (0, 1 or 2) picks the layout and the placeholder
 * images. The add cell opens PictureUtil.show. A picture cell loads through GlideUtils, its delete
 * icon removes that path and rebinds, and tapping it opens the gallery at its position through
 * EvaulateUtils.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.EvaulateUtils;
import com.melsatix.remotetutor.activity.utils.PictureUtil;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * -图片适配器
 */
public class ImagePublishAdapter extends BaseAdapter {

	private List<String> mDataList = new ArrayList<>();
	private FragmentActivity act;
	/**
	 * The default of 3 is replaced by the constructor argument.
	 */
	private int max_size = 3;
	private int type = 0;

	public ImagePublishAdapter(FragmentActivity act, List<String> mDataList, int max_size, int type) {
		this.type = type;
		this.act = act;
		this.mDataList = mDataList;
		this.max_size = max_size;
	}

	/**
	 * Never returns null; a missing list is replaced by an empty one that the adapter keeps.
	 */
	public List<String> getDataList() {
		if (mDataList == null) {
			mDataList = new ArrayList<>();
		}
		return mDataList;
	}

	/**
	 * Null becomes a fresh empty list, and the list now in use is returned.
	 */
	public List<String> setDataList(List<String> datalst) {
		mDataList = datalst == null ? new ArrayList<String>() : datalst;
		notifyDataSetChanged();
		return mDataList;
	}

	/**
	 * With max_size 3, two paths give 3 cells (two pictures and the add cell), three paths give 3
	 * cells with no add cell, and a null list gives only the add cell.
	 */
	@Override
	public int getCount() {
		if (mDataList == null) {
			return 1;
		} else if (mDataList.size() == max_size) {
			return max_size;
		} else {
			return mDataList.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		// When the list is full, every position maps to a picture.
		if (mDataList != null && mDataList.size() == max_size) {
			return mDataList.get(position);
		}
		if (mDataList != null && position >= 0 && position < mDataList.size()) {
			return mDataList.get(position);
		}
		// The add cell, and any position outside the list, yields null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new view is inflated on every call and the recycled view is not reused, which is the lint
	 * warning suppressed above.
	 */
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		switch (type) {
		case 0:
			if (MyApplication.IsPhone) {
				view = View.inflate(act, R.layout.common_eva_item_publish_s, null);
			} else {
				view = View.inflate(act, R.layout.common_eva_item_publish, null);
			}
			break;
		case 1:
			if (MyApplication.IsPhone) {
				view = View.inflate(act, R.layout.common_eva_item_publish1_s, null);
			} else {
				view = View.inflate(act, R.layout.common_eva_item_publish1, null);
			}
			break;
		case 2:
			if (MyApplication.IsPhone) {
				view = View.inflate(act, R.layout.common_eva_item_publish2_s, null);
			} else {
				view = View.inflate(act, R.layout.common_eva_item_publish2, null);
			}
			break;
		default:
			break;
		}
		final ImageView imageIv = (ImageView) view.findViewById(com.miratra.R.id.item_grid_image);
		final ImageView deleteIv = (ImageView) view.findViewById(com.miratra.R.id.item_grid_del);
		// This is true only where position equals the list size. When the list is full, the count
		// equals the size, so no add cell is drawn.
		if (isShowAddItem(position)) {
			deleteIv.setVisibility(View.GONE);

			switch (type) {
			case 0:
				imageIv.setImageResource(com.miratra.R.drawable.eva_btn_add_pic);
				break;
			case 1:
				imageIv.setImageResource(R.drawable.teadet_introduction_defaultimg1);
				break;
			case 2:
				imageIv.setImageResource(com.miratra.R.drawable.teadet_introduction_defaultimg3);
				break;
			default:
				break;
			}

			imageIv.setBackgroundResource(com.miratra.R.color.bg_gray);
			imageIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PictureUtil.show(act, imageIv, "", 1);
				}
			});
		} else {
			try {
				switch (type) {
				case 0:
					GlideUtils.load(act, mDataList.get(position), imageIv, com.miratra.R.drawable.universal_loading_square);
					break;
				case 1:
					GlideUtils.load(act, mDataList.get(position), imageIv, R.drawable.teadet_introduction_defaultimg1);
					break;
				case 2:
					GlideUtils.load(act, mDataList.get(position), imageIv, com.miratra.R.drawable.teadet_introduction_defaultimg3);
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			deleteIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the one captured at bind time. Rebinding recomputes the
					// count, so after a removal from a full list the add cell appears again.
					mDataList.remove(position);
					notifyDataSetChanged();
				}
			});
			imageIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The paths are copied into a new ArrayList before being passed to the gallery
					// with the tapped position.
					ArrayList<String> pictures = new ArrayList<String>();
					for (int i = 0; i < mDataList.size(); i++) {
						pictures.add(mDataList.get(i));
					}
					EvaulateUtils.goToGallay(act, pictures, position);
				}
			});
		}
		return view;
	}

	/**
	 * A null list counts as size 0, so position 0 is then the add cell.
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return size == position;
	}
}
