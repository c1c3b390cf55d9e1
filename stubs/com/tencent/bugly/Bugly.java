// Stand-in for Tencent Bugly (com.tencent.bugly:crashreport_upgrade), the crash-reporting and
// upgrade service. The real SDK, started with the placeholder app id, replaces the default
// uncaught-exception handler with one that uploads to Tencent's servers and ends the process; no
// such service can be reached here. This stand-in only keeps what init was given.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static String appId;
    public static boolean debug;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        Bugly.appId = appId;
        Bugly.debug = isDebug;
    }
}
