/*
 * A Function0 whose invoke builds a new CouponPresenter on every call; INSTANCE is one shared
 * factory object.
 */
package com.kotlin.my.ui.activity;

import com.kotlin.common.mvp.user.presenter.CouponPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the CouponPresenter that CouponActivity reads through its presenter delegate.
 */
public final class CouponPresenterFactory extends Lambda<CouponPresenter> implements Function0<CouponPresenter> {
    public static final CouponPresenterFactory INSTANCE = new CouponPresenterFactory();

    public CouponPresenterFactory() {
        // The arity of 0 passed to Lambda matches Function0's no-argument invoke.
        super(0);
    }

    @Override
    public final CouponPresenter invoke() {
        return new CouponPresenter();
    }
}
