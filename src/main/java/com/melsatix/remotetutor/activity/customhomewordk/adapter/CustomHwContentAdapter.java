/*
 * Shows each image path in a draggable list, loading it with GlideUtils and falling back to a
 * default icon, and reports taps on each row's delete image through the base adapter's child click
 * listener.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class CustomHwContentAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public CustomHwContentAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivContent = helper.getView(R.id.adapter_custom_answer_iv);
        GlideUtils.load(mContext, ivContent, item, R.drawable.custom_hw_default_icon);
        helper.addOnClickListener(R.id.adapter_custom_answer_delete_iv);
    }
}
