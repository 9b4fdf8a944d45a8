/*
 * Builds Glide request presets and uses them to load images into views or bitmap callbacks. Each
 * preset in getNormalOptions, getHeadImgOptions, getIconOptions and getSmallOptions caches on disk
 * with DiskCacheStrategy.ALL and adds its own placeholder, error image or size. Most load
 * overloads take the Glide manager from a context or fragment, apply one preset, then call into on
 * the target. The bitmap overload applies no preset.
 */
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.miratra.R;

public class GlideUtils {
    /**
     * A color resource that getSmallOptions uses as both the placeholder and the error image.
     */
    private static final int DEFAULT_ERROR_ICON = R.color.ERROR_DRAWABLE;


    public static RequestOptions getNormalOptions(int w, int h){
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
        return options;
    }

    public static RequestOptions getHeadImgOptions(int w, int h){
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.universal_loading_headimg);//设置错误图片
        return options;
    }

    /**
     * One resource is shown while the image loads and again if loading fails.
     */
    public static RequestOptions getIconOptions(int errorResId){
        RequestOptions options = new RequestOptions()
                .placeholder(errorResId)
                .error(errorResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
        return options;
    }

    /**
     * Lets the error image and the loading placeholder be different resources.
     */
    public static RequestOptions getIconOptions(int errorResId, int placeholderResId){
        RequestOptions options = new RequestOptions()
                .error(errorResId)
                .placeholder(placeholderResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL); // 缓存全尺寸
        return options;
    }

    /**
     * override decodes to exactly w by h pixels, so 100, 100 yields a 100x100 image whatever the
     * view size. skipMemoryCache(false) keeps the memory cache on.
     */
    public static RequestOptions getSmallOptions(int w, int h){
        RequestOptions options = new RequestOptions()
                .placeholder(DEFAULT_ERROR_ICON)
                .error(DEFAULT_ERROR_ICON)
                .override(w, h)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return options;
    }



    public static <T extends Context>  void load(T context, ImageView target, Object obj, int errorResId, int placeholderResId) {
        Glide.with(context).load(obj).apply(getIconOptions(errorResId, placeholderResId)).into(target);
    }

    public static <T extends Context>  void load(T context, ImageView target, Object obj, int errorResId) {
        Glide.with(context).load(obj).apply(getIconOptions(errorResId)).into(target);
    }


    /**
     * Same result as the overload above; only the order of the object and view arguments differs.
     */
    public static <T extends Context>  void load(T context, Object obj, ImageView target, int errorResId) {
        Glide.with(context).load(obj).apply(getIconOptions(errorResId)).into(target);
    }

    public static <T extends Context> void load(T context, Object obj, ImageView target) {
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        Glide.with(context).load(obj).apply(getNormalOptions(targetWidth, targetHeight)).into(target);
    }

    /**
     * Glide.with(fragment) ties the request to the fragment's lifecycle rather than to a context.
     */
    public static void load(Fragment fragment, Object obj, ImageView target) {
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        Glide.with(fragment).load(obj).apply(getNormalOptions(targetWidth, targetHeight)).into(target);
    }

    /**
     * No placeholder is set; only a failed load shows universal_loading_headimg.
     */
    public static <T extends Context> void loadHeadImg(T context, Object obj, ImageView target) {
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();
        Glide.with(context).load(obj).apply(getHeadImgOptions(targetWidth, targetHeight)).into(target);
    }

    /**
     * The decode size comes from the width and height given by the caller, not from the view.
     */
    public static <T extends Context> void loadByWH(T context, Object obj, ImageView target, int width, int height){
        Glide.with(context).load(obj).apply(getSmallOptions(width, height)).into(target);
    }

    /**
     * Decodes the image as a Bitmap and hands it to the target callback, not to a view. A null
     * target means nothing is loaded and no error is raised.
     */
    public static <T extends Context> void load(T context, Object obj, SimpleTarget<Bitmap> target) {
        if(target != null){
            Glide.with(context).asBitmap().load(obj).into(target);
        }
    }
}
