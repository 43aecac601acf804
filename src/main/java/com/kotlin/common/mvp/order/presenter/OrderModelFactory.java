package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.OrderModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class OrderPresenter$orderModel$2 extends Lambda<OrderModel> implements Function0<OrderModel> {
    /**
     * Shared stateless supplier. Each invoke returns a new OrderModel, never a cached one.
     */
    public static final OrderPresenter$orderModel$2 INSTANCE = new OrderPresenter$orderModel$2();

    public OrderPresenter$orderModel$2() {
        super(0);
    }

    @Override
    public final OrderModel invoke() {
        return new OrderModel();
    }
}
