/*
 * Base RecyclerView adapter that inflates one item layout for every row, keeps the rows in a List
 * held by reference, and passes each item with its position to the subclass's three-argument
 * onBindViewHolder. Subclasses supply createViewHolder and the binding. The add and set methods
 * change the list and refresh the whole adapter, and addClickListener lets bindings route
 * child-view clicks to one shared listener.
 */
package com.melsatix.remotetutor.model;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目中通用的adpter，继承自RecyclerView.Adapter
 * @param <T>
 * @param <H>
 */
public abstract class BaseRecyclerAdapter<T,H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    //上下文
    protected Context mContext;//保留一个上文对象
    //子条目点击监听
    protected OnItemChildClickListener childClickListener;
    //补间动画类，使用默认的
    private Interpolator mInterpolator = new LinearInterpolator();
    //动画执行时间
    private int mDuration = 300;
    //是否开启动画效果，默认不开启
    protected boolean mOpenAnimationEnable = false;
    //最后一次动画的位置
    private int mLastPosition = -1;
    //数据
    protected List<T> mData;
    //layout布局id
    protected int layoutId;

    /**
     * 构造函数
     * @param layoutId
     */
    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId=layoutId;
    }

    public BaseRecyclerAdapter(int layoutId,List<T> data) {
        this.mData=data;
        this.layoutId=layoutId;
    }

    /**
     * 3个构造函数支持，对应设置了layoutID和mData不同的方法
     * @param data
     */
    public BaseRecyclerAdapter(List<T> data) {
        this.mData=data;
    }



    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is taken from the parent on every view creation, so it stays null until the
        // first holder is created.
        mContext = parent.getContext();
        H vh = createViewHolder(LayoutInflater.from(mContext).inflate(
                layoutId,parent,false));
        return vh;
    }


    /**
     * 子类实现控件映射和数据绑定
     * @param holder
     * @param item
     * @param position
     */
    protected abstract void onBindViewHolder(H holder, T item,int position);

    /**
     * 需要实现对应的createViewHolder即可
     * @param itemView
     * @return
     */
    protected abstract H createViewHolder(View itemView);

    /**
     * 绑定数据，交给子类的onBindViewHolder处理
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(H holder, int position) {
        // getItemCount reports mData's size, so positions stay in range as long as the list
        // changes through these methods or is followed by a notify call.
        onBindViewHolder(holder,mData.get(position),position);
    }

    /**
     * 获取数据数量
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list, as left by the layout-only constructor, counts as empty.
        return mData != null ? mData.size() : 0;
    }

    /**
     * 设置新数据并刷新
     * @param data
     */
    public void setNewData(List<T> data) {
        // Null becomes a new empty list, so counting and binding work on an empty list; a non-null
        // list is stored as passed rather than copied.
        mData = data == null ? new ArrayList<T>() : data;
        this.notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     * @param data
     */
    public void addData(List<T> data){
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        // Items are appended after the existing ones, and the whole list is redrawn rather than
        // only the new range.
        mData.addAll(data);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据
     * @param data
     */
    public void addData(T data){
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        mData.add(data);
        this.notifyDataSetChanged();
    }

    /**
     * 给子孩子添加监听
     * @param item
     */
    protected void addClickListener(final T item, final View view, final int position) {
        // Clicks are wired only if a listener is already set, so setChildClickListener must be
        // called before rows are bound.
        if (this.childClickListener == null) { return; }
        view.setOnClickListener(v -> childClickListener.onItemChildClick(item, view, position));
    }

    /**
     * 子条目点击监听
     */
    public interface OnItemChildClickListener<T> {
        void onItemChildClick(T data, View view, int position);
    }

    /**
     * 设置子条目点击监听
     * @param mOnItemChildClickListener
     */
    public void setChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.childClickListener = mOnItemChildClickListener;
    }

    @Override
    public void onViewAttachedToWindow(H holder) {
        super.onViewAttachedToWindow(holder);
        addAnimation(holder);
    }
    /**
     * 添加动画，目前为空实现
     * @param holder
     */
    private void addAnimation(H holder) {}

    protected void startAnim(Animator anim) {
        // Each animator runs for mDuration, which is 300 ms.
        anim.setDuration(mDuration).start();
        anim.setInterpolator(mInterpolator);
    }
}
