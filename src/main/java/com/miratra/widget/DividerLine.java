/*
 * Paints thin colored strips between the visible children of a RecyclerView, drawn over the
 * finished items, and can reserve matching space for them. The orientation given at construction
 * picks the direction: VERTICAL, the default, paints horizontal strips under each child, and
 * HORIZONTAL paints vertical strips to the right of each. Thickness and indent are kept in pixels,
 * and the methods that take dp convert through DeviceUtil.
 */
package com.miratra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miratra.util.DeviceUtil;

public class DividerLine extends android.support.v7.widget.RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private Paint paint;
    private int color = Color.parseColor("#f0eff5");
    /**
     * Thickness in pixels. The default of 1 is a raw pixel, while size and setSize take dp and
     * convert.
     */
    private float size = 1;
    /**
     * When true, getItemOffsets reserves size pixels before each item, so a strip can sit in that
     * gap instead of over content.
     */
    private boolean first = true;
    private int marginStart = 0;

    private int orientation;

    public DividerLine(){
        this(VERTICAL);
    }

    public DividerLine(int orientation){
        this.orientation = orientation;
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * 在item绘制之后绘制
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // A VERTICAL list stacks items top to bottom, so its dividers are horizontal strips. The
        // draw method names describe the line, not the list.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    //常规设置
    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public void setSize(float size, Context context) {
        this.size = DeviceUtil.dip2px(context, size);
    }

    //链式调用
    public DividerLine color(int color){
        this.color = color;
        paint.setColor(color);
        return this;
    }

    public DividerLine size(float size, Context context){
        this.size = DeviceUtil.dip2px(context, size);

        return this;
    }

    public DividerLine first(boolean first) {
        this.first = first;
        return this;
    }

    public DividerLine marginStart(float marginStart, Context context) {
        this.marginStart = DeviceUtil.dip2px(context, marginStart);
        return this;
    }

    //竖向绘制
    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop() + marginStart;
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // Stops one short of the count so no strip follows the last visible child. With zero or
        // one child the loop does not run.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Strip starts after the child's right margin and is size pixels wide. For example,
            // right edge 200, margin 8 and size 2 give 208 to 210.
            final int left = child.getRight() + params.rightMargin;
            final float right = left + this.size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    //横向绘制
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + marginStart;
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final float top = child.getBottom() + params.bottomMargin;
            final float bottom = top + this.size;

            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * 在item四周留出间隔
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!first) {
            return;
        }

        if (orientation == VERTICAL) {
            // The cast truncates, so a size of 2.6 px reserves 2 px. With zero margins the strip
            // drawn under item i lands in the gap reserved above item i+1.
            outRect.top = (int) this.size;
        } else if (orientation == HORIZONTAL) {
            outRect.left = (int) this.size;
        }
    }
}
