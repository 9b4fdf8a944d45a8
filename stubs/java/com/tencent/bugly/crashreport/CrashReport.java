// Stand-in for Tencent Bugly's crash reporting (com.tencent.bugly:crashreport): the reporting
// service is an outside server that can't be reached here, so nothing is sent; crashes still reach
// the app's own handlers (CustomActivityOnCrash, the log files).
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
