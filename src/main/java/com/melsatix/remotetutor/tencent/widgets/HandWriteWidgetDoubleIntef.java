/*
 * Callback through which the handwriting widget forwards a chosen material import type.
 */
package com.melsatix.remotetutor.tencent.widgets;

public interface HandWriteWidgetDoubleIntef {
    //弹出媒体窗口：0拍照，1相册，2收藏本，3错题本，4课后作业
    void onPicClick(int type);

}
