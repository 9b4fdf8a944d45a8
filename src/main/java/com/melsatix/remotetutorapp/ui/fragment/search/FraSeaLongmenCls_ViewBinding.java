/*
 * Binds FraSeaLongmenCls's recyclerview and refreshlayout fields, the latter a SmartRefreshLayout,
 * to R.id.recyclerview and R.id.refreshlayout, and nulls them in unbind.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melsatix.remotetutorapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FraSeaLongmenCls_ViewBinding implements Unbinder {
    private FraSeaLongmenCls target;

    /**
     * The only constructor takes the root explicitly; callers pass the fragment's inflated view.
     */
    @UiThread
    public FraSeaLongmenCls_ViewBinding(final FraSeaLongmenCls target, View source) {
        this.target = target;
        // Each lookup throws, naming its field, if the view is absent or of the wrong class.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FraSeaLongmenCls target = this.target;
        // After the first unbind target is null, so a repeat call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerview = null;
        target.refreshlayout = null;
    }
}
