/*
 * Compound button that shows an icon and a text label, built as a FrameLayout that holds one of
 * two inflated layouts, chosen by the imageRight attribute. init reads the styled attributes,
 * pushes each value through its public setter and adds the inflated tree centered at wrap_content
 * size. Each setter stores its value and updates the matching child view, so the same setters
 * serve both XML setup and later changes.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miratra.util.DeviceUtil;
import com.melsatix.remotetutorapp.R;

public class ImageTextButton extends FrameLayout {
    private String textContent;
    private int textColor;
    private float textSize;
    private float iconSize;
    /** 图片右边 **/
    private boolean imageRight;
    private ImageView imageView;
    private TextView textView;
    private Drawable imageRes;
    private float mImagePadding;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    public ImageTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position in the ImageTextButton styleable array: 0 drawable, 1
        // imageRight (default true), 2 icon size (default 15dp), 3 padding (default 10dp), 4 text
        // color (default white), 5 text size (default 27px), 6 text. Reordering the styleable
        // declaration changes these positions.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        iconSize = typedArray.getDimensionPixelSize(2, DeviceUtil.dip2px(context,15));
        textSize = typedArray.getDimensionPixelSize(5, 27);
        mImagePadding = typedArray.getDimensionPixelSize(3, DeviceUtil.dip2px(context, 10));
        imageRes = typedArray.getDrawable(0);
        textContent = typedArray.getString(6);
        textColor = typedArray.getColor(4, Color.WHITE);
        imageRight=typedArray.getBoolean(1,true);
        typedArray.recycle();
        View rootView;
        // imageRight picks the layout and must already be read, because setmImagePadding below
        // also checks it.
        if(imageRight) {
            // Inflated without a parent, so the root's own layout params are dropped and the ones
            // set below are used.
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_right_image_button, null);
        }else{
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_left_image_button, null);
        }
        imageView = (ImageView) rootView.findViewById(com.miratra.R.id.icon);
        textView = (TextView) rootView.findViewById(R.id.content);
        setmImagePadding(mImagePadding);
        setTextContent(textContent);
        setTextColor(textColor);
        setImageRes(imageRes);
        setTextSize(textSize);
        setIconSize(iconSize);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(rootView, lp);
    }

    public void setIconSize(float iconSize) {
        this.iconSize = iconSize;
        ViewGroup.LayoutParams layoutParams = this.imageView.getLayoutParams();
        // Forces a square icon; the icon view must already have layout params from the inflated
        // layout.
        layoutParams.width = layoutParams.height = (int) iconSize;
        this.imageView.setLayoutParams(layoutParams);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        // Value is taken as raw pixels, not sp, so the default of 27 stays 27px at every density.
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setImageRes(Drawable res) {
        this.imageRes = res;
        this.imageView.setImageDrawable(res);
    }

    public void setTextContent(String content) {
        this.textContent = content;
        this.textView.setText(this.textContent);
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.textView.setTextColor(this.textColor);
    }

    public void setmImagePadding(float mImagePadding) {
        this.mImagePadding = mImagePadding;
        // Padding goes on the text's left edge when imageRight is true and on its right edge
        // otherwise.
        if(imageRight) {
            this.textView.setPadding((int) mImagePadding, 0, 0, 0);
        }else{
            this.textView.setPadding( 0,0,(int) mImagePadding, 0);
        }
    }
}
