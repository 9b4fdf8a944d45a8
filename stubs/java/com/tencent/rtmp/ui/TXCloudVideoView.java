// Stand-in for LiteAV's TXCloudVideoView: a plain FrameLayout that video would be drawn into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String userId;
    private boolean showLog;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void showLog(boolean show) {
        showLog = show;
    }

    /** Margins of the debug log overlay; this view draws no overlay. */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }

    /** Releases the renderer; this view holds none, so it only drops its children. */
    public void onDestroy() {
        removeAllViews();
    }
}
