package com.melsatix.remotetutor.wrongnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.melsatix.remotetutor.activity.bean.unit_wrongnew.WrongKnowledgePoint;

import java.util.List;

/**
 * Knowledge-point tree with a check box per point, for marking a wrong question. Checked
 * KnowledgePointIDs are kept in the list given to the constructor, which the caller reads when it
 * submits. Tapping a node with children opens or closes it.
 */
public class WrongTreeAdapter2 extends WrongTreeAdapter {

    private List<String> idList;

    public WrongTreeAdapter2(Context context, List<String> idList) {
        super(context);
        this.idList = idList;
    }

    @Override
    protected View newLabel() {
        CheckBox check = new CheckBox(context);
        check.setTextSize(16);
        check.setTextColor(0xFF333333);
        return check;
    }

    @Override
    protected void bindLabel(View label, WrongKnowledgePoint node) {
        final String id = node.getKnowledgePointID();
        CheckBox check = (CheckBox) label;
        check.setText(node.getName() == null ? "" : node.getName());
        check.setChecked(idList.contains(id));
        check.setOnClickListener(new View.OnClickListener() {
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
    }
}
