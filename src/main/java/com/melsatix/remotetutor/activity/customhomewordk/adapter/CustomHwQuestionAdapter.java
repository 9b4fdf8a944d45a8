/*
 * Displays question images from a list of paths with no delete control, using the same item view
 * ids as the answer adapters.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * =========================================================
 * 类 描 述：老师问题适配器
 * ========================================================
 */
public class CustomHwQuestionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CustomHwQuestionAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView deleteIv = helper.getView(R.id.adapter_custom_answer_delete_iv);
        // The item layout carries a delete image; hiding it on every bind keeps these rows
        // view-only, and no child click is registered for it.
        deleteIv.setVisibility(View.GONE);
        ImageView ivContent = helper.getView(R.id.adapter_custom_answer_iv);
        GlideUtils.load(mContext, ivContent, item, R.drawable.custom_hw_default_icon);
    }
}
