/*
 * Banner page holder for the home ConvenientBanner. initView finds the image view once, then
 * updateUI loads each HomeNoticeBean image through GlideUtils, or the default drawable when the
 * image is empty.
 */
package com.melsatix.remotetutorapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.convenientbanner.holder.Holder;
import com.melsatix.remotetutor.activity.bean.HomeNoticeBean;
import com.melsatix.remotetutorapp.R;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class HomeBannerHolder extends Holder<HomeNoticeBean> {
    private Context mContext;
    AppCompatImageView bannerImg;

    /**
     * mContext must be an Activity, since updateUI casts it before loading anything.
     */
    public HomeBannerHolder(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    @Override
    protected void initView(View itemView) {
        bannerImg = (AppCompatImageView) itemView.findViewById(R.id.banner_img);
    }

    @Override
    public void updateUI(HomeNoticeBean data) {
        final Activity oActivity = (Activity) mContext;
        // Once the host Activity is finishing or destroyed, no image is loaded at all.
        if (oActivity == null || oActivity.isFinishing() || oActivity.isDestroyed()) {
            return;
        }

        if (!TextUtils.isEmpty(data.getImage())) {
            // This GlideUtils.load overload takes the view before the URL, the reverse of the
            // order used in the adapters.
            GlideUtils.load(mContext, bannerImg, data.getImage(), R.drawable.teadet_introduction_defaultimg1);
        } else {
            bannerImg.setImageResource(R.drawable.teadet_introduction_defaultimg1);
        }

    }
}
