/*
 * Hosts a ListView inside the swipe-refresh layout and pages data into it. reload (from a swipe or
 * initView) and loadMore (from scrolling to the end or tapping the footer) both go through load.
 * load asks the listener for one page and applies the answer on the main thread: page 0 replaces
 * the rows, and later pages are appended. It then records the page number, the server page count
 * and whether the page was full, which hasMore uses to gate the next request. The loading flag
 * allows one loadMore at a time, and the generation counter drops answers from before the latest
 * reload.
 */
package com.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list: pull down reloads page 0, reaching the end (or tapping the footer) loads the next
 * page while pages remain. The screen supplies rows and data through IExiuPullToRefreshListener.
 * The list has a status header at position 0, so item click positions are row index + 1 (+ any
 * headers added with addHeaderView).
 */
public class MyPullToRefresh extends SwipeRefreshLayout {

    private static final int DEFAULT_PAGE_SIZE = 10;

    public interface IExiuPullToRefreshListener {
        /** The row view for one loaded item. */
        View getItemView(int position, View convertView, ViewGroup parent, Object object);

        /** Request the given page and report it through pullInterf.onSuccess. */
        void getData(Page page, PullToRefreshInterf pullInterf);
    }

    private final ListView listView;
    private final TextView headerView;
    private final TextView footerView;
    private final List<Object> items = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getView hands each row's object to the listener. The adapter is attached only in initView,
     * after the listener has been set.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return listener.getItemView(position, convertView, parent, items.get(position));
        }
    };

    private IExiuPullToRefreshListener listener;
    private int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * pageNo is the last page applied. pageCount is the server total from the last answer and
     * stays 0 before any answer.
     */
    private int pageNo;
    private int pageCount;
    /**
     * Set by load and cleared only when an answer of the current generation is applied. A request
     * that never answers blocks loadMore until a reload's answer arrives.
     */
    private boolean loading;
    /** False once a page comes back shorter than the page size. */
    private boolean lastPageFull;
    /** Bumped on every reload so answers to older requests are dropped. */
    private int generation;

    public MyPullToRefresh(Context context) {
        this(context, null);
    }

    public MyPullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        headerView = statusText(context);
        headerView.setText("下拉刷新");
        footerView = statusText(context);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // Both status views are added as not selectable, so they are not list items to click. The
        // header takes position 0.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires when the last visible position reaches the total, which counts the header
                // and footer. The items check stops it on an empty list, where those two alone
                // make up the total.
                if (total > 0 && first + visible >= total && !items.isEmpty()) {
                    loadMore();
                }
            }
        });
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private static TextView statusText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        return text;
    }

    /** Sets the row/data source and loads page 0; calling it again reloads from page 0. */
    public void initView(IExiuPullToRefreshListener listener) {
        this.listener = listener;
        // The adapter is attached once, so calling initView again keeps it and just reloads.
        if (listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        }
        reload();
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** The loaded rows; change them and call getMyAdapter().notifyDataSetChanged(). */
    public List<Object> getItems() {
        return items;
    }

    public BaseAdapter getMyAdapter() {
        return adapter;
    }

    public ListView getListView() {
        return listView;
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }

    private void reload() {
        // With no listener yet, only stops the spinner that a swipe started.
        if (listener == null) {
            setRefreshing(false);
            return;
        }
        // Makes any pending answer stale, so a loadMore still in flight is dropped and page 0
        // replaces it.
        generation++;
        load(0);
    }

    private void loadMore() {
        // Ignored while a request is pending or once hasMore says the last page has been reached.
        if (listener == null || loading || !hasMore()) {
            return;
        }
        load(pageNo + 1);
    }

    private void load(final int page) {
        loading = true;
        // Captured so the callback can compare it with the generation when the answer arrives.
        final int requestGeneration = generation;
        footerView.setText("加载中...");
        listener.getData(new Page<Object>(page, pageSize), new PullToRefreshInterf() {
            @Override
            public void onSuccess(final int count, final List<?> list) {
                Runnable apply = new Runnable() {
                    @Override
                    public void run() {
                        // A stale answer is skipped without clearing loading, because the newer
                        // request will clear it.
                        if (requestGeneration != generation) {
                            return;
                        }
                        if (page == 0) {
                            items.clear();
                        }
                        if (list != null) {
                            items.addAll(list);
                        }
                        pageNo = page;
                        pageCount = count;
                        // With page size 10, a 7-row page marks the end even if pageCount says
                        // more remain. A null list counts as not full.
                        lastPageFull = list != null && list.size() >= pageSize;
                        loading = false;
                        setRefreshing(false);
                        updateFooter();
                        adapter.notifyDataSetChanged();
                    }
                };
                // onSuccess may come on any thread, so the rows and the adapter are changed only
                // on the main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    apply.run();
                } else {
                    mainHandler.post(apply);
                }
            }
        });
    }

    /** More pages remain by the server's page count, and the last page was a full one. */
    private boolean hasMore() {
        // After page 2 with pageCount 5 and a full page, 3 < 5, so more remain. After page 4,
        // hasMore is false.
        return pageNo + 1 < pageCount && lastPageFull;
    }

    private void updateFooter() {
        // The empty check comes first, so an empty result shows the no-data text whatever
        // pageCount says.
        if (items.isEmpty()) {
            footerView.setText("暂无数据");
        } else if (hasMore()) {
            footerView.setText("点击加载更多");
        } else {
            footerView.setText("没有更多了");
        }
    }
}
