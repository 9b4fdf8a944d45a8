/*
 * Plain data holder for video playback signing parameters, with a toString that prints every field
 * on one line.
 */
package com.melsatix.remotetutor.tencent.views.play;

/**
 * 视频播放签名实体类
 */
public class TXPlayerAuthParam {
    /**
     * 应用ID
     */
    public String appId;

    /**
     * 文件ID
     */
    public String fileId;

    /**
     * 签名过期时间
     */
    public String timeout;

    public int exper;

    /**
     * 用户自定义的一段字符串
     */
    public String us;

    @Override
    public String toString() {
        // String fields are printed in single quotes while the int exper is printed bare, and a
        // null string prints as null.
        return "TXPlayerAuthParam{" +
                "appId='" + appId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", timeout='" + timeout + '\'' +
                ", exper=" + exper +
                ", us='" + us + '\'' +
                '}';
    }
}
