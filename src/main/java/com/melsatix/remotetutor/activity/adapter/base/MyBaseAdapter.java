/*
 * Generic list adapter that leaves row creation to subclasses through getHolder and shares the
 * caller's data list by reference. getView creates a holder for a new row or takes it from a
 * recycled row's tag, passes it the item through setData, and returns the holder's root view.
 */
package com.melsatix.remotetutor.activity.adapter.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用数据适配器
 * @param <E> 处理的数据类型
 */
public abstract class MyBaseAdapter<E> extends BaseAdapter {

    protected List<E> data;

    public MyBaseAdapter(List<E> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public E getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Kept across calls, so when a recycled view has no tag, the holder from the previous getView
     * call is used again.
     */
    private BaseHolder<E> holder;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            holder = getHolder();
        }else if(convertView.getTag() != null){
            holder = (BaseHolder<E>) convertView.getTag();
        }
        holder.setData(data.get(position));
        return holder.getRootView();
    }
    ///返回一个新的Holder
    public abstract BaseHolder<E> getHolder();
}
