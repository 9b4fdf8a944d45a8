/*
 * Binds the list, the calendar, the month label and the two arrow images of
 * FragmentPendingCourse_re, and routes taps on both arrows to its onViewClicked. unbind undoes all
 * of this: it nulls the fragment's fields, removes the two click listeners and drops its own
 * references to the arrow views.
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
import com.haibin.calendarview.CalendarView;
import com.melsatix.remotetutorapp.R;

public class FragmentPendingCourse_re_ViewBinding implements Unbinder {
    private FragmentPendingCourse_re target;
    /**
     * The arrow views are kept here as plain Views so that unbind can remove their click listeners
     * after the fragment's fields are cleared.
     */
    private View view_calendar_last_iv;
    private View view_calendar_next_iv;

    @UiThread
    public FragmentPendingCourse_re_ViewBinding(final FragmentPendingCourse_re target, View source) {
        this.target = target;
        // Every lookup throws, naming its field, if the id is missing under source or the view has
        // the wrong type.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
        target.mCurrentTv = Utils.findRequiredViewAsType(source, R.id.calendar_current_tv, "field 'mCurrentTv'", TextView.class);
        target.calendarLastIv = Utils.findRequiredViewAsType(source, R.id.calendar_last_iv, "field 'calendarLastIv'", ImageView.class);
        target.calendarNextIv = Utils.findRequiredViewAsType(source, R.id.calendar_next_iv, "field 'calendarNextIv'", ImageView.class);
        // The same calendar_last_iv view found above is looked up again, here to attach the click
        // handler; the description names the method for the error message.
        view_calendar_last_iv = Utils.findRequiredView(source, R.id.calendar_last_iv, "method 'onViewClicked'");
        // Both arrows call the same onViewClicked, which receives the tapped view to tell them
        // apart; the debouncing listener keeps a quick double tap from reaching it twice in a row.
        view_calendar_last_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view_calendar_next_iv = Utils.findRequiredView(source, R.id.calendar_next_iv, "method 'onViewClicked'");
        view_calendar_next_iv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentPendingCourse_re target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.recyclerview = null;
        target.calendarView = null;
        target.mCurrentTv = null;
        target.calendarLastIv = null;
        target.calendarNextIv = null;
        // Removing the listeners stops the arrow views from calling into the fragment after
        // unbind.
        view_calendar_last_iv.setOnClickListener(null);
        view_calendar_last_iv = null;
        view_calendar_next_iv.setOnClickListener(null);
        view_calendar_next_iv = null;
    }
}
