// Stand-in for Tencent Bugly (its SDK reports to an outside server this machine must never contact):
// init only records its arguments.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static Context applicationContext;
    public static String appId;
    public static boolean debug;
    public static boolean initialized;

    public static synchronized void init(Context context, String appId, boolean isDebug) {
        applicationContext = context == null ? null : context.getApplicationContext();
        Bugly.appId = appId;
        debug = isDebug;
        initialized = true;
    }
}
