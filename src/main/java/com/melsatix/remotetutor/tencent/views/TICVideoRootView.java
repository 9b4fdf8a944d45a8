package com.melsatix.remotetutor.tencent.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small TRTC video views. View 0 belongs to the local user (setUserId); the others are
 * handed out to remote streams by onMemberEnter and freed by onMemberLeave. Views are hidden until
 * used.
 */
public class TICVideoRootView extends LinearLayout {

    private static final int MAX_VIEWS = 4;

    private final List<TXCloudVideoView> videoViews = new ArrayList<>();
    /** The id each view is bound to, "" when free. */
    private final String[] userIds = new String[MAX_VIEWS];

    public TICVideoRootView(Context context) {
        super(context);
        init(context);
    }

    public TICVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < MAX_VIEWS; i++) {
            TXCloudVideoView view = new TXCloudVideoView(context);
            view.setVisibility(GONE);
            addView(view, new LayoutParams(size, size * 3 / 4));
            videoViews.add(view);
            userIds[i] = "";
        }
    }

    /**
     * Binds the local user to view 0.
     */
    public void setUserId(String userId) {
        userIds[0] = userId == null ? "" : userId;
        videoViews.get(0).setUserId(userId);
    }

    public TXCloudVideoView getCloudVideoViewByIndex(int index) {
        return index >= 0 && index < videoViews.size() ? videoViews.get(index) : null;
    }

    public TXCloudVideoView getCloudVideoViewByUseId(String userId) {
        int index = indexOf(userId);
        return index >= 0 ? videoViews.get(index) : null;
    }

    /**
     * The view already bound to userId, or a free remote view now bound to it and shown; null when
     * userId is empty or all views are taken.
     */
    public TXCloudVideoView onMemberEnter(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        int index = indexOf(userId);
        if (index < 0) {
            for (int i = 1; i < MAX_VIEWS; i++) {
                if (TextUtils.isEmpty(userIds[i])) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return null;
            }
            userIds[index] = userId;
        }
        TXCloudVideoView view = videoViews.get(index);
        view.setUserId(userId);
        view.setVisibility(VISIBLE);
        return view;
    }

    /**
     * Frees and hides the remote view bound to userId.
     */
    public void onMemberLeave(String userId) {
        int index = indexOf(userId);
        if (index > 0) {
            userIds[index] = "";
            videoViews.get(index).setUserId("");
            videoViews.get(index).setVisibility(GONE);
        }
    }

    private int indexOf(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        for (int i = 0; i < MAX_VIEWS; i++) {
            if (userId.equals(userIds[i])) {
                return i;
            }
        }
        return -1;
    }
}
