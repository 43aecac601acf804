// Stand-in for the Ping++ SDK's log helper (not served here).
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    private static final String TAG = "PING++";
    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        if (DEBUG) Log.w(TAG, e);
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(TAG, String.valueOf(msg));
    }
}
