package com.kotlin.my.ui.activity;

import com.kotlin.common.mvp.user.presenter.CouponPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the CouponPresenter that CouponActivity reads through its presenter delegate.
 */
public final class CouponActivity$mPresenter$2 extends Lambda<CouponPresenter> implements Function0<CouponPresenter> {
    public static final CouponActivity$mPresenter$2 INSTANCE = new CouponActivity$mPresenter$2();

    public CouponActivity$mPresenter$2() {
        super(0);
    }

    @Override
    public final CouponPresenter invoke() {
        return new CouponPresenter();
    }
}
