package com.kotlin.common.webview;

/**
 * Hands a value (a page title, an intercepted url) from the web view helpers back to the activity.
 */
public interface CallBackInterface {
    void onFinish(Object value);
}
