package com.melsatix.remotetutor.tencent.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.apps.brushes.JarApplication;
import com.tencent.boardsdk.board.WhiteboardView;
import com.miratra.util.StringUtil;

/**
 * Whiteboard that, on non-phone devices with pen-only mode on, draws only touches from input
 * devices whose name ends in "pen".
 */
public class MyWhiteboardView extends WhiteboardView {
    private boolean isOnlyPen = true;

    public MyWhiteboardView(Context context) {
        super(context);
        // Both z-order flags are cleared in every constructor, so all three ways of creating the
        // view behave the same.
        setZOrderMediaOverlay(false);
        setZOrderOnTop(false);
    }

    public MyWhiteboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderMediaOverlay(false);
        setZOrderOnTop(false);
    }

    public MyWhiteboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setZOrderMediaOverlay(false);
        setZOrderOnTop(false);
    }
    public void setOnlyPen(boolean onlyPen) {
        isOnlyPen = onlyPen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On phones, or with pen-only mode off, filtering is skipped and every event reaches the
        // board.
        if(!JarApplication.IsPhone && isOnlyPen){
            if(event.getDevice()!=null && !StringUtil.isEmpty(event.getDevice().getName())){
                Log.e("onTouchEvent","Device##"+event.getDevice().getName()+"Deviceid##"+event.getDeviceId());

                String deviceName = event.getDevice().getName();
                if (deviceName!=null&&deviceName.length()>0){

                    if (deviceName.endsWith("pen")){
                        super.onTouchEvent(event);
                        return true;
                    }else {
                        // The parent may intercept again and the event is refused, so finger input
                        // goes to the parent instead of drawing.
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }

            }
        }
        // Events from devices with no device or an empty name also reach this point and are drawn.
        super.onTouchEvent(event);
        return true;

    }
}
