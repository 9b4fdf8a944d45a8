// Stand-in for LiteAV TRTC's TRTCCloud: no camera, microphone or network; it records what it is told.
package com.tencent.trtc;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/** Created by TICManager.init. */
public class TRTCCloud {
    private TXCloudVideoView localView;
    private boolean frontCamera;
    private boolean localAudio;
    private boolean localAudioMuted;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final Map<String, TXCloudVideoView> subStreamViews = new HashMap<>();
    private final Map<String, Integer> fillModes = new HashMap<>();

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localView = view;
    }

    public void stopLocalPreview() {
        localView = null;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    /**
     * The mode is only stored per user, and nothing here reads it back; the real TRTCCloud applies
     * it to how that user's video fills the view.
     */
    public void setRemoteViewFillMode(String userId, int mode) {
        fillModes.put(userId, mode);
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
        subStreamViews.put(userId, view);
    }

    public void stopRemoteSubStreamView(String userId) {
        subStreamViews.remove(userId);
    }
}
