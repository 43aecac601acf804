package com.kotlin.library.utils

import android.content.Context

class AppUtils {
    companion object {
        /** The app's versionName, "" when the package lookup fails. */
        fun getVerName(context: Context): String = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
