/*
 * Rebuilds a vertical column of rows from a BaseAdapter whenever the adapter is set or reports a
 * change. Each row is a plain child that LinearLayout measures and lays out, with no view
 * recycling.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout filled from an adapter (all rows at once), for lists inside list rows.
 * notifyDataSetChanged on the adapter rebuilds the rows.
 */
public class LinearLayoutForListView extends LinearLayout {
    private BaseAdapter adapter;
    /**
     * Both callbacks rebuild every row; invalidation is treated like a change.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LinearLayoutForListView(Context context) {
        this(context, null);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // The old adapter is unregistered so that only the current one triggers rebuilds.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    private void fillRows() {
        // A null convert view makes the adapter create a fresh view for every row on each rebuild;
        // a null adapter leaves the layout empty.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
