/*
 * Passes a payment-result parameter map to OrderApi.payResult and returns its Observable, or null
 * when InstanceRetrofit supplies no OrderApi.
 */
package com.kotlin.common.mvp.order.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.OrderApi;
import com.kotlin.library.base.BaseDao;

import java.util.Map;

import rx.Observable;

/**
 * 支付成功结果
 */
public final class PayModel {

    public final Observable<BaseDao> paySuccess(Map<String, ? extends Object> params) {
        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // The cast is unchecked and only changes the static type. The same map object is handed to
        // payResult.
        return orderApi != null ? orderApi.payResult((Map<String, Object>) params) : null;
    }
}
