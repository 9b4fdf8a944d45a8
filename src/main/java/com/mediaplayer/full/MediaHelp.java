package com.mediaplayer.full;

import android.media.MediaPlayer;

/**
 * The one MediaPlayer the video views share. A VideoSuperPlayer takes it over in loadAndPlay;
 * release() frees it and the next getInstance() starts afresh.
 */
public class MediaHelp {

    private static MediaHelp instance;

    private MediaPlayer player;
    private VideoSuperPlayer owner;
    /** A seek asked for while no view plays; the next view to resume starts there. */
    private int pendingSeek = -1;

    private MediaHelp() {
    }

    public static synchronized MediaHelp getInstance() {
        if (instance == null) {
            instance = new MediaHelp();
        }
        return instance;
    }

    /** Seeks the playing view, or remembers the position for the next view that resumes. */
    public void seekTo(int msec) {
        if (owner != null && owner.isPrepared()) {
            owner.seekTo(msec);
        } else {
            pendingSeek = msec;
        }
    }

    public static void pause(VideoSuperPlayer view) {
        if (view != null) {
            view.pause();
        }
    }

    public static void resume(VideoSuperPlayer view) {
        if (view != null) {
            view.resume();
        }
    }

    public static synchronized void release() {
        if (instance != null) {
            if (instance.owner != null) {
                instance.owner.onReleased();
            }
            if (instance.player != null) {
                instance.player.release();
            }
            instance = null;
        }
    }

    /** Hands the player to view, reset for a new source. */
    MediaPlayer takeOver(VideoSuperPlayer view) {
        if (owner != null && owner != view) {
            owner.onReleased();
        }
        owner = view;
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        return player;
    }

    /** The view gives the player up (it stopped or closed). */
    void detach(VideoSuperPlayer view) {
        if (owner == view) {
            owner = null;
            if (player != null) {
                player.reset();
            }
        }
    }

    boolean isOwner(VideoSuperPlayer view) {
        return owner == view;
    }

    int takePendingSeek() {
        int seek = pendingSeek;
        pendingSeek = -1;
        return seek;
    }
}
