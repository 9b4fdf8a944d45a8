/*
 * Keeps a LinearLayout at a fixed width-to-height ratio. The width comes from the parent's spec
 * via getDefaultSize and the height is computed from it. Both are passed to LinearLayout.onMeasure
 * as exact specs, so children lay out within that box. Ratios come from XML attributes with 1:1 as
 * the default, or from reMeasure.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melsatix.remotetutorapp.R;

/**
 * @des 自定义控件，可以指定宽高比例
 */

public class SquareLinearLayout extends LinearLayout {
    private int widthRatio = 1;
    private int heightRation = 1;


    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public SquareLinearLayout(Context context) {
        super(context);
        init(null, context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, context);
    }

    private void init(AttributeSet attrs, Context context) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareLinearLayout);
        // index 1: width ratio, index 0: height ratio
        widthRatio = array.getInt(1, 1);
        heightRation = array.getInt(0, 1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 ignores content size: under AT_MOST or EXACTLY the parent's size
        // is used, and under UNSPECIFIED the width becomes 0, so the height does too.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int h = childWidthSize * heightRation / widthRatio;
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }


    /**
     * @param w 宽度比例
     * @param h 高度比例
     */
    public void reMeasure(int w, int h) {
        // Does not request layout, so the ratios take effect on the next measure.
        this.widthRatio = w;
        this.heightRation = h;
    }
}
