// Stand-in for LiteAV TRTC's TRTCCloudDef (constants).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_RENDER_MODE_FIT = 1;
}
