/*
 * Binds a list of OrganizationListDto to rows built from the layout id the caller passes in. Each
 * row shows the organization name and loads its spread image through GlideUtils, with a default
 * drawable passed along.
 */
package com.melsatix.remotetutorapp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melsatix.remotetutorapp.R;
import com.melsatix.remotetutorapp.model.OrganizationListDto;

import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HomeSpreadOrganizationAdapter extends BaseQuickAdapter<OrganizationListDto, BaseViewHolder> {

    public HomeSpreadOrganizationAdapter(int layoutResId, @Nullable List<OrganizationListDto> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrganizationListDto model) {
        // The layout supplied to the constructor must contain both home_school_title and
        // home_school_img, since convert fills them for every row.
        baseViewHolder.setText(R.id.home_school_title, model.getOrganizationName());
        ImageView img = baseViewHolder.getView(R.id.home_school_img);
        GlideUtils.load(mContext, model.getSpreadImage(), img, R.drawable.teadet_introduction_defaultimg1);
    }
}
