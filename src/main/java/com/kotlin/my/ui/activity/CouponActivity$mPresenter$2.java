package com.kotlin.my.ui.activity;

import com.kotlin.common.mvp.user.presenter.CouponPresenter;

import j.o.b.a;
import j.o.c.h_2;

/**
 * Supplies the CouponPresenter that CouponActivity reads through its presenter delegate.
 */
public final class CouponActivity$mPresenter$2 extends h_2 implements a<CouponPresenter> {
    public static final CouponActivity$mPresenter$2 INSTANCE = new CouponActivity$mPresenter$2();

    public CouponActivity$mPresenter$2() {
        super(0);
    }

    @Override
    public final CouponPresenter invoke() {
        return new CouponPresenter();
    }
}
