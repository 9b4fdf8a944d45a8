// Stand-in for LiteAV's TXLivePlayConfig (player settings).
package com.tencent.rtmp;

import java.util.Map;

public class TXLivePlayConfig {
    /**
     * Only stored here; LiteAV's player applies these settings to playback.
     */
    private Map<String, String> headers;
    private boolean autoAdjustCacheTime = true;
    private float maxAutoAdjustCacheTime = 5f;
    private float minAutoAdjustCacheTime = 1f;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setAutoAdjustCacheTime(boolean autoAdjust) {
        autoAdjustCacheTime = autoAdjust;
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
        maxAutoAdjustCacheTime = seconds;
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
        minAutoAdjustCacheTime = seconds;
    }
}
