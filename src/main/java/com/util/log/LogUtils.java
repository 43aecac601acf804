package com.util.log;

import android.util.Log;

/** Error log wrapper used by ProgressSubscriber. */
public final class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
