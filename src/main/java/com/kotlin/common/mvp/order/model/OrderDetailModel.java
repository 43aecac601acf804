/*
 * Model for order details. Each method fetches OrderApi from the shared InstanceRetrofit and
 * returns that API's Observable. The Observable is only built here; nothing subscribes to it, so
 * no request starts until a caller subscribes.
 */
package com.kotlin.common.mvp.order.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.library.base.BaseDao;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 *
 *  订单详情 m 层
 */
public final class OrderDetailModel {

    public final Observable<OrderDetailBean> getOrderDetail(@NotNull String orderId){

        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // Returns null instead of an Observable when getOrderApi yields null, so callers must
        // handle a null result.
        return orderApi != null ? orderApi.detail(orderId) : null;

    }

    public final Observable<BaseDao> refund(@NotNull RequestBody requestBody){

        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // Looks up the API again on each call instead of caching it, so it follows whatever
        // InstanceRetrofit currently returns.
        return orderApi != null ? orderApi.refund(requestBody) : null;
    }
}
