/*
 * Passes the parameter map to OrderApi.payOnlineInfo and returns an Observable of PayOnlineBean,
 * or null when InstanceRetrofit has no OrderApi. Nothing runs until a caller subscribes.
 */
package com.kotlin.common.mvp.order.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;

import java.util.Map;

import rx.Observable;

/**
 * 微信支付m 层
 */
public final class WeiMiddleModel {

    public final Observable<PayOnlineBean> payOnlineInfo(Map<String, ? extends Object> params) {
        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // This is an unchecked cast from the wildcard map type to Map<String, Object>. No
        // conversion or copying happens here.
        return orderApi != null ? orderApi.payOnlineInfo((Map<String, Object>) params) : null;
    }
}
