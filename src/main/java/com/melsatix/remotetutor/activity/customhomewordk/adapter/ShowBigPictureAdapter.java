/*
 * Loads each image path into the row's PhotoView for a preview list; no child clicks are
 * registered, so taps are left to the base adapter's item listeners.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.miratra.widget.photo.PhotoView;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * =========================================================
 * 类 描 述：点评界面预览图片
 * ========================================================
 */
public class ShowBigPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShowBigPictureAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The view is fetched as a PhotoView, so the layout's view with this id must be of that
        // type.
        PhotoView photoView = helper.getView(R.id.adapter_show_big_picture_iv);
        GlideUtils.load(mContext, item, photoView);
    }
}
