package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongKnowledgePoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Knowledge-point tree with a check box per point, for marking a wrong question. Checked
 * KnowledgePointIDs are kept in the list given to the constructor, which the caller reads when it
 * submits. Tapping a node with children opens or closes it.
 */
public class WrongTreeAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> idList;
    private List<WrongKnowledgePoint> dataList = new ArrayList<>();
    private List<WrongKnowledgePoint> rows = new ArrayList<>();
    private List<Integer> levels = new ArrayList<>();

    public WrongTreeAdapter2(Context context, List<String> idList) {
        this.context = context;
        this.idList = idList;
    }

    /**
     * A null list shows an empty tree.
     */
    public void setDataList(List<WrongKnowledgePoint> list) {
        dataList = list == null ? new ArrayList<WrongKnowledgePoint>() : list;
        refreshRows();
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
            row.setMinimumHeight(dp(44));
            holder.arrow = new TextView(context);
            holder.arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.arrow.setTextColor(Color.parseColor("#666666"));
            holder.arrow.setGravity(Gravity.CENTER);
            row.addView(holder.arrow, new LinearLayout.LayoutParams(dp(24), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.check = new CheckBox(context);
            holder.check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.check.setTextColor(Color.parseColor("#333333"));
            row.addView(holder.check, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WrongKnowledgePoint node = rows.get(position);
        final String id = node.getKnowledgePointID();
        convertView.setPadding(dp(8) + levels.get(position) * dp(20), 0, dp(8), 0);
        holder.arrow.setText(hasChildren(node) ? (node.isExpanded() ? "▼" : "▶") : "");
        holder.check.setText(node.getName() == null ? "" : node.getName());
        holder.check.setChecked(idList.contains(id));
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    if (!idList.contains(id)) {
                        idList.add(id);
                    }
                } else {
                    idList.remove(id);
                }
            }
        });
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

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class ViewHolder {
        TextView arrow;
        CheckBox check;
    }
}
