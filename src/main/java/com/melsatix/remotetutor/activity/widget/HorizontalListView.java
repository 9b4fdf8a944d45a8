/*
 * Shows every adapter item side by side in one scrolling row, with offsetX as the number of pixels
 * scrolled past the left padding. A data change or a new adapter sets dataChanged. The next
 * measure or layout then rebuilds all children through buildChildren, adds their natural widths
 * into contentWidth and places them shifted by offsetX. Drags, flings and taps reach a
 * GestureDetector through dispatchTouchEvent. Each scroll goes through setOffset, which clamps to
 * 0..maxOffset and re-places the children without a new layout pass.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List laid out in one row that scrolls sideways (drag and fling). Item taps go to the
 * OnItemClickListener. All rows are built at once, which suits the short lists it is used for.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean dataChanged = true;
    /**
     * Pixels scrolled, kept within 0..maxOffset().
     */
    private int offsetX;
    /**
     * Sum of the children's measured widths from the last onMeasure, read by maxOffset.
     */
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector detector;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Only flags the rebuild; buildChildren runs from the measure and layout that
            // requestLayout triggers.
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances the fling one step per post until the Scroller finishes or onDown forces it
            // to finish.
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling, so flingRunnable ends on its next run.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left gives a
                // positive value and moves the content left.
                setOffset(offsetX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset grows as content moves left; the Scroller
                // keeps the end offset within 0..maxOffset.
                scroller.fling(offsetX, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                post(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                // Hit rects are in this view's coordinates, like the event. Children are built one
                // per item in order, so the child index is also the adapter position.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first so its changes no longer rebuild this list.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Clearing the children here means none are offered as convert views to the new adapter,
        // and scrolling restarts at the left edge.
        removeAllViewsInLayout();
        offsetX = 0;
        dataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the given item starts at the left edge.
     */
    @Override
    public void setSelection(int position) {
        // Position counts children, which match adapter items after a build. A child's left is
        // paddingLeft - offsetX plus the widths before it, so the target is the sum of those
        // widths: items 100 and 80 wide put position 2 at offset 180.
        if (position >= 0 && position < getChildCount()) {
            setOffset(getChildAt(position).getLeft() + offsetX - getPaddingLeft());
        }
    }

    private void buildChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        int count = adapter == null ? 0 : adapter.getCount();
        // Each old child is offered back to the adapter as the convert view for the same position
        // before all are removed.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                // Children without params get WRAP_CONTENT so onMeasure can read lp.width and
                // lp.height.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // addViewInLayout skips the requestLayout that addView would trigger, since this
            // already runs inside measure or layout.
            addViewInLayout(child, -1, lp, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        buildChildren();
        int vPad = getPaddingTop() + getPaddingBottom();
        int maxHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is kept. WRAP_CONTENT and MATCH_PARENT are measured UNSPECIFIED, so
            // such children take their natural width and the row can grow wider than this view.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Height follows the parent spec minus the vertical padding, as for an ordinary child.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vPad, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            width += child.getMeasuredWidth();
        }
        contentWidth = width;
        int w = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize(maxHeight + vPad, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        buildChildren();
        // Re-clamps because the content or the view width may have shrunk since the offset was
        // set.
        offsetX = Math.max(0, Math.min(offsetX, maxOffset()));
        positionChildren();
    }

    private void positionChildren() {
        int x = getPaddingLeft() - offsetX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int maxOffset() {
        // Example: 900 px of content in a 400 px inner width allows offsets up to 500; narrower
        // content gives 0, so there is no scrolling.
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void setOffset(int newOffset) {
        newOffset = Math.max(0, Math.min(newOffset, maxOffset()));
        // Re-placing is skipped when clamping leaves the offset unchanged, e.g. when dragging past
        // either end.
        if (newOffset != offsetX) {
            offsetX = newOffset;
            positionChildren();
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees every event, including those a child consumes, so scrolling and taps
        // work over child views. Always returning true keeps the rest of the gesture coming to
        // this view.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal movement passes the touch slop, this view takes the gesture from
                // its children and asks its ancestors not to take it.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
