/*
 * Shows a bottom popup with up to three linked NumberPicker wheels over a ChildItem tree, with
 * buttons that cancel or confirm the choice. initOptionsPop only stores the tree, the start ids,
 * the wrap flag and the listener. showOptionsPop fills every wheel through fillFrom(0), and each
 * wheel change refills the wheels after it. Each wheel's list comes from itemsOf, which walks down
 * the tree along the values of the earlier wheels. Confirming reads the same path in submit,
 * closes the popup and passes the positions and a "-" joined text to the listener.
 */
package com.miratra.widget.timepicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.miratra.widget.timepicker.lib.ChildItem;

import java.util.List;

/**
 * Bottom popup with up to three linked wheels over a ChildItem tree (e.g. stage/grade or
 * province/city/district) and 取消/确定 buttons.
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectTextListener {
        /**
         * @param options1 position in the first wheel
         * @param options2 position in the second wheel, 0 when it has none
         * @param options3 position in the third wheel, 0 when it has none
         * @param text     the chosen names joined with "-"
         */
        void onOptionsSelectPosition(int options1, int options2, int options3, String text);
    }

    /**
     * One wheel per tree level; a wheel at level 1 or 2 is GONE when the path above it has no
     * children, and itemsOf reads that visibility to stop descending.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<ChildItem> data;
    /**
     * Per-level ids that fillFrom looks for each time it refills a level, so a refilled wheel
     * starts on the matching entry again when that entry is present.
     */
    private String[] selectedIds;
    private boolean cyclic;
    private OnOptionsSelectTextListener listener;

    public OptionsPopupWindow(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(activity);
        submit.setText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A zero-width spacer with weight 1 takes the free width, which pushes the confirm button
        // to the right edge.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(activity);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(activity);
            // Keeps the picker's inner text field from taking focus, so the wheel can only be
            // scrolled and no soft keyboard opens.
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Only wheels 0 and 1 have wheels below them; changing either refills every
                    // later level from the new path.
                    if (level < 2) {
                        fillFrom(level + 1);
                    }
                }
            });
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                        activity.getResources().getDisplayMetrics())));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup with a background set and outside touches enabled closes when the user
        // taps outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * May be called off the main thread; the wheels are filled when the popup is shown.
     *
     * @param cyclic      whether the wheels wrap around
     * @param selectedIds ids to start on per level ("" or null for the first entry)
     */
    public void initOptionsPop(List<ChildItem> list, boolean cyclic, String[] selectedIds,
                               OnOptionsSelectTextListener listener) {
        this.data = list;
        this.cyclic = cyclic;
        this.selectedIds = selectedIds;
        this.listener = listener;
    }

    public void showOptionsPop(View anchor) {
        // With no tree the popup is not shown at all, so fillFrom never runs on null data.
        if (data == null || data.isEmpty()) {
            return;
        }
        fillFrom(0);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /** Refills wheel level and the ones after it for the current choice above them. */
    private void fillFrom(int level) {
        for (int i = level; i < 3; i++) {
            List<ChildItem> items = itemsOf(i);
            NumberPicker wheel = wheels[i];
            if (items == null || items.isEmpty()) {
                // The first wheel stays visible even when empty; a deeper wheel is hidden, which
                // also makes itemsOf return null for every level below it.
                wheel.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                continue;
            }
            String[] names = new String[items.size()];
            int start = 0;
            // A null, empty or unmatched id leaves start at 0; with duplicate ids the last match
            // wins because the loop does not stop.
            String id = selectedIds != null && i < selectedIds.length ? selectedIds[i] : null;
            for (int j = 0; j < items.size(); j++) {
                names[j] = items.get(j).getName() == null ? "" : items.get(j).getName();
                if (id != null && id.length() > 0 && id.equals(items.get(j).getId())) {
                    start = j;
                }
            }
            // The old names are cleared first, so the new range is never paired with a names array
            // from a previous, shorter list.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setWrapSelectorWheel(cyclic);
            wheel.setValue(start);
            wheel.setVisibility(View.VISIBLE);
        }
    }

    /** The entries shown in wheel level, following the values of the wheels before it. */
    private List<ChildItem> itemsOf(int level) {
        List<ChildItem> items = data;
        for (int i = 0; i < level; i++) {
            // Descending stops at a hidden wheel or an empty list, so the caller treats that level
            // and the rest as absent.
            if (items == null || items.isEmpty() || wheels[i].getVisibility() != View.VISIBLE) {
                return null;
            }
            // The wheel value is clamped to the last index; for example value 4 over a 3-entry
            // list picks index 2.
            items = items.get(Math.min(wheels[i].getValue(), items.size() - 1)).getChildList();
        }
        return items;
    }

    private void submit() {
        int[] pos = new int[3];
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            List<ChildItem> items = itemsOf(i);
            // Stops at the first level without entries, so pos keeps 0 for the missing levels and
            // the text ends at the last real level, e.g. "A-B" for two levels.
            if (items == null || items.isEmpty()) {
                break;
            }
            pos[i] = wheels[i].getValue();
            if (i > 0) {
                text.append("-");
            }
            String name = items.get(pos[i]).getName();
            text.append(name == null ? "" : name);
        }
        // The popup closes before the listener runs, so the listener sees it already dismissed.
        dismiss();
        if (listener != null) {
            listener.onOptionsSelectPosition(pos[0], pos[1], pos[2], text.toString());
        }
    }
}
