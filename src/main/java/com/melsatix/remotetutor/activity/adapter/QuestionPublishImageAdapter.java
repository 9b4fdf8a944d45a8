/*
 * Lays out the thumbnails chosen for a new question, where the last list entry is the slot for the
 * add-picture button rather than an image. Rows before it load their path through Glide and show a
 * corner tag. Tapping the tag sends a type 1 message with the row position to the Handler. Tapping
 * the add slot opens the ImageProcessUtil chooser with the same Handler. Positions 3 and above
 * hide both views, so at most three rows are visible.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miratra.widget.view.CircleImageView;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.utils.ImageProcessUtil;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 发布提问图片列表适配器
 * 
 */
public class QuestionPublishImageAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (list_showImages == null) {
			return 0;
		}
		return list_showImages.size();
	}

	@Override
	public Object getItem(int position) {
		return list_showImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private FragmentActivity act;
	private List<String> list_showImages;
	private Handler handler;

	public QuestionPublishImageAdapter(FragmentActivity act,
			List<String> list_showImages, Handler handler) {
		this.act = act;
		this.list_showImages = list_showImages;
		this.handler = handler;
	}
	
	ViewHolder holder;

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			if (MyApplication.IsPhone) {
				convertView = View.inflate(act, R.layout.item_imageview_one_s, null);
			} else {
				convertView = View.inflate(act, R.layout.item_imageview_one, null);
			}
			
			holder.iv_content = (ImageView) convertView.findViewById(R.id.iv_item_imageview_one_image);
			holder.iv_tag = (CircleImageView) convertView.findViewById(R.id.iv_item_imageview_one_tag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// 超出3张后的图片不显示
		if (pos >= 3) {
			// Visibility is reset in both directions because views are recycled. For example, with
			// three images plus the add slot (size 4), the add slot sits at position 3 and is
			// hidden too.
			holder.iv_tag.setVisibility(View.GONE);
			holder.iv_content.setVisibility(View.GONE);
		} else {
			holder.iv_tag.setVisibility(View.VISIBLE);
			holder.iv_content.setVisibility(View.VISIBLE);
		}

		// 如果是最后一个位置，显示添加按钮
		if (pos == list_showImages.size() - 1) {
			// The add slot has no corner tag. Its click first shows the chooser and then makes two
			// setVisible calls on the same ImageProcessUtil instance.
			holder.iv_tag.setVisibility(View.GONE);
			holder.iv_content.setImageResource(R.drawable.selector_add_pic);
			holder.iv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ImageProcessUtil.getInstance().show(act, v, handler);
					ImageProcessUtil.getInstance().setVisible(3, false);
					ImageProcessUtil.getInstance().setVisible(4, true);
				}
			});
		} else {
			String resId = list_showImages.get(pos);
			// Clearing the listener stops a recycled row that used to be the add slot from still
			// opening the chooser now that it shows a picture.
			holder.iv_content.setOnClickListener(null);
			// Glide loads the stored path, with the default introduction image as placeholder.
			GlideUtils.load(act, resId, holder.iv_content,R.drawable.teadet_introduction_defaultimg1);
			// 点击角标，把位置发给handler
			holder.iv_tag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The message bundle holds type 1 and the captured position of the tapped tag.
					Message msg = handler.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("type", 1);
					bundle.putInt("position", pos);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView iv_content;
		private CircleImageView iv_tag;
	}
}
