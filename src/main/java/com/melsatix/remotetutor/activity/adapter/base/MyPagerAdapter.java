/*
 * Generic ViewPager adapter in which each page is one data item, turned into a View by a
 * subclass's getView(T). instantiateItem adds that view to the container and returns the view
 * itself as the page key. That is why isViewFromObject compares by identity and destroyItem can
 * cast the key back to a View to remove it.
 */
package com.melsatix.remotetutor.activity.adapter.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用viewPager 数据适配器
 */

public abstract class MyPagerAdapter<T> extends PagerAdapter {

    protected List<T> data;

    public MyPagerAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(data.get(position));
        container.addView(view);
        return view;
    }
    public abstract View getView(T t);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
