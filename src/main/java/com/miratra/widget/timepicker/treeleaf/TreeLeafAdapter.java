/*
 * Shows a ChildItem-free tree of LeafDao nodes as a flat expandable list with a check box on each
 * row. shownList starts as the top nodes; toggleExpand inserts a node's direct children from
 * allList after it, or removes the deeper rows that follow it. Checks are kept in selectList in
 * the order they were made and are capped at maxSelect. Every check change re-renders the list and
 * passes a copy of selectList to the listener.
 */
package com.miratra.widget.timepicker.treeleaf;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miratra.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable tree list with check boxes. Tapping a row with children opens or closes it; the box
 * (or a tap on a leaf row) checks the node. At most maxSelect nodes can be checked.
 */
public class TreeLeafAdapter extends BaseAdapter {

    public interface OnClickedListener {
        /** The checked nodes, in the order they were checked. */
        void onMyClicked(List<LeafDao> selectList);
    }

    private final int maxSelect;
    private final List<LeafDao> allList;
    /**
     * The rows on screen, always in tree pre-order; it is a copy, so expanding and collapsing
     * never change the caller's firstList.
     */
    private final List<LeafDao> shownList;
    private final LayoutInflater inflater;
    private final OnClickedListener listener;
    /**
     * Membership uses LeafDao equality, which the class does not override, so a node is checked
     * only when this exact object is in the list.
     */
    private final List<LeafDao> selectList = new ArrayList<>();

    /**
     * @param maxSelect how many nodes may be checked at once
     * @param allList   every node in pre-order
     * @param firstList the nodes shown at first (the top level)
     */
    public TreeLeafAdapter(int maxSelect, List<LeafDao> allList, List<LeafDao> firstList,
                           LayoutInflater inflater, OnClickedListener listener) {
        this.maxSelect = maxSelect;
        this.allList = allList == null ? new ArrayList<LeafDao>() : allList;
        this.shownList = firstList == null ? new ArrayList<LeafDao>() : new ArrayList<>(firstList);
        this.inflater = inflater;
        this.listener = listener;
        // Every node starts collapsed, so an expanded flag left by an earlier adapter on the same
        // objects cannot show the wrong glyph.
        for (LeafDao leaf : this.allList) {
            leaf.setExpanded(false);
        }
    }

    public List<LeafDao> getSelectData() {
        return new ArrayList<>(selectList);
    }

    @Override
    public int getCount() {
        return shownList.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = inflater.getContext();
        Row row;
        if (convertView == null) {
            row = new Row(context);
            convertView = row.layout;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        final LeafDao leaf = shownList.get(position);
        // Each level indents by 16dp on top of the 8dp base, so a level-2 row gets 40dp of left
        // padding.
        int indent = dp(context, 16) * leaf.getLevel();
        row.layout.setPadding(indent + dp(context, 8), dp(context, 8), dp(context, 8), dp(context, 8));
        row.expander.setText(leaf.isHasChild() ? (leaf.isExpanded() ? "－" : "＋") : "");
        row.text.setText(leaf.getContentText());
        // The check state is set from selectList on every bind, so a reused row never keeps the
        // previous row's box state.
        row.check.setOnCheckedChangeListener(null);
        row.check.setChecked(selectList.contains(leaf));
        // The click listener, not a change listener, drives the toggle; notifyDataSetChanged then
        // rebinds the box, so a box the cap refused is unchecked again.
        row.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(leaf);
            }
        });
        row.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leaf.isHasChild()) {
                    toggleExpand(leaf);
                } else {
                    toggleSelect(leaf);
                }
            }
        });
        return convertView;
    }

    private void toggleSelect(LeafDao leaf) {
        if (selectList.contains(leaf)) {
            selectList.remove(leaf);
        } else if (selectList.size() >= maxSelect) {
            ToastUtil.showToast("最多选择" + maxSelect + "个");
        } else {
            selectList.add(leaf);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onMyClicked(getSelectData());
        }
    }

    private void toggleExpand(LeafDao leaf) {
        int index = shownList.indexOf(leaf);
        if (index < 0) {
            return;
        }
        if (leaf.isExpanded()) {
            // Remove every shown descendant, i.e. the following rows that sit deeper.
            while (index + 1 < shownList.size() && shownList.get(index + 1).getLevel() > leaf.getLevel()) {
                // Descendants are marked collapsed as they are removed, so opening the node again
                // shows only its direct children.
                shownList.get(index + 1).setExpanded(false);
                shownList.remove(index + 1);
            }
            leaf.setExpanded(false);
        } else {
            int insert = index + 1;
            // Only direct children are inserted, in allList order, right after the node; their own
            // children stay hidden until they are opened.
            for (LeafDao node : allList) {
                if (node.getParentId() == leaf.getId() && node.getLevel() == leaf.getLevel() + 1) {
                    shownList.add(insert++, node);
                }
            }
            leaf.setExpanded(true);
        }
        notifyDataSetChanged();
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private static class Row {
        final LinearLayout layout;
        final TextView expander;
        final CheckBox check;
        final TextView text;

        Row(Context context) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            expander = new TextView(context);
            expander.setMinWidth(dp(context, 24));
            check = new CheckBox(context);
            // A non-focusable box leaves the row's own click listener working inside the ListView.
            check.setFocusable(false);
            text = new TextView(context);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            layout.addView(expander);
            layout.addView(check);
            layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
