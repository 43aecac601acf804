/*
 * Keeps a tag string, starting as the class's simple name, that callers can read or replace.
 */
package com.kotlin.common.bugly;

import android.content.Context;

public final class BuglyUtils {
    private String TAG = BuglyUtils.class.getSimpleName();

    public final void initBugly(Context ctx) {
    }


    public final String getTAG() {
        return TAG;
    }

    public final void setTAG(String TAG) {
        this.TAG = TAG;
    }
}
