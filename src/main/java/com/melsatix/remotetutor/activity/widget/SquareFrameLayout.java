/*
 * Sizes a FrameLayout so its height equals its width times heightRation divided by widthRatio.
 * Both ratios are read from the SquareLinearLayout styleable with a 1:1 default, or changed later
 * through reMeasure. onMeasure fixes the width from the parent spec, derives the height, and
 * measures children with both as exact sizes.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.melsatix.remotetutorapp.R;

public class SquareFrameLayout extends FrameLayout {
    private int widthRatio = 1;
    private int heightRation = 1;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public SquareFrameLayout(Context context) {
        super(context);
        init(null, context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        // Integer math truncates: a width of 600 at 16:9 gives 600 * 9 / 16 = 337. A widthRatio of
        // 0 throws ArithmeticException.
        int h = childWidthSize * heightRation / widthRatio;
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }


    /**
     * @param w 宽度比例
     * @param h 高度比例
     */
    public void reMeasure(int w, int h) {
        // No layout is requested here, so the new ratios apply only at the next measure pass.
        this.widthRatio = w;
        this.heightRation = h;
    }


}
