/*
 * Callback pair reporting whether a play-info request from the given API succeeded or failed.
 */
package com.melsatix.remotetutor.tencent.views.play.net;

public interface TXCVodPlayerNetListener {
    void onNetSuccess(TXCVodPlayerNetApi api, TXPlayInfoResponse playInfo);
    void onNetFailed(TXCVodPlayerNetApi api, String reason, int errCode);
}
