package com.melsatix.remotetutor.activity.utils;

/**
 * UI界面请求码集合
 */

public class UIRequestBackCode {
    // 班级列表刷新
    public final static int ClassListRefreshRequestCode = 901;
}
