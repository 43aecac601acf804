package com.kotlin.common.util

import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.kotlin.common.BaseApplication

/**
 * Toasts with the application context, and log wrappers. Java calls LogInputUtil.Companion.x(...),
 * Kotlin LogInputUtil.x(...).
 */
class LogInputUtil {
    companion object {
        private const val TAG = "LogInputUtil"

        /** Shows msg as a short toast (nothing for an empty msg) and logs it. */
        fun showOfficialToast(msg: String?) {
            if (TextUtils.isEmpty(msg)) return
            Log.i(TAG, msg!!)
            val context = BaseApplication.getContext() ?: return
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }

        fun e(tag: String?, msg: String?) {
            Log.e(tag, msg.toString())
        }

        fun i(tag: String?, msg: String?) {
            Log.i(tag, msg.toString())
        }
    }
}
