/*
 * Shows a full-screen drop-down with an optional "全部" row, three side-by-side lists over a
 * ChildItem tree, and a dimmed area that closes it. initCascadingMenuPop stores the tree, the ids
 * to mark and the listener, and sets dirty. The next show rebuilds the lists through fillLists.
 * Taps go to onItemChosen: an entry with children opens them in the next list through setLevel,
 * and any other entry reports the positions and closes the menu. The levels, positions and lists
 * arrays stay index-aligned by level.
 */
package com.miratra.widget.timepicker.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.miratra.widget.timepicker.lib.ChildItem;
import com.miratra.widget.view.CustomPopuWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down with up to three side-by-side lists over a ChildItem tree (e.g. province, city,
 * district). Tapping an entry with children opens them in the next list; tapping an entry
 * without children reports the positions and closes the menu.
 */
public class CascadingMenuPopWindow extends CustomPopuWindow {

    private final Context context;
    private final TextView allRow;
    /**
     * One list per tree level; levels holds the ChildItem list each one shows.
     */
    private final ListView[] lists = new ListView[3];
    /**
     * The chosen index per level; onItemChosen resets the levels below a chosen leaf to 0 before
     * it reports.
     */
    private final int[] positions = new int[3];
    private List<ChildItem> data;
    private String[] selectedIds;
    /**
     * Set by initCascadingMenuPop and cleared by fillLists, so the lists are rebuilt only on the
     * first show after new data arrives.
     */
    private boolean dirty;
    private final List<List<ChildItem>> levels = new ArrayList<>();
    private volatile CascadingMenuViewOnSelectListener listener;

    public CascadingMenuPopWindow(Context context) {
        this(context, true);
    }

    /** With showAll false there is no "全部" row. */
    public CascadingMenuPopWindow(Context context, boolean showAll) {
        super();
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        allRow = new TextView(context);
        allRow.setText("全部");
        allRow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        allRow.setGravity(Gravity.CENTER_VERTICAL);
        allRow.setPadding(dp(16), dp(10), dp(16), dp(10));
        allRow.setBackgroundColor(Color.WHITE);
        allRow.setVisibility(showAll ? View.VISIBLE : View.GONE);
        allRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.isAll();
                }
            }
        });
        root.addView(allRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < 3; i++) {
            final int level = i;
            ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onItemChosen(level, position);
                }
            });
            lists[i] = list;
            // Each list is 300dp high and gets an equal third of the width.
            panel.addView(list, new LinearLayout.LayoutParams(0, dp(300), 1));
        }
        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dimmed rest of the screen closes the menu.
        View shade = new View(context);
        shade.setBackgroundColor(0x80000000);
        shade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Zero height with weight 1 lets the shade take all the height left below the lists, since
        // the popup itself fills the screen.
        root.addView(shade, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * May be called off the main thread; the lists are filled when the menu is next shown.
     *
     * @param list        the tree to choose from
     * @param selectedIds ids of the current choice per level ("" for none), marked when shown
     */
    public synchronized void initCascadingMenuPop(List<ChildItem> list, String[] selectedIds,
                                     CascadingMenuViewOnSelectListener listener) {
        this.data = list;
        this.selectedIds = selectedIds;
        this.listener = listener;
        this.dirty = true;
    }

    private void fillLists() {
        levels.clear();
        List<ChildItem> level = data;
        for (int i = 0; i < 3; i++) {
            // Each level starts at position 0 and only takes a real index once its id is found.
            positions[i] = 0;
            String id = selectedIds != null && i < selectedIds.length ? selectedIds[i] : null;
            int found = indexOf(level, id);
            setLevel(i, level);
            // The first level whose id is missing, empty or unmatched is still shown unchecked,
            // for example the children of the chosen second entry when the third id is "", and
            // every deeper list is cleared.
            if (found < 0 || level == null) {
                for (int j = i + 1; j < 3; j++) {
                    setLevel(j, null);
                }
                break;
            }
            positions[i] = found;
            lists[i].setItemChecked(found, true);
            level = level.get(found).getChildList();
        }
        dirty = false;
    }

    /** Opens below the anchor, or closes the menu when it is already open. */
    public synchronized void show(View anchor) {
        // Calling show while the menu is open closes it, so one anchor tap opens the menu and the
        // next tap closes it.
        if (isShowing()) {
            dismiss();
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        if (dirty) {
            fillLists();
        }
        showAsDropDown(anchor, 0, 0);
    }

    private void onItemChosen(int level, int position) {
        List<ChildItem> items = levels.get(level);
        positions[level] = position;
        ChildItem item = items.get(position);
        List<ChildItem> children = item.getChildList();
        // Only the first two levels can open a next list; a tap on the third list is always
        // reported as a final choice.
        if (level < 2 && children != null && !children.isEmpty()) {
            setLevel(level + 1, children);
            // Lists two levels down are cleared, so they never show children of an earlier choice.
            for (int j = level + 2; j < 3; j++) {
                setLevel(j, null);
            }
            return;
        }
        // A leaf has no deeper levels, so those positions are reported as 0; for example entry 4
        // of the second list after entry 1 of the first gives (1, 4, 0).
        for (int j = level + 1; j < 3; j++) {
            positions[j] = 0;
        }
        dismiss();
        if (listener != null) {
            listener.getSelectionPositon(positions[0], positions[1], positions[2]);
        }
    }

    private void setLevel(int level, List<ChildItem> items) {
        // levels is padded with nulls up to this level, so set never goes past the end of the
        // list.
        while (levels.size() <= level) {
            levels.add(null);
        }
        levels.set(level, items);
        ListView list = lists[level];
        // Choices are cleared so that a checked row from the previous content does not stay marked
        // in the new one.
        list.clearChoices();
        if (items == null) {
            list.setAdapter(null);
            // An empty deeper list becomes INVISIBLE and not GONE, so it keeps its third of the
            // width and the other columns stay in place.
            list.setVisibility(level == 0 ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        List<String> names = new ArrayList<>();
        for (ChildItem item : items) {
            names.add(item.getName() == null ? "" : item.getName());
        }
        // The activated row layout highlights the row the single-choice list has checked.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        list.setVisibility(View.VISIBLE);
    }

    private static int indexOf(List<ChildItem> items, String id) {
        // Returns -1 for a null list or a null or empty id, which fillLists treats the same as an
        // id that was not found.
        if (items == null || id == null || id.length() == 0) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
