/*
 * A no-argument Kotlin function object whose invoke builds a new HistorySettlementPresenter on
 * every call; the single shared INSTANCE holds no state.
 */
package com.kotlin.my.ui.activity;

import com.kotlin.common.mvp.profit.presenter.HistorySettlementPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the HistorySettlementPresenter that HistoryBillActivity reads through its presenter
 * delegate.
 */
public final class HistoryBillPresenterFactory extends Lambda<HistorySettlementPresenter> implements Function0<HistorySettlementPresenter> {
    public static final HistoryBillPresenterFactory INSTANCE = new HistoryBillPresenterFactory();

    public HistoryBillPresenterFactory() {
        // The 0 given to Lambda is the arity, matching the no-argument invoke of Function0.
        super(0);
    }

    @Override
    public final HistorySettlementPresenter invoke() {
        return new HistorySettlementPresenter();
    }
}
