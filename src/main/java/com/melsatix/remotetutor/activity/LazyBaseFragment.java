package com.melsatix.remotetutor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of fragments that load their data only once they are visible (ViewPager page shown, or
 * fragment not hidden). Subclasses set isPrepared when their view exists, check
 * isPrepared/isVisible/isHasLoad in LazyLoad() and set isHasLoad after loading.
 */
public abstract class LazyBaseFragment extends Fragment {
    /** The fragment is shown to the user. */
    protected boolean isVisible = true;
    /** The view is built (set by subclasses). */
    protected boolean isPrepared;
    /** The data is loaded (set by subclasses). */
    protected boolean isHasLoad;
    /** Guards against double clicks on list items. */
    public boolean isClickItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible = getUserVisibleHint() && !isHidden();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser && getView() != null) {
            LazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (!hidden && getView() != null) {
            LazyLoad();
        }
    }

    /**
     * Loads the data when the fragment is prepared, visible and not yet loaded. Called here only
     * once the view exists; subclasses also call it at the end of onCreateView.
     */
    protected abstract void LazyLoad();
}
