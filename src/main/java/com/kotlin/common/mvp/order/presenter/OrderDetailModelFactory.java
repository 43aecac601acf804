package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.OrderDetailModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class OrderDetailPresenter$orderDetailModel$2 extends Lambda<OrderDetailModel> implements Function0<OrderDetailModel> {
    /**
     * Shared stateless supplier. Every invoke builds a fresh OrderDetailModel, so presenters never
     * share one.
     */
    public static final OrderDetailPresenter$orderDetailModel$2 INSTANCE = new OrderDetailPresenter$orderDetailModel$2();

    public OrderDetailPresenter$orderDetailModel$2() {
        super(0);
    }

    @Override
    public final OrderDetailModel invoke() {
        return new OrderDetailModel();
    }
}
