package com.kotlin.my.ui.activity;

import com.kotlin.common.mvp.profit.presenter.HistorySettlementPresenter;

import j.o.b.a;
import j.o.c.h_2;

/**
 * Supplies the HistorySettlementPresenter that HistoryBillActivity reads through its presenter
 * delegate.
 */
public final class HistoryBillActivity$mPresenter$2 extends h_2 implements a<HistorySettlementPresenter> {
    public static final HistoryBillActivity$mPresenter$2 INSTANCE = new HistoryBillActivity$mPresenter$2();

    public HistoryBillActivity$mPresenter$2() {
        super(0);
    }

    @Override
    public final HistorySettlementPresenter invoke() {
        return new HistorySettlementPresenter();
    }
}
