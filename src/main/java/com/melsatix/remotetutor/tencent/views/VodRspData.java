/*
 * Serializable holder for one video's cover, duration, title and URL.
 */
package com.melsatix.remotetutor.tencent.views;

import java.io.Serializable;

public class VodRspData implements Serializable {
    public String cover;
    public int duration;
    public String title;
    public String url;
}
