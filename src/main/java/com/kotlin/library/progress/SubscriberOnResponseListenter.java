/*
 * Callback pair through which ProgressSubscriber delivers each emitted item, or one error message
 * string.
 */
package com.kotlin.library.progress;

/**
 * 请求数据回调
 */
public interface SubscriberOnResponseListenter<T> {
    void next(T t);

    void error(String message);
}
