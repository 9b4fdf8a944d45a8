/*
 * Backs an AdapterView with one row per Course, in the same way as SortAdapter. It differs in two
 * ways: it inflates item_sort_s_re or item_sort_re against the parent, and rows whose isCleck() is
 * true get white text on the re_common_button_primary_round drawable instead of a flat colour.
 * Each row is built once with a ViewUnit holder in its tag and is refilled on every getView call.
 */
package com.melsatix.remotetutor.activity.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.Course;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class SortAdapter_re extends BaseAdapter {
    private Context context;
    /**
     * Stored as given, not copied; it must be non-null, since every adapter method reads it
     * directly.
     */
    private List<Course> list;

    public SortAdapter_re(Context context, List<Course> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if it moves in the list.
        return position;
    }

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewUnit unit = null;
        if (convertView == null) {
            unit = new ViewUnit();
            if (MyApplication.IsPhone) {
                // Passing parent with attachToRoot false resolves the row root's layout attributes
                // against the list without adding the row to it; the AdapterView attaches it
                // itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_s_re, parent,false);
            } else
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_re, parent,false);
            //课程名称
            unit.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
            convertView.setTag(unit);
        } else
            unit = (ViewUnit) convertView.getTag();

        Course course = list.get(position);

        unit.tag_tv.setText(StringUtil.isNull1(course.getName()));
        // Each branch replaces the whole background, drawable or colour, so a recycled row never
        // keeps the other state's look.
        if (course.isCleck()) {
            unit.tag_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
            unit.tag_tv.setBackgroundResource(R.drawable.re_common_button_primary_round);
        } else {
            unit.tag_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.black));
            unit.tag_tv.setBackgroundColor(context.getResources().getColor(com.miratra.R.color.white));
        }
        return convertView;
    }

    class ViewUnit {
        //课程名称
        private TextView tag_tv;
    }

}
