/*
 * Builds a new RegisterModel on each invoke call. The shared INSTANCE serves as the zero-argument
 * initializer for Kotlin's lazy, so each presenter's delegate creates its model once.
 */
package com.kotlin.common.mvp.login.presenter;

import com.kotlin.common.mvp.login.model.RegisterModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 使用kotlim object 单例
 */
public final class RegisterModelProvider extends Lambda<RegisterModel> implements Function0<RegisterModel> {
    public static final RegisterModelProvider INSTANCE = new RegisterModelProvider();

    public RegisterModelProvider() {
        super(0);
    }

    @NotNull
    @Override
    public final RegisterModel invoke() {
        return new RegisterModel();
    }
}
