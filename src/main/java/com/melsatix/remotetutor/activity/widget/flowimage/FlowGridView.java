/*
 * Makes a GridView measure all of its rows instead of scrolling them, by swapping the incoming
 * height spec for a very large AT_MOST bound; FlowImageView uses it as its image grid.
 */
package com.melsatix.remotetutor.activity.widget.flowimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class FlowGridView extends GridView {
    public FlowGridView(Context context) {
        super(context);
    }

    public FlowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 高度使用 Integer.MAX_VALUE >> 2 的 AT_MOST，使所有条目全部展开
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits, so the size has to fit in the lower 30.
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST));

    }
}
