/*
 * Returns a new order-list model on each invoke, as a stateless zero-argument Kotlin function
 * reached through one shared instance.
 */
package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.OrderModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class OrderModelFactory extends Lambda<OrderModel> implements Function0<OrderModel> {
    public static final OrderModelFactory INSTANCE = new OrderModelFactory();

    public OrderModelFactory() {
        // Zero is the arity Lambda expects for a Function0.
        super(0);
    }

    @Override
    public final OrderModel invoke() {
        return new OrderModel();
    }
}
