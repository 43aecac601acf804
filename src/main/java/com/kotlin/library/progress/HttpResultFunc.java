/*
 * Identity mapping for RxJava map steps: call returns its input unchanged.
 */
package com.kotlin.library.progress;

import rx.functions.Func1;

public final class HttpResultFunc<T> implements Func1<T,T> {

    @Override
    public T call(T httpResult) {
        return httpResult;
    }
}
