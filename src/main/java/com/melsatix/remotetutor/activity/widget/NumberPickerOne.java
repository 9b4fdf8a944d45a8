/*
 * A single-wheel picker that shows a given array of strings and reports the chosen string together
 * with a type tag supplied by the caller. The wheel's values are indices into the array. Each
 * change runs setContent, which looks up the string and passes it to the OnChooseChangedListener
 * if one is set. The wheel's text field is disabled, so choices come only from scrolling.
 */
package com.melsatix.remotetutor.activity.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.melsatix.remotetutor.activity.MyApplication;
import com.melsatix.remotetutorapp.R;

public class NumberPickerOne extends FrameLayout {
    private Handler handler;
    /*
    * 可选的数据
    * */
    private String[] data;
    /*
    * 当前选择的内容
    * */
    private String mWhich;
    private int type;

    /*
     * 星期的滚轮
     * */
    private final NumberPicker mWeekSpinner;
    /*
     * 文本编辑框
     * */
    private EditText edit;

public NumberPickerOne(Context context, String[] data, int type, int which){
    super(context);
    System.out.println(">>>NumberPickerOne data:"+data.toString());

    if(MyApplication.IsPhone) {
        inflate(context, R.layout.item_numberpicker_one_s, this);
    }else{
        inflate(context, R.layout.item_numberpicker_one, this);
    }
    this.data=data;
    this.type=type;
    mWeekSpinner = (NumberPicker) findViewById(R.id.np_one);
    // Indices run from 0 to data.length - 1, so which must lie in that range; with data {"Mon",
    // "Tue"}, a value of 1 shows and reports Tue.
    mWeekSpinner.setMaxValue(data.length-1);
    mWeekSpinner.setMinValue(0);
    mWeekSpinner.setDisplayedValues(data);
    mWeekSpinner.setValue(which);
    mWeekSpinner.invalidate();
    // The listener field is initialised before this constructor body runs, so it is non-null here.
    mWeekSpinner.setOnValueChangedListener(mOnWeekChangedListener);

    // 获取文本编辑框，并设不能编辑
    View child = mWeekSpinner.getChildAt(0); //得到NumberPicker  children
    if (child instanceof EditText)
        edit = (EditText) child;
    else
        edit = (EditText) mWeekSpinner.getChildAt(1);
    edit.setEnabled(false);
    edit.clearFocus();
}


    private NumberPicker.OnValueChangeListener mOnWeekChangedListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            setContent();
        }
    };

    /**
     * Callers can call this directly to report the current choice, because the initial setValue
     * does not go through it and mWhich stays null until then.
     */
    public void setContent() {
        mWhich = data[mWeekSpinner.getValue()];
        onChooseChanged();
    }
    /**
     * @description 设置选择改变监听器
     * @param listener 选择改变监听器
     */
    public void setOnChooseChangedListener(OnChooseChangedListener listener) {
        mOnChooseChangedListener = listener;
    }

    private OnChooseChangedListener mOnChooseChangedListener;

    /**
     * @description 选择改变监听器接口
     */
    public interface OnChooseChangedListener {
        /**
         * @param sender    发送改变的{@link NumberPickerOne}
         * @param which     当前选择的内容
         * @param type      构造时传入的类型
         */
        void onChooseChanged(NumberPickerOne sender, String which, int type);
    }

    /**
     * @description 调用选择改变监听器
     */
    private void onChooseChanged() {
        if (mOnChooseChangedListener != null)
            mOnChooseChangedListener.onChooseChanged(this, mWhich,type);
    }
}
