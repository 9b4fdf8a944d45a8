/*
 * Binds FraZChuangCulture's single recyclerview field to R.id.recyclerview under the given view
 * and clears it in unbind.
 */
package com.melsatix.remotetutorapp.ui.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melsatix.remotetutorapp.R;

public class FraZChuangCulture_ViewBinding implements Unbinder {
    private FraZChuangCulture target;

    @UiThread
    public FraZChuangCulture_ViewBinding(final FraZChuangCulture target, View source) {
        // Throws, naming the field, if R.id.recyclerview is missing or is not a RecyclerView.
        this.target = target;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FraZChuangCulture target = this.target;
        // The first unbind nulls target, so a second one throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerview = null;
    }
}
