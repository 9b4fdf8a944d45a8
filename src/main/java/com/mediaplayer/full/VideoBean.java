package com.mediaplayer.full;

import java.io.Serializable;

/**
 * What FullVideoActivity needs to carry on playback: the url, the position to start from, the
 * trial length and whether the trial limit applies.
 */
public class VideoBean implements Serializable {
    private final String url;
    private final int position;
    private final int tryDuration;
    private final boolean tryLimited;

    /**
     * @param position    milliseconds
     * @param tryDuration trial length in minutes
     * @param tryLimited  true when the course is not bought, so playback stops after the trial
     */
    public VideoBean(String url, int position, int tryDuration, boolean tryLimited) {
        this.url = url;
        this.position = position;
        this.tryDuration = tryDuration;
        this.tryLimited = tryLimited;
    }

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    public int getTryDuration() {
        return tryDuration;
    }

    public boolean isTryLimited() {
        return tryLimited;
    }
}
