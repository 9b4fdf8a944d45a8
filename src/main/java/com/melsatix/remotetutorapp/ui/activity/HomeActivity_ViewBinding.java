/*
 * Binds a HomeActivity to its layout and routes clicks on its drawer items to the activity. The
 * two-argument constructor finds each required view under a root view and stores it in a field of
 * the activity. It gives twelve LinearLayout items a click listener, and every listener forwards
 * to the activity's one onClick method. Each clickable item is also kept in a private field of
 * this class so that unbind can detach its listener later. The one-argument constructor uses the
 * window's decor view as the root, so it only works once the activity's content view is set.
 * unbind may run only once: it clears the activity's view fields and the listeners, and it throws
 * on any later call.
 */
package com.melsatix.remotetutorapp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melsatix.remotetutorapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind runs. unbind then sets it to null and uses that null
     * to detect a repeated call.
     */
    private HomeActivity target;
    /**
     * Each of these twelve fields holds one clickable drawer item that got a listener in the
     * constructor. They exist only so unbind can remove those listeners, and they stay non-null
     * until unbind clears them.
     */
    private View view7f090119;
    private View view7f09011a;
    private View view7f09011b;
    private View view7f09011c;
    private View view7f09011d;
    private View view7f09011e;
    private View view7f09011f;
    private View view7f090120;
    private View view7f090121;
    private View view7f090122;
    private View view7f090123;
    private View view7f090124;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity homeActivity) {
        // The decor view covers the whole window, so every id in the content view can be found
        // under it. If this runs before setContentView, the required lookups below find nothing
        // and throw.
        this(homeActivity, homeActivity.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity homeActivity, View view) {
        // Stored first so that unbind can reach the activity's fields later.
        this.target = homeActivity;
        // findRequiredViewAsType throws if the id is not under the root or if the view is not of
        // the given class. The quoted text names the field in that error message.
        homeActivity.drawerLayout = Utils.findRequiredViewAsType(view, R.id.v4_drawerlayout, "field 'drawerLayout'", DrawerLayout.class);
        homeActivity.iv_head = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
        homeActivity.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        // For clickable items the lookup is split into steps. findRequiredView fetches the plain
        // View, castView narrows it for the activity's field, and the untyped View is kept in a
        // private field for unbind. The error text names both the field and onClick, because a
        // missing view breaks both.
        View lockItem = Utils.findRequiredView(view, R.id.ll_left_item_lock, "field 'll_left_item_lock' and method 'onClick'");
        homeActivity.ll_left_item_lock = Utils.castView(lockItem, R.id.ll_left_item_lock, "field 'll_left_item_lock'", LinearLayout.class);
        // This field is the only link unbind has to the item. Each item pairs with one field here,
        // and the matching two lines in unbind must use that same field.
        this.view7f090121 = lockItem;
        // DebouncingOnClickListener drops a click that comes before the main thread has re-enabled
        // clicking after the last one. Its enabled flag is shared by all such listeners, so a tap
        // on one drawer item also blocks a fast tap on any other item. All twelve listeners call
        // the same homeActivity.onClick, which has to tell the items apart by the view passed to
        // it.
        lockItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        homeActivity.lock_img = Utils.findRequiredViewAsType(view, R.id.lock_img, "field 'lock_img'", ImageView.class);
        homeActivity.lock_txt = Utils.findRequiredViewAsType(view, R.id.lock_txt, "field 'lock_txt'", TextView.class);
        View noticItem = Utils.findRequiredView(view, R.id.ll_left_item_notic, "field 'll_left_item_notic' and method 'onClick'");
        homeActivity.ll_left_item_notic = Utils.castView(noticItem, R.id.ll_left_item_notic, "field 'll_left_item_notic'", LinearLayout.class);
        this.view7f090124 = noticItem;
        noticItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View camerasItem = Utils.findRequiredView(view, R.id.ll_left_item_cameras, "field 'll_left_item_cameras' and method 'onClick'");
        homeActivity.ll_left_item_cameras = Utils.castView(camerasItem, R.id.ll_left_item_cameras, "field 'll_left_item_cameras'", LinearLayout.class);
        this.view7f09011d = camerasItem;
        camerasItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View applicationsItem = Utils.findRequiredView(view, R.id.ll_left_item_applications, "field 'll_left_item_applications' and method 'onClick'");
        homeActivity.ll_left_item_applications = Utils.castView(applicationsItem, R.id.ll_left_item_applications, "field 'll_left_item_applications'", LinearLayout.class);
        this.view7f09011b = applicationsItem;
        applicationsItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View wifisetingItem = Utils.findRequiredView(view, R.id.ll_left_item_wifiseting, "field 'll_left_item_wifiseting' and method 'onClick'");
        homeActivity.ll_left_item_wifiseting = Utils.castView(wifisetingItem, R.id.ll_left_item_wifiseting, "field 'll_left_item_wifiseting'", LinearLayout.class);
        this.view7f090123 = wifisetingItem;
        wifisetingItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View brightsetingItem = Utils.findRequiredView(view, R.id.ll_left_item_brightseting, "field 'll_left_item_brightseting' and method 'onClick'");
        homeActivity.ll_left_item_brightseting = Utils.castView(brightsetingItem, R.id.ll_left_item_brightseting, "field 'll_left_item_brightseting'", LinearLayout.class);
        this.view7f09011c = brightsetingItem;
        brightsetingItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View checkItem = Utils.findRequiredView(view, R.id.ll_left_item_checkNetWork, "field 'll_left_item_checkNetWork' and method 'onClick'");
        homeActivity.ll_left_item_checkNetWork = Utils.castView(checkItem, R.id.ll_left_item_checkNetWork, "field 'll_left_item_checkNetWork'", LinearLayout.class);
        this.view7f090120 = checkItem;
        checkItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View clearfileItem = Utils.findRequiredView(view, R.id.ll_left_item_clearfile, "field 'll_left_item_clearfile' and method 'onClick'");
        homeActivity.ll_left_item_clearfile = Utils.castView(clearfileItem, R.id.ll_left_item_clearfile, "field 'll_left_item_clearfile'", LinearLayout.class);
        this.view7f09011e = clearfileItem;
        clearfileItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View clearcacheItem = Utils.findRequiredView(view, R.id.ll_left_item_clearcache, "field 'll_left_item_clearcache' and method 'onClick'");
        homeActivity.ll_left_item_clearcache = Utils.castView(clearcacheItem, R.id.ll_left_item_clearcache, "field 'll_left_item_clearcache'", LinearLayout.class);
        this.view7f09011f = clearcacheItem;
        clearcacheItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View updateItem = Utils.findRequiredView(view, R.id.ll_left_item_update, "field 'll_left_item_update' and method 'onClick'");
        homeActivity.ll_left_item_update = Utils.castView(updateItem, R.id.ll_left_item_update, "field 'll_left_item_update'", LinearLayout.class);
        this.view7f090122 = updateItem;
        updateItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        // These two TextViews and lock_img and lock_txt above are bound without listeners. Only
        // the LinearLayout rows get click handling.
        homeActivity.tv_left_item_update = Utils.findRequiredViewAsType(view, R.id.tv_left_item_update, "field 'tv_left_item_update'", TextView.class);
        homeActivity.eff_person_update_msg = Utils.findRequiredViewAsType(view, R.id.eff_person_update_msg, "field 'eff_person_update_msg'", TextView.class);
        View changepasswordItem = Utils.findRequiredView(view, R.id.ll_left_item_changepassword, "field 'll_left_item_changepassword' and method 'onClick'");
        homeActivity.ll_left_item_changepassword = Utils.castView(changepasswordItem, R.id.ll_left_item_changepassword, "field 'll_left_item_changepassword'", LinearLayout.class);
        this.view7f09011a = changepasswordItem;
        changepasswordItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        View changeuserItem = Utils.findRequiredView(view, R.id.ll_left_item_changeuser, "field 'll_left_item_changeuser' and method 'onClick'");
        homeActivity.ll_left_item_changeuser = Utils.castView(changeuserItem, R.id.ll_left_item_changeuser, "field 'll_left_item_changeuser'", LinearLayout.class);
        this.view7f090119 = changeuserItem;
        changeuserItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                homeActivity.onClick(p0);
            }
        });
        // Lookups run in order, and the first missing view throws. The fields and listeners set
        // before that point stay assigned, and the later ones are never set.
        homeActivity.homeGroup = Utils.findRequiredViewAsType(view, R.id.homeGroup, "field 'homeGroup'", FrameLayout.class);
        homeActivity.homeTabLayout = Utils.findRequiredViewAsType(view, R.id.home_tab_layout, "field 'homeTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the field can be nulled before the activity's views
        // are cleared through the local.
        HomeActivity homeActivity = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound at most
        // once.
        if (homeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling these fields drops the activity's references to its views. After this, any code
        // in the activity that reads them gets null.
        homeActivity.drawerLayout = null;
        homeActivity.iv_head = null;
        homeActivity.tv_name = null;
        homeActivity.ll_left_item_lock = null;
        homeActivity.lock_img = null;
        homeActivity.lock_txt = null;
        homeActivity.ll_left_item_notic = null;
        homeActivity.ll_left_item_cameras = null;
        homeActivity.ll_left_item_applications = null;
        homeActivity.ll_left_item_wifiseting = null;
        homeActivity.ll_left_item_brightseting = null;
        homeActivity.ll_left_item_checkNetWork = null;
        homeActivity.ll_left_item_clearfile = null;
        homeActivity.ll_left_item_clearcache = null;
        homeActivity.ll_left_item_update = null;
        homeActivity.tv_left_item_update = null;
        homeActivity.eff_person_update_msg = null;
        homeActivity.ll_left_item_changepassword = null;
        homeActivity.ll_left_item_changeuser = null;
        homeActivity.homeGroup = null;
        homeActivity.homeTabLayout = null;
        // Each listener is removed before its stored reference is dropped, so a detached item can
        // no longer call the activity's onClick. All twelve stored views are handled in these same
        // two steps.
        this.view7f090121.setOnClickListener(null);
        this.view7f090121 = null;
        this.view7f090124.setOnClickListener(null);
        this.view7f090124 = null;
        this.view7f09011d.setOnClickListener(null);
        this.view7f09011d = null;
        this.view7f09011b.setOnClickListener(null);
        this.view7f09011b = null;
        this.view7f090123.setOnClickListener(null);
        this.view7f090123 = null;
        this.view7f09011c.setOnClickListener(null);
        this.view7f09011c = null;
        this.view7f090120.setOnClickListener(null);
        this.view7f090120 = null;
        this.view7f09011e.setOnClickListener(null);
        this.view7f09011e = null;
        this.view7f09011f.setOnClickListener(null);
        this.view7f09011f = null;
        this.view7f090122.setOnClickListener(null);
        this.view7f090122 = null;
        this.view7f09011a.setOnClickListener(null);
        this.view7f09011a = null;
        this.view7f090119.setOnClickListener(null);
        this.view7f090119 = null;
    }
}
