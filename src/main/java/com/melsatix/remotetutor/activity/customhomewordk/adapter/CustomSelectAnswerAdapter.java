/*
 * Shows selected answer images from a list of paths and forwards taps on each row's delete image
 * to the base adapter's child click listener; unlike the content adapter it loads without a
 * default icon.
 */
package com.melsatix.remotetutor.activity.customhomewordk.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutorapp.R;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * =========================================================
 * 类 描 述：定制作业 选择答案界面适配器
 * ========================================================
 */
public class CustomSelectAnswerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CustomSelectAnswerAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ivContent = helper.getView(R.id.adapter_custom_answer_iv);
        GlideUtils.load(mContext, item, ivContent);
        // Registering the child click here is what lets the owner receive delete taps along with
        // the row position.
        helper.addOnClickListener(R.id.adapter_custom_answer_delete_iv);
    }
}
