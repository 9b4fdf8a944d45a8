/*
 * Binds a list of Time items to list rows, each showing a centre label between a left and a right
 * bar, and styles each row by the item's status. The caller passes a context and a list to the
 * constructor, and getCount, getItem and getItemId read straight from that list. getView inflates
 * a new row or reuses one, caches its three TextViews in a ViewUnit tag, and then sets bar
 * visibility, colours and text. The list is held by reference, so changes to it appear once the
 * adapter redraws.
 */
package com.melsatix.remotetutor.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miratra.util.StringUtil;
import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutor.activity.bean.Time;
import com.melsatix.remotetutorapp.R;

import java.util.List;

public class TimeAdapter extends BaseAdapter{
    private Context context;
    /**
     * Shared with the caller, not copied, so its size is read fresh on each getCount and getView
     * call.
     */
    private List<Time> list;
    public TimeAdapter(Context context, List<Time> list) {
        super();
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
        return position;
    }
    @SuppressLint({ "InflateParams", "ResourceAsColor" })
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // MyApplication.IsPhone is checked only when a row is first inflated, so a reused row
        // keeps the layout it was created with.
        ViewUnit unit = null;
        if (convertView == null) {
            unit = new ViewUnit();
            if(MyApplication.IsPhone){
                // Inflating with a null parent is why the InflateParams lint warning is
                // suppressed; layout params on the XML root are not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_time_s, null);
            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.item_time, null);
            }
            unit.left_tv = (TextView) convertView.findViewById(R.id.left_tv);
            unit.center_tv = (TextView) convertView.findViewById(R.id.center_tv);
            unit.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
            // Storing the holder as the tag lets the else branch skip findViewById, and that
            // branch expects every recycled row to have been built here.
            convertView.setTag(unit);
        } else {
            unit = (ViewUnit) convertView.getTag();
        }
        final Time time = list.get(position);
        // The first row hides its left bar and the last row hides its right bar, so bars show only
        // between neighbours; with one item, position 0 is both first and last, so both bars are
        // hidden.
        if(position==0){
            unit.left_tv.setVisibility(View.INVISIBLE);
        }else{
            unit.left_tv.setVisibility(View.VISIBLE);
        }
        if(position==list.size()-1){
            unit.right_tv.setVisibility(View.INVISIBLE);
        }else{
            unit.right_tv.setVisibility(View.VISIBLE);
        }
        // Status 0 gives a homework-coloured left bar and a grey right bar, 1 greys both bars and
        // uses the empty circle, and -1 colours both bars; any other value changes nothing, so the
        // row keeps whatever colours and text it last had.
        switch (time.getStatus()) {
        case 0:
            unit.left_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
            unit.right_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            unit.center_tv.setBackgroundResource(R.drawable.circle_time);
            unit.center_tv.setText(StringUtil.isNull1(time.getName()));
            unit.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
            break;
        case 1:
            unit.left_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            unit.right_tv.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
            unit.center_tv.setBackgroundResource(R.drawable.circle_time_none);
            unit.center_tv.setText(StringUtil.isNull1(time.getName()));
            unit.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
            break;
        case -1:
            unit.left_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
            unit.right_tv.setBackgroundColor(context.getResources().getColor(R.color.color_homework));
            unit.center_tv.setBackgroundResource(R.drawable.circle_time);
            unit.center_tv.setText(StringUtil.isNull1(time.getName()));
            unit.center_tv.setTextColor(context.getResources().getColor(com.miratra.R.color.white));
            break;
        default:
            break;
        }
        return convertView;
    }
    /**
     * Holds the three TextViews found in one row so that reused rows skip the lookups.
     */
    class ViewUnit {
        private TextView left_tv,center_tv,right_tv;
    }
}
