/*
 * Shows a list of images in a grid inside a white LinearLayout. Callers add sources with insert or
 * insertAll, which wrap each object in a FlowImageBean and put it at the front of the shared list.
 * calculateColumn then picks the column count from the new size, and the adapter is told to
 * redraw. FlowAdapter reads that same list to size each cell and hands the bean's source to
 * GlideUtils.load.
 */
package com.melsatix.remotetutor.activity.widget.flowimage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miratra.util.DeviceUtil;
import com.melsatix.remotetutor.activity.widget.SquareLinearLayout;
import com.melsatix.remotetutorapp.R;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.GlideUtils;

/**
 * 流式布局
 */

public class FlowImageView extends LinearLayout {
    private ArrayList<FlowImageBean> datas=new ArrayList<>();
    private FlowAdapter adapter;
    private FlowGridView gridView;
    /**
     * Grid gap in dp, converted to pixels in init for both the vertical and the horizontal
     * spacing.
     */
    private static final int spacing=4;

    public FlowImageView(Context context) {
        super(context);
        init();
    }

    public FlowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(21)
    public FlowImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Every constructor calls this; the layout must be inflated into this view before findViewById
     * can find the grid.
     */
    private void init(){
        inflate(getContext(), R.layout.re_common_widget_flow_image_view,this);
        gridView=(FlowGridView)findViewById(com.tencent.tic.R.id.grid);
        setBackgroundColor(getContext().getResources().getColor(com.miratra.R.color.white));
        gridView.setNumColumns(3);
        gridView.setVerticalSpacing(DeviceUtil.dip2px(getContext(),spacing));
        gridView.setHorizontalSpacing(DeviceUtil.dip2px(getContext(),spacing));
        adapter=new FlowAdapter();
        gridView.setAdapter(adapter);
    }

    public void insert(Object data){
        if(data==null){
            return ;
        }
        // New items go to the front, so the most recent insert is shown first.
        datas.add(0,new FlowImageBean(data));
        calculateColumn();
        adapter.notifyDataSetChanged();
    }

    public void insertAll(List<?> datas){
        if(datas==null||datas.size()==0){
            return ;
        }
        // Walking backwards while inserting at index 0 keeps the list's own order: adding [a, b]
        // before [x] inserts b and then a, giving [a, b, x].
        for (int i=datas.size()-1;i>=0;i--){
            this.datas.add(0,new FlowImageBean(datas.get(i)));
        }
        calculateColumn();
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置列数
     */
    private void calculateColumn(){
        // Worked cases: 1 item uses 1 column, 2 or 4 items use 2 (one row, or a 2 by 2 block), and
        // 3, 5 or more use 3; an empty list also gets 3.
        int count=datas.size();
        int column=3;
        if(count==1){
            column=1;
        }
        else if(count==2||count==4){
            column=2;
        }
        else {
            column=3;
        }
        gridView.setNumColumns(column);
    }

    public void clear(){
        if(datas!=null){
            datas.clear();
        }
        // The column count is left as it was; the next insert recalculates it.
        adapter.notifyDataSetChanged();
    }
    private class FlowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new item view is inflated and its holder stored as the tag, while a recycled view
            // returns the holder it already carries.
            FlowOneViewHolder holder=null;
            if(view==null){
                // The item layout's root view is cast to SquareLinearLayout, so that layout must
                // keep it as its root.
                view=LayoutInflater.from(getContext()).inflate(R.layout.re_common_widget_flow_image_view_item,null);
                holder=new FlowOneViewHolder();
                holder.squareLayout=(SquareLinearLayout) view;
                holder.imgContent=(ImageView)view.findViewById(R.id.img_content);
                view.setTag(holder);
            }
            else {
                holder=(FlowOneViewHolder)view.getTag();
            }
            // A lone image gets a 16:9 cell and several images get square cells, on every bind,
            // so a reused item view takes the ratio of the current count.
            if(getCount()==1){
                holder.squareLayout.reMeasure(16,9);
            }
            else {
                holder.squareLayout.reMeasure(1,1);
            }
            FlowImageBean bean=datas.get(i);
            // A bean whose type is outside the four constants loads nothing into its cell.
            switch (bean.getImageType()){
                case  FlowImageBean.IMAGE_TYPE_HTTP:
                    GlideUtils.load(getContext(),bean.getUrl(),holder.imgContent);
                    break;
                case  FlowImageBean.IMAGE_TYPE_URI:
                    GlideUtils.load(getContext(),bean.getUri(),holder.imgContent);
                    break;
                case  FlowImageBean.IMAGE_TYPE_RES:
                    GlideUtils.load(getContext(),Integer.valueOf(bean.getRes()),holder.imgContent);
                    break;
                case  FlowImageBean.IMAGE_TYPE_FILE:
                    GlideUtils.load(getContext(),bean.getFile(),holder.imgContent);
                    break;
            }
            return view;
        }

        class FlowOneViewHolder{
            SquareLinearLayout squareLayout;
            ImageView imgContent;
        }
    }
}
