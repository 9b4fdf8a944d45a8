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
 * Video root that, once its sub-views exist, shows one full-size main view with square thumbnails
 * along the bottom.
 */
public class LivingVideoView extends AVRootView implements AVRootView.onSubViewCreatedListener {

    private int subWidth = 0;
    private static final String TAG = "LivingVideoView";
    private boolean isBLACKTOFILL = true;

    public LivingVideoView(Context context) {
        super(context);
        initRootView();
    }

    public LivingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootView();
    }

    private  void initRootView(){
        setGravity(Gravity.LEFT);
        setSubMarginX(0);
        setSubMarginY(0);
        setSubPadding(1);
        setRoleDt(90);
        getVideoGroup().setBackgroundColor(Color.WHITE);
        super.setSubCreatedListener(this);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // The parent's height is always treated as exact, even under AT_MOST or UNSPECIFIED. The
        // width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize,MeasureSpec.EXACTLY));

    }

    /**
     * 当SubView都准备好的时候，调用,请在这个函数安排SubView的分布
     */
    @Override
    public void onSubViewCreated() {
        Log.i(TAG,"onSubViewCreated");
        // Unlike Living2VideoView, creating the sub-views here triggers the picture-in-picture
        // layout.
        trViewMain();
    }


    /**
     * 上下两屏分屏
     */
    public void trViewDouble(){
        //填充模式

            getViewByIndex(0).setRotate(true);
            getViewByIndex(0).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            getViewByIndex(0).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
            // This is the same top and bottom split as Living2VideoView.trViewDouble. It needs the
            // laid-out size, so the halves are wrong before layout.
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
        subWidth = getWidth()/4;
        // Requires at least ten sub-views, because indices 0 to 9 are fetched.
        for(int i = 0; i < 10; i++){
            AVVideoView tempView = getViewByIndex(i);
            tempView.setRotate(true);
            // The PIP layout renders with BLACK_TO_FILL, while the split and quarter layouts use
            // SCALE_TO_FIT.
            tempView.setDiffDirectionRenderMode(BaseRenderMode.BLACK_TO_FILL);
            tempView.setSameDirectionRenderMode(BaseRenderMode.BLACK_TO_FILL);

            if (i==0){
                tempView.setPosLeft(0);
                tempView.setPosTop(0);
                tempView.setPosWidth(getWidth());
                tempView.setPosHeight(getHeight());
            }else {

                // Thumbnail i starts at (i-1) quarter-widths and sits one tile height above the
                // bottom, e.g. 1080x1920 gives tile 2 at x=270, y=1650.
                tempView.setPosLeft((i-1)*subWidth);
                tempView.setPosTop(getHeight()-subWidth);
                tempView.setPosWidth(subWidth);
                tempView.setPosHeight(subWidth);
            }
            tempView.autoLayout();
        }
    }
    /**
     * 4个，两两一行
     */
    public void trViewQuarter(){
        // Each of views 0 to 3 gets half the width and half the height. With an odd size, one
        // pixel stays uncovered, e.g. 1081 wide gives 540 px columns at x=0 and 540. Unlike the
        // other layouts, setRotate is not called here.
        int width = getWidth()/2;
        int height = getHeight() / 2;
        //1.左上 2.右上 3.左下 4.右下
        getViewByIndex(0).setPosLeft(0);
        getViewByIndex(0).setPosTop(0);
        getViewByIndex(0).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
        getViewByIndex(0).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);

        getViewByIndex(1).setPosLeft(width);
        getViewByIndex(1).setPosTop(0);
        getViewByIndex(1).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
        getViewByIndex(1).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);

        getViewByIndex(2).setPosLeft(0);
        getViewByIndex(2).setPosTop(height);
        getViewByIndex(2).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
        getViewByIndex(2).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);


        getViewByIndex(3).setPosLeft(width);
        getViewByIndex(3).setPosTop(height);
        getViewByIndex(3).setDiffDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);
        getViewByIndex(3).setSameDirectionRenderMode(BaseRenderMode.SCALE_TO_FIT);

        // Size and autoLayout are applied only after all four positions are set.
        for (int i=0;i<4;i++){
            getViewByIndex(i).setPosWidth(width);
            getViewByIndex(i).setPosHeight(height);
            //重新渲染
            getViewByIndex(i).autoLayout();

        }

    }
    public void reMeasureFullScreen(){
    }
    public void setRenderMode(BaseRenderMode renderMode){



    }
    public void reMeasureDefault(){

    }

}
