/*
 * Fills the image strip of an evaluation item and opens a full-screen gallery when a thumbnail is
 * tapped. The image field is split with StringUtil.getStringArr, and up to three ImageViews are
 * shown and loaded through Glide with a shared placeholder. Each address that passes
 * AppUtils.legalPicAddress is added to a list. Click handlers capture that list and pass it, with
 * the tapped slot's index, to goToGallay. initFirstImg does all of this in one call, while initStu
 * and initTeacher find their views, let initImg fill the list, then attach the handlers.
 */
package com.melsatix.remotetutor.activity.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miratra.R;
import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.bean.EvaluateListInfoDtoModel;
import com.melsatix.remotetutor.activity.bean.EvaluateMoreInfoList;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

public class EvaulateUtils {

    /**
     * Works on an EvaluateListInfoDtoModel and on views the caller has already found. An empty
     * image field hides the container and attaches no click handlers.
     */
    public static void initFirstImg(final FragmentActivity activity, EvaluateListInfoDtoModel evalInfo, LinearLayout line, ImageView img0, ImageView img1, ImageView img2) {
        final ArrayList<String> strList = new ArrayList<>();

        if (TextUtils.isEmpty(evalInfo.getEvalImage())) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            String[] imgAddrs = StringUtil.getStringArr(evalInfo.getEvalImage());
            // Only counts of 1, 2 or 3 show any image; any other count leaves the container
            // visible with no thumbnail loaded.
            switch (imgAddrs.length) {
                case 1:
                    img0.setVisibility(View.VISIBLE);
                    // An address that fails legalPicAddress is not loaded into its view and is
                    // kept out of strList, though the view is still made visible.
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        GlideUtils.load(activity, imgAddrs[0], img0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    break;
                case 2:
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        GlideUtils.load(activity, imgAddrs[0], img0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[1])) {
                        GlideUtils.load(activity, imgAddrs[1], img1, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[1]);
                    }
                    break;
                case 3:
                    img0.setVisibility(View.VISIBLE);
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        GlideUtils.load(activity, imgAddrs[0], img0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[1])) {
                        GlideUtils.load(activity, imgAddrs[1], img1, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[1]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[2])) {
                        GlideUtils.load(activity, imgAddrs[2], img2, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[2]);
                    }
                    break;
            }


            // Positions are fixed slot numbers, but strList holds only addresses that passed the
            // check, so the two match only when every earlier address passed. For example, with
            // addresses [bad, good] the list is [good], and tapping img1 sends position 1.
            img0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGallay(activity, strList, 0);
                }
            });
            img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGallay(activity, strList, 1);
                }
            });
            img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToGallay(activity, strList, 2);
                }
            });
        }


    }

    /**
     * Student variant: finds the views whose image ids end in s, lets initImg fill strList, then
     * attaches the gallery handlers. The handlers read the list when tapped, after it has been
     * filled.
     */
    public static void initStu(final FragmentActivity activity, EvaluateMoreInfoList listData, View view) {
        LinearLayout mEvaluateLine = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_lineimgt);
        ImageView mEvaluateImg0 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img0s);
        ImageView mEvaluateImg1 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img1s);
        ImageView mEvaluateImg2 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img2s);


        final ArrayList<String> strList = new ArrayList<>();
        initImg(mEvaluateLine, activity, listData, mEvaluateImg0, mEvaluateImg1, mEvaluateImg2, strList);

        mEvaluateImg0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 0);
            }
        });
        mEvaluateImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 1);
            }
        });
        mEvaluateImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 2);
            }
        });
    }

    /**
     * Teacher variant, the same as initStu except that the image ids end in t.
     */
    public static void initTeacher(final FragmentActivity activity, final EvaluateMoreInfoList listData, View view) {
        LinearLayout mEvaluateLine = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_lineimgt);
        ImageView mEvaluateImg0 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img0t);
        ImageView mEvaluateImg1 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img1t);
        ImageView mEvaluateImg2 = view.findViewById(com.melsatix.remotetutorapp.R.id.td_item_evaluate_img2t);

        final ArrayList<String> strList = new ArrayList<>();
        initImg(mEvaluateLine, activity, listData, mEvaluateImg0, mEvaluateImg1, mEvaluateImg2, strList);

        mEvaluateImg0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 0);
            }
        });
        mEvaluateImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 1);
            }
        });
        mEvaluateImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToGallay(activity, strList, 2);
            }
        });
    }

    /**
     * ShowGallaryActivity receives the whole list under ImageUrlList and the starting index under
     * POSITION.
     */
    public static void goToGallay(Activity activity, ArrayList<String> strList, int i) {
        Intent intent = new Intent(activity, ShowGallaryActivity.class);
        intent.putStringArrayListExtra("ImageUrlList", strList);
        intent.putExtra("POSITION", i);
        activity.startActivity(intent);
    }

    /**
     * Same steps as the body of initFirstImg, but reads EvaluateMoreInfoList.getImage() and fills
     * the caller's list instead of attaching handlers, so callers attach them after this returns.
     */
    public static void initImg(LinearLayout mEvaluateLine, FragmentActivity activity, EvaluateMoreInfoList listData, ImageView mEvaluateImg0, ImageView mEvaluateImg1, ImageView mEvaluateImg2, List<String> strList) {
        if (TextUtils.isEmpty(listData.getImage())) {
            mEvaluateLine.setVisibility(View.GONE);
        } else {
            mEvaluateLine.setVisibility(View.VISIBLE);
            String[] imgAddrs;
            imgAddrs = StringUtil.getStringArr(listData.getImage());
            // As in initFirstImg, counts outside 1 to 3 show nothing while the container stays
            // visible.
            switch (imgAddrs.length) {
                case 1:
                    mEvaluateImg0.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        // The placeholder drawable comes from com.miratra.R, while the view ids in
                        // initStu and initTeacher come from the app's own R class.
                        GlideUtils.load(activity, imgAddrs[0], mEvaluateImg0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    break;
                case 2:
                    mEvaluateImg0.setVisibility(View.VISIBLE);
                    mEvaluateImg1.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        GlideUtils.load(activity, imgAddrs[0], mEvaluateImg0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[1])) {
                        GlideUtils.load(activity, imgAddrs[1], mEvaluateImg1, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[1]);
                    }
                    break;
                case 3:
                    mEvaluateImg0.setVisibility(View.VISIBLE);
                    mEvaluateImg1.setVisibility(View.VISIBLE);
                    mEvaluateImg2.setVisibility(View.VISIBLE);
                    if (AppUtils.legalPicAddress(imgAddrs[0])) {
                        GlideUtils.load(activity, imgAddrs[0], mEvaluateImg0, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[0]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[1])) {
                        GlideUtils.load(activity, imgAddrs[1], mEvaluateImg1, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[1]);
                    }
                    if (AppUtils.legalPicAddress(imgAddrs[2])) {
                        GlideUtils.load(activity, imgAddrs[2], mEvaluateImg2, R.drawable.teadet_introduction_defaultimg3);
                        strList.add(imgAddrs[2]);
                    }
                    break;
            }
        }
    }

}
