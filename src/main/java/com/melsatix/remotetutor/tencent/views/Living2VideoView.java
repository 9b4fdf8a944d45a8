package com.melsatix.remotetutor.tencent.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView.BaseRenderMode;

/**
 * Video root that sizes itself to a portrait ratio and, once its sub-views exist, stacks the first
 * two top and bottom.
 */
public class Living2VideoView extends AVRootView implements AVRootView.onSubViewCreatedListener {

    private int subWidth = 0;
    private static final String TAG = "LivingVideoView";

    public Living2VideoView(Context context) {
        super(context);
        initRootView();
    }

    public Living2VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootView();
    }

    private  void initRootView(){
        setGravity(Gravity.LEFT);
        setSubMarginX(0);
        setSubMarginY(0);
        setSubPadding(1);
        getVideoGroup().setBackgroundColor(Color.WHITE);
        super.setSubCreatedListener(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass is overridden by the second call below, which fixes the height exactly.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 16/9 of the given width, e.g. 720 px wide gives 1280 px tall; the cast drops
        // any fraction.
        int adaptHeight= (int) (widthSize*16.0f/9f);
         super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(adaptHeight,MeasureSpec.EXACTLY));

    }

    /**
     * 当SubView都准备好的时候，调用,请在这个函数安排SubView的分布
     */
    @Override
    public void onSubViewCreated() {
        Log.i(TAG,"onSubViewCreated");
        // In this class, creating the sub-views triggers the two-screen split rather than the
        // picture-in-picture layout.
        trViewDouble();
    }


    /**
     * 上下两屏分屏
     */
    public void trViewDouble(){
        //填充模式

            getViewByIndex(0).setRotate(true);
            getViewByIndex(0).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            getViewByIndex(0).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            // Positions come from getWidth and getHeight, so the split is only right after layout.
            // An odd height leaves one row uncovered, e.g. 1281 gives two 640 px halves.
            getViewByIndex(0).setPosLeft(0);
            getViewByIndex(0).setPosTop(0);
            getViewByIndex(0).setPosWidth(getWidth());
            getViewByIndex(0).setPosHeight(getHeight() / 2);
            getViewByIndex(0).autoLayout();

            getViewByIndex(1).setRotate(true);
            getViewByIndex(1).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            getViewByIndex(1).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            getViewByIndex(1).setPosLeft(0);
            getViewByIndex(1).setPosTop(getHeight() / 2);
            getViewByIndex(1).setPosWidth(getWidth());
            getViewByIndex(1).setPosHeight(getHeight() / 2);
            getViewByIndex(1).autoLayout();


    }

    /**
     * 4个为一组进行小面积布局. PIP模式
     */
    public void trViewMain(){
        // Views 1 to 9 are squares a quarter of the width wide, set along the bottom edge, e.g.
        // 1080 px wide gives 270 px tiles at x=0, 270, 540 and 810 for indices 1 to 4.
        subWidth = getWidth()/4;
        // Requires the root view to hold at least ten sub-views, because indices 0 to 9 are
        // fetched.
        for(int i = 0; i < 10; i++){
            AVVideoView tempView = getViewByIndex(i);
            tempView.setRotate(true);
            tempView.setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            tempView.setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);

            if (i==0){
                tempView.setPosLeft(0);
                tempView.setPosTop(0);
                tempView.setPosWidth(getWidth());
                tempView.setPosHeight(getHeight());
            }else {

                tempView.setPosLeft((i-1)*subWidth);
                tempView.setPosTop(getHeight()-subWidth);
                tempView.setPosWidth(subWidth);
                tempView.setPosHeight(subWidth);
            }
            tempView.autoLayout();
        }
    }
}
