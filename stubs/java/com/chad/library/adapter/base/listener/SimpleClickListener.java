// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): only the members this app calls.
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Touch listener for a RecyclerView with a BaseQuickAdapter: a tap or long press on a data row
 * reports the row, or the child registered with addOnClickListener under the finger.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            // No pressed state is drawn on the touched row or child, unlike the library's
            // listener.
            gestureDetector = new GestureDetectorCompat(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    dispatch(ev, false);
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    dispatch(ev, true);
                }
            });
            // Two quick taps are two clicks, not a double tap.
            gestureDetector.setOnDoubleTapListener(null);
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        if (!(holder instanceof BaseViewHolder) || !adapter.isDataItem(holder) || position == RecyclerView.NO_POSITION) {
            return;
        }
        for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
            View target = child.findViewById(id);
            if (target != null && target.isShown() && contains(target, e)) {
                // Long presses are matched against the same ids as taps. The library checks the
                // ids added with addOnLongClickListener for long presses.
                if (longPress) {
                    onItemChildLongClick(adapter, target, position);
                } else {
                    onItemChildClick(adapter, target, position);
                }
                return;
            }
        }
        if (longPress) {
            onItemLongClick(adapter, child, position);
        } else {
            onItemClick(adapter, child, position);
        }
    }

    private static boolean contains(View view, MotionEvent e) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = e.getRawX();
        float y = e.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
