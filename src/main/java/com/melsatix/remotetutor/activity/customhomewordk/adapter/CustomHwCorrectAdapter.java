/*
 * Feeds a list widget with one image per CustomHwDetail, loading each item's attachment path into
 * the row's image view with GlideUtils. Rows reuse recycled views through a ViewHolder kept as the
 * view's tag, and item ids are simply the positions.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melsatix.remotetutor.activity.customhomewordk.bean.CustomHwDetail;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * =========================================================
 * 类 描 述：点评
 * ========================================================
 */
public class CustomHwCorrectAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so the owner's later changes show after notifyDataSetChanged;
     * a null list would fail in getCount.
     */
    private List<CustomHwDetail> correctList;
    private Context context;

    public CustomHwCorrectAdapter(Context context, List<CustomHwDetail> correctList) {
        this.correctList = correctList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return correctList.size();
    }

    @Override
    public Object getItem(int position) {
        return correctList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated and its image looked up only when no recycled view is passed in;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_custom_hw_answer, parent, false);
            viewHolder.correct_iv = (ImageView) convertView.findViewById(R.id.correct_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is loaded again on every bind, so a recycled row does not keep the previous
        // item's picture.
        GlideUtils.load(context, correctList.get(position).getAttachmentPath(), viewHolder.correct_iv);
        return convertView;
    }

    static final class ViewHolder {
        ImageView correct_iv;
    }
}
