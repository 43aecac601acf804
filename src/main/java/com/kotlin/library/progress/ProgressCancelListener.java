/*
 * Callback for when a progress dialog is dismissed; ProgressSubscriber implements it by
 * unsubscribing.
 */
package com.kotlin.library.progress;

/**
 * 弹出框消失监听
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
