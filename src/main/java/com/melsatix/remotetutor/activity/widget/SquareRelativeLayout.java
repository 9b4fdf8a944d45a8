/*
 * A RelativeLayout whose height follows its width at a set ratio. onMeasure takes the parent's
 * width, derives the height as width times heightRation over widthRatio, and measures children
 * with both as exact sizes. Ratios start from XML attributes with a 1:1 default and can be changed
 * by setRation or reMeasure.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.melsatix.remotetutorapp.R;

public class SquareRelativeLayout extends RelativeLayout {
    private int widthRatio = 1;
    private int heightRation = 1;


    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public SquareRelativeLayout(Context context) {
        super(context);
        init(null, context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Example: a width of 300 at a 3:2 ratio gives 300 * 2 / 3 = 200. A widthRatio of 0 causes
        // a division by zero.
        int h = childWidthSize * heightRation / widthRatio;
        super.onMeasure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    /**
     * Unlike reMeasure, this only stores the ratios; they apply once something else triggers a
     * layout.
     */
    public void setRation(int w, int h) {
        this.heightRation = h;
        this.widthRatio = w;
    }


    /**
     * @param w 宽度比例
     * @param h 高度比例
     */
    public void reMeasure(int w, int h) {
        this.widthRatio = w;
        this.heightRation = h;
        // Requesting layout makes the new ratio apply on the next pass without waiting for another
        // change.
        requestLayout();
    }
}
