package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongKnowledgePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge-point tree of wrong questions, shown as a flat list. Tapping a node with children
 * opens or closes it; the "查看" text of a row reports that point through onLook.
 */
public class WrongTreeAdapter extends BaseAdapter {

    protected Context context;
    private List<WrongKnowledgePoint> dataList = new ArrayList<>();
    /** Visible rows and their depth, rebuilt from the expanded flags. */
    private List<WrongKnowledgePoint> rows = new ArrayList<>();
    private List<Integer> levels = new ArrayList<>();
    private OnWrongTreeAdapterListener onWrongTreeAdapterListener;

    public WrongTreeAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows an empty tree.
     */
    public void setDataList(List<WrongKnowledgePoint> list) {
        dataList = list == null ? new ArrayList<WrongKnowledgePoint>() : list;
        refreshRows();
    }

    public void setOnWrongTreeAdapterListener(OnWrongTreeAdapterListener listener) {
        this.onWrongTreeAdapterListener = listener;
    }

    private void refreshRows() {
        rows.clear();
        levels.clear();
        addRows(dataList, 0);
        notifyDataSetChanged();
    }

    private void addRows(List<WrongKnowledgePoint> nodes, int level) {
        for (WrongKnowledgePoint node : nodes) {
            rows.add(node);
            levels.add(level);
            if (node.isExpanded() && hasChildren(node)) {
                addRows(node.getChildNodeJson(), level + 1);
            }
        }
    }

    private static boolean hasChildren(WrongKnowledgePoint node) {
        return node.getChildNodeJson() != null && !node.getChildNodeJson().isEmpty();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48));
            holder.arrow = newText(16, "#666666");
            holder.arrow.setGravity(Gravity.CENTER);
            row.addView(holder.arrow, new LinearLayout.LayoutParams(dp(24), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.label = newLabel();
            row.addView(holder.label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WrongKnowledgePoint node = rows.get(position);
        convertView.setPadding(dp(8) + levels.get(position) * dp(20), 0, dp(8), 0);
        holder.arrow.setText(hasChildren(node) ? (node.isExpanded() ? "▼" : "▶") : "");
        bindLabel(holder.label, node);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChildren(node)) {
                    node.setExpanded(!node.isExpanded());
                    refreshRows();
                }
            }
        });
        return convertView;
    }

    /** The point's own part of a row: its name and the "查看(n)" link. */
    protected View newLabel() {
        LinearLayout label = new LinearLayout(context);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.addView(newText(16, "#333333"), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView look = newText(14, "#1E90FF");
        look.setPadding(dp(12), dp(8), dp(12), dp(8));
        label.addView(look);
        return label;
    }

    protected void bindLabel(View label, final WrongKnowledgePoint node) {
        ViewGroup group = (ViewGroup) label;
        ((TextView) group.getChildAt(0)).setText(node.getName() == null ? "" : node.getName());
        TextView look = (TextView) group.getChildAt(1);
        look.setText("查看(" + node.getQuestionSum() + ")");
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWrongTreeAdapterListener != null) {
                    onWrongTreeAdapterListener.onLook(node);
                }
            }
        });
    }

    private TextView newText(int sp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class ViewHolder {
        TextView arrow;
        View label;
    }

    public interface OnWrongTreeAdapterListener {
        void onLook(WrongKnowledgePoint knowledgePoint);
    }
}
