package com.pulltorefresh;

import java.util.List;

/**
 * Handed to IExiuPullToRefreshListener.getData; the screen reports the loaded page through it.
 */
public interface PullToRefreshInterf {

    /**
     * @param pageCount total number of pages on the server (0 when there is nothing)
     * @param list      the rows of the requested page
     */
    void onSuccess(int pageCount, List<?> list);
}
