/*
 * Makes a new payment model per invoke, as a stateless zero-argument Kotlin function exposed
 * through one static instance.
 */
package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.PayModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class PayModelFactory extends Lambda<PayModel> implements Function0<PayModel> {
    public static final PayModelFactory INSTANCE = new PayModelFactory();

    public PayModelFactory() {
        // The arity passed to Lambda is zero, matching Function0.
        super(0);
    }

    @Override
    public final PayModel invoke() {
        return new PayModel();
    }
}
