/*
 * Feeds an AdapterView with one row per Course in the list it is given, showing the course name in
 * white on green when isCleck() returns true and in black on white otherwise. getView inflates a
 * phone or tablet layout only for new rows, keeps the row's TextView in a ViewUnit stored as the
 * view tag, and refills that TextView on every call, recycled rows included.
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

public class SortAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so edits to the caller's list show on the next redraw;
     * getCount, getItem and getView need it to be non-null.
     */
    private List<Course> list;

    public SortAdapter(Context context, List<Course> list) {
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
        // The position doubles as the id, so ids shift whenever the list is reordered.
        return position;
    }

    @SuppressLint({"InflateParams", "ResourceAsColor"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewUnit unit = null;
        if (convertView == null) {
            unit = new ViewUnit();
            if (MyApplication.IsPhone) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_s, null);
            } else
                convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, null);
            //课程名称
            unit.tag_tv = (TextView) convertView.findViewById(R.id.tag_tv);
            // The else branch casts getTag back to ViewUnit, so every recycled row must carry this
            // holder.
            convertView.setTag(unit);
        } else
            unit = (ViewUnit) convertView.getTag();

        Course course = list.get(position);

        unit.tag_tv.setText(StringUtil.isNull1(course.getName()));
        // Both branches set text and background colour because a recycled row keeps the colours of
        // the course it showed before.
        if (course.isCleck()) {
            unit.tag_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
            unit.tag_tv.setBackgroundColor(context.getResources().getColor(com.tencent.tic.R.color.color_common_green));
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
