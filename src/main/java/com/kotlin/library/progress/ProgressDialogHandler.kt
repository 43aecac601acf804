/*
 * Bound to the main looper, so SHOW and DISMISS messages sent from any thread act on the dialog on
 * the main thread. SHOW builds the dialog once and reuses it while it exists. DISMISS drops the
 * dialog, so the next SHOW builds a new one.
 */
package com.kotlin.library.progress

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * Shows and dismisses the request progress dialog on the main thread. Cancelling the dialog
 * (only when [cancelable]) tells the listener through onCancelProgress().
 */
class ProgressDialogHandler(private val context: Context?, private val mProgressCancelListener: ProgressCancelListener?,
                            private val cancelable: Boolean) : Handler(Looper.getMainLooper()) {

    private var pd: ProgressDialog? = null

    private fun initProgressDialog() {
        // A null context or a finishing activity makes SHOW do nothing.
        val ctx = context ?: return
        if (ctx is Activity && ctx.isFinishing) return
        if (pd == null) {
            pd = ProgressDialog(ctx).apply {
                setMessage("加载中...")
                setCancelable(cancelable)
                if (cancelable) setOnCancelListener { mProgressCancelListener?.onCancelProgress() }
            }
        }
        // A repeated SHOW while the dialog is already visible does not call show() again.
        if (pd?.isShowing == false) pd?.show()
    }

    private fun dismissProgressDialog() {
        pd?.dismiss()
        // Cleared so the next SHOW builds a fresh dialog rather than reusing a dismissed one.
        pd = null
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            SHOW_PROGRESS_DIALOG -> initProgressDialog()
            DISMISS_PROGRESS_DIALOG -> dismissProgressDialog()
        }
    }

    companion object {
        const val SHOW_PROGRESS_DIALOG = 1
        const val DISMISS_PROGRESS_DIALOG = 2
    }
}
