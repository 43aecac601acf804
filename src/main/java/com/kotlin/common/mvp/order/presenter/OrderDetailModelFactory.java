/*
 * Builds a new order-detail model each time it is invoked, as a stateless zero-argument Kotlin
 * function that is shared through one static instance.
 */
package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.OrderDetailModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class OrderDetailModelFactory extends Lambda<OrderDetailModel> implements Function0<OrderDetailModel> {
    public static final OrderDetailModelFactory INSTANCE = new OrderDetailModelFactory();

    public OrderDetailModelFactory() {
        // The Lambda constructor takes the function's arity, which is zero here to match
        // Function0.
        super(0);
    }

    @Override
    public final OrderDetailModel invoke() {
        return new OrderDetailModel();
    }
}
