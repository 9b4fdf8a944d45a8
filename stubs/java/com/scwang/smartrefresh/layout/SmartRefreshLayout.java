// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Vertical layout of header, one content view and footer. Pulling down at the top of the content
 * refreshes; pulling up at its end, or scrolling a RecyclerView to its end, loads more. Each runs
 * only with its listener set and lasts until finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoRefreshTask = new Runnable() {
        @Override
        public void run() {
            startRefresh();
        }
    };
    private final int touchSlop;
    private final int threshold;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise.
    private int dragDirection;
    private float pullDistance;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View[] children = new View[getChildCount()];
        for (int i = 0; i < children.length; i++) {
            children[i] = getChildAt(i);
        }
        removeAllViews();
        for (View child : children) {
            // Only ClassicsHeader and ClassicsFooter children are taken as header and footer here;
            // the library accepts any view implementing its RefreshHeader or RefreshFooter
            // interfaces.
            if (child instanceof ClassicsHeader) {
                setRefreshHeader((ClassicsHeader) child);
            } else if (child instanceof ClassicsFooter) {
                setRefreshFooter((ClassicsFooter) child);
            } else if (content == null) {
                setContent(child);
            }
        }
    }

    private void setContent(View view) {
        content = view;
        addView(view, header == null ? 0 : 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View target = scrollTarget();
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    public void setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) {
            removeView(header);
        }
        header = newHeader;
        addView(newHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateIndicators();
    }

    public void setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) {
            removeView(footer);
        }
        footer = newFooter;
        addView(newFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateIndicators();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Starts a refresh on the main thread, as if pulled.
     */
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Starts a refresh after delayed milliseconds. False while a refresh is running.
     */
    public boolean autoRefresh(int delayed) {
        if (refreshing) {
            return false;
        }
        handler.removeCallbacks(autoRefreshTask);
        handler.postDelayed(autoRefreshTask, delayed);
        return true;
    }

    /**
     * Ends the refresh at once, with no closing animation, and returns nothing, where the
     * library's finishRefresh returns the layout for chaining.
     */
    @Override
    public void finishRefresh() {
        refreshing = false;
        updateIndicators();
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        updateIndicators();
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        updateIndicators();
        refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (loading || refreshing || loadMoreListener == null) {
            return;
        }
        loading = true;
        updateIndicators();
        loadMoreListener.onLoadMore(this);
    }

    private void updateIndicators() {
        boolean far = pullDistance >= threshold;
        if (header != null) {
            header.setVisibility(refreshing || dragDirection == 1 ? VISIBLE : GONE);
            // Only the text line changes here; the library's ClassicsHeader also shows an arrow, a
            // progress spinner and the last update time.
            header.setText(refreshing ? "正在刷新..." : far ? "释放立即刷新" : "下拉刷新");
        }
        if (footer != null) {
            footer.setVisibility(loading || dragDirection == -1 ? VISIBLE : GONE);
            footer.setText(loading ? "正在加载..." : far ? "释放立即加载" : "上拉加载更多");
        }
    }

    /**
     * The view whose scroll position decides whether a pull is allowed: the content itself or the
     * first scrollable view inside it.
     */
    private View scrollTarget() {
        View found = findScrollable(content);
        return found != null ? found : content;
    }

    private static View findScrollable(View view) {
        if (view instanceof RecyclerView || view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private int directionFor(float dy) {
        if (refreshing || loading || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        View target = scrollTarget();
        if (dy > 0 && refreshListener != null && (target == null || !target.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < 0 && loadMoreListener != null && (target == null || !target.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    /**
     * Pulls are found only by intercepting touches; this layout does not take part in nested
     * scrolling, which the library supports.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = directionFor(ev.getY() - downY);
                }
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                pullDistance = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    dragDirection = directionFor(dy);
                }
                // The pull only changes the indicator text: neither header nor content moves with
                // the finger, unlike the library, which drags and animates them.
                pullDistance = dragDirection * dy;
                updateIndicators();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && direction * (ev.getY() - downY) >= threshold;
                dragDirection = 0;
                pullDistance = 0;
                if (release && direction == 1) {
                    startRefresh();
                } else if (release && direction == -1) {
                    startLoadMore();
                } else {
                    updateIndicators();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoRefreshTask);
        super.onDetachedFromWindow();
    }
}
