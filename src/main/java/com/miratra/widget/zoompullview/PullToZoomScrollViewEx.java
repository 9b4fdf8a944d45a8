/*
 * Builds its one child in the constructor: a vertical column holding a header frame and a content
 * column, which the setters then fill. The zoom view sits at index 0 of the frame, with the header
 * view on top of it. While the view is scrolled to the top, a downward pull in onTouchEvent grows
 * the header frame by half the finger travel and scales the zoom view to match through applyZoom.
 * Lifting, cancelling or moving back up resets both. setHeaderViewSize must give a positive pixel
 * height before any zoom can start.
 */
package com.miratra.widget.zoompullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView with a header (a zoom picture under a header view) above the content. Pulling down
 * at the top stretches the header and enlarges the picture; releasing springs it back.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Divides finger travel, so a 100px drag stretches the header by 50px.
     */
    private static final float FRICTION = 2f;

    private final FrameLayout headerContainer;
    private final LinearLayout contentContainer;
    private View zoomView;
    private View headerView;
    /**
     * These start as layout constants. WRAP_CONTENT is negative, so until setHeaderViewSize runs,
     * the headerHeight > 0 test in onTouchEvent blocks zooming.
     */
    private int headerWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int headerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * -1 means there is no reference point yet.
     */
    private float lastY = -1;
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(headerContainer, new LinearLayout.LayoutParams(headerWidth, headerHeight));
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Size of the header area in pixels. */
    public void setHeaderViewSize(int width, int height) {
        headerWidth = width;
        headerHeight = height;
        // Reuses the params the constructor attached to the header frame.
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.width = width;
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    /** The view laid over the zoom picture. */
    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            headerContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The picture behind the header that grows on pull. */
    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        if (view != null) {
            // Index 0 places the picture under any header view already in the frame.
            headerContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View view) {
        contentContainer.removeAllViews();
        if (view != null) {
            contentContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down, or one made while scrolled, takes the current Y as
                // the reference. The pull is therefore measured from the point where the content
                // reached the top.
                if (lastY < 0 || getScrollY() > 0) {
                    lastY = ev.getY();
                }
                float pulled = (ev.getY() - lastY) / FRICTION;
                // At the top, a downward pull is consumed here and not passed to ScrollView, so
                // the content does not scroll while the header grows.
                if (getScrollY() == 0 && pulled > 0 && headerHeight > 0) {
                    zooming = true;
                    applyZoom((int) pulled);
                    return true;
                }
                // Dragging back above the reference point restores the header and passes the event
                // on to normal scrolling.
                if (zooming && pulled <= 0) {
                    zooming = false;
                    applyZoom(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // Release restores the header size at once and consumes the event.
                if (zooming) {
                    zooming = false;
                    applyZoom(0);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void applyZoom(int extra) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = headerHeight + extra;
        headerContainer.setLayoutParams(lp);
        if (zoomView != null) {
            // The scale grows in step with the height: an extra 150px on a 300px header gives 1.5.
            float scale = 1f + (float) extra / headerHeight;
            zoomView.setScaleX(scale);
            zoomView.setScaleY(scale);
        }
    }
}
