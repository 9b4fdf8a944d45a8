/*
 * Connects VideoDetailFragmentNew's bound fields to views found under a root view, and sends
 * clicks from six views to its onClick. The constructor looks up each view by id and fails with an
 * error naming the field or method if one is missing or of the wrong type. The clickable views are
 * also kept in fields so that unbind can remove their listeners. unbind clears the target's view
 * fields and those listeners, and may run once per binding.
 */
package com.melsatix.remotetutorapp.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.melsatix.remotetutorapp.R;

public class VideoDetailFragmentNew_ViewBinding implements Unbinder {
    /**
     * unbind nulls this, which is how a repeated unbind is detected.
     */
    private VideoDetailFragmentNew target;

    /**
     * Each clickable view is kept only so unbind can detach its listener; for tv_complain, which
     * has no field on the fragment, this is the only reference.
     */
    private View view2131297179;
    private View view2131297178;
    private View view2131298516;
    private View view2131298607;
    private View view2131298503;
    private View view2131298536;

    /**
     * Must run on the UI thread; every lookup is required, so the layout passed as source must
     * contain all the listed ids.
     */
    @UiThread
    public VideoDetailFragmentNew_ViewBinding(final VideoDetailFragmentNew target, View source) {
        this.target = target;

        View view;
        target.refreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshlayout'", SmartRefreshLayout.class);
        target.tv_video_describe = Utils.findRequiredViewAsType(source, R.id.tv_video_describe, "field 'tv_video_describe'", TextView.class);
        target.tv_video_total = Utils.findRequiredViewAsType(source, R.id.tv_video_total, "field 'tv_video_total'", TextView.class);
        target.rcy_video_list = Utils.findRequiredViewAsType(source, R.id.rcy_video_list, "field 'rcy_video_list'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_complain, "field 'iv_complain' and method 'onClick'");
        target.iv_complain = Utils.castView(view, R.id.iv_complain, "field 'iv_complain'", ImageView.class);
        view2131297179 = view;
        // Clicks are debounced: after one click, further clicks on any debounced view are dropped
        // until the main thread next runs, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The collect image and text route to the same onClick, which handles both as one toggle.
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'iv_collect' and method 'onClick'");
        target.iv_collect = Utils.castView(view, R.id.iv_collect, "field 'iv_collect'", ImageView.class);
        view2131297178 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tv_collect' and method 'onClick'");
        target.tv_collect = Utils.castView(view, R.id.tv_collect, "field 'tv_collect'", TextView.class);
        view2131298516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_understand, "field 'tv_no_understand' and method 'onClick'");
        target.tv_no_understand = Utils.castView(view, R.id.tv_no_understand, "field 'tv_no_understand'", TextView.class);
        view2131298607 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Debouncing keeps a quick double tap on buy from reaching onClick twice.
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tv_buy' and method 'onClick'");
        target.tv_buy = Utils.castView(view, R.id.tv_buy, "field 'tv_buy'", TextView.class);
        view2131298503 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looked up only to attach the listener; nothing is assigned to the fragment.
        view = Utils.findRequiredView(source, R.id.tv_complain, "method 'onClick'");
        view2131298536 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailFragmentNew target = this.target;
        // target is nulled before the fields are cleared, so a second call fails this check and
        // clears nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment holds no references into the old view tree, and its view fields
        // read null.
        target.refreshlayout = null;
        target.tv_video_describe = null;
        target.tv_video_total = null;
        target.rcy_video_list = null;
        target.iv_complain = null;
        target.iv_collect = null;
        target.tv_collect = null;
        target.tv_no_understand = null;
        target.tv_buy = null;

        // Removing each listener breaks the link that the anonymous listeners hold from the view
        // back to target.
        view2131297179.setOnClickListener(null);
        view2131297179 = null;
        view2131297178.setOnClickListener(null);
        view2131297178 = null;
        view2131298516.setOnClickListener(null);
        view2131298516 = null;
        view2131298607.setOnClickListener(null);
        view2131298607 = null;
        view2131298503.setOnClickListener(null);
        view2131298503 = null;
        view2131298536.setOnClickListener(null);
        view2131298536 = null;
    }
}
