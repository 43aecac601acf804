/*
 * Supplies the fragment's Lazy with its presenter factory: a shared no-argument function whose
 * invoke builds a new SameMonthPresenter on each call.
 */
package com.kotlin.my.ui.fragment;

import com.kotlin.common.mvp.profit.presenter.SameMonthPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SameMonthPresenterProvider extends Lambda<SameMonthPresenter> implements Function0<SameMonthPresenter> {
    public static final SameMonthPresenterProvider INSTANCE = new SameMonthPresenterProvider();

    public SameMonthPresenterProvider() {
        super(0);
    }

    @Override
    public final SameMonthPresenter invoke() {
        return new SameMonthPresenter();
    }
}
