/*
 * Builds a new LoginModel on each invoke call. The shared INSTANCE is passed to Kotlin's lazy,
 * which calls invoke on first access and then keeps that one model for the delegate.
 */
package com.kotlin.common.mvp.login.presenter;

import com.kotlin.common.mvp.login.model.LoginModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 使用kotlim object 单例
 */
public final class LoginModelProvider extends Lambda<LoginModel> implements Function0<LoginModel> {
    public static final LoginModelProvider INSTANCE = new LoginModelProvider();

    public LoginModelProvider() {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
    }

    @NotNull
    @Override
    public final LoginModel invoke() {
        return new LoginModel();
    }
}
