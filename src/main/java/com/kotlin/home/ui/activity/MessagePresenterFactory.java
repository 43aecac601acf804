/*
 * A no-argument Kotlin function object that builds a new MessagePresenter each time it is invoked.
 * MessageActivity hands the shared INSTANCE to LazyKt.lazy, which calls it at most once per
 * activity.
 */
package com.kotlin.home.ui.activity;

import com.kotlin.common.mvp.home.presenter.MessagePresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 延迟创建 MessagePresenter
 */
public final class MessagePresenterFactory extends Lambda<MessagePresenter> implements Function0<MessagePresenter> {
    public static final MessagePresenterFactory INSTANCE = new MessagePresenterFactory();

    public MessagePresenterFactory() {
        // Zero is the arity Kotlin's Lambda base reports for this no-argument function.
        super(0);
    }

    @Override
    public final MessagePresenter invoke() {
        return new MessagePresenter();
    }
}
