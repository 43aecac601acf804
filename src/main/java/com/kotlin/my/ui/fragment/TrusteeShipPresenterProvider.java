/*
 * A shared no-argument function that the fragment's Lazy calls to build its TrusteeShipPresenter;
 * each invoke returns a new instance.
 */
package com.kotlin.my.ui.fragment;

import com.kotlin.common.mvp.profit.presenter.TrusteeShipPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TrusteeShipPresenterProvider extends Lambda<TrusteeShipPresenter> implements Function0<TrusteeShipPresenter> {
    public static final TrusteeShipPresenterProvider INSTANCE = new TrusteeShipPresenterProvider();

    public TrusteeShipPresenterProvider() {
        super(0);
    }

    @Override
    public final TrusteeShipPresenter invoke() {
        return new TrusteeShipPresenter();
    }
}
