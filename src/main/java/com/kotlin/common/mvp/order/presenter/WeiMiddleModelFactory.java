package com.kotlin.common.mvp.order.presenter;

import com.kotlin.common.mvp.order.model.WeiMiddleModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Supplies the model for the presenter's lazy delegate
public final class WeiMiddleModelFactory extends Lambda<WeiMiddleModel> implements Function0<WeiMiddleModel> {
    /**
     * Shared stateless supplier. Every invoke builds a new WeiMiddleModel for the presenter that
     * asks.
     */
    public static final WeiMiddleModelFactory INSTANCE = new WeiMiddleModelFactory();

    public WeiMiddleModelFactory() {
        super(0);
    }

    @Override
    public final WeiMiddleModel invoke() {
        return new WeiMiddleModel();
    }
}
