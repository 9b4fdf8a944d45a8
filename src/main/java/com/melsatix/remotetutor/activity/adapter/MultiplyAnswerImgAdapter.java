/*
 * An adapter for a list of strings on the BaseQuickAdapter base. The layout id and data go
 * straight to the base, and convert sets nothing, so each row stays as inflated.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MultiplyAnswerImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public MultiplyAnswerImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
