/*
 * Model for the order list and refund calls. Each call obtains OrderApi from InstanceRetrofit and
 * returns its unsubscribed Observable, or null when no API instance is available.
 */
package com.kotlin.common.mvp.order.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.OrderApi;
import com.kotlin.common.mvp.order.model.bean.OrderBean;
import com.kotlin.library.base.BaseDao;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

/**
 * 我的订单列表
 *
 * m 层
 */
public final class OrderModel {

    public final Observable<OrderBean> getOrderList(int pageNum, int pageSize, int state){

        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // pageNum, pageSize and state are forwarded unchanged. Any paging or state checks happen
        // outside this method.
        return orderApi != null ? orderApi.orderList(pageNum, pageSize, state) : null;
    }

    public final Observable<BaseDao> refund(@NotNull RequestBody requestBody){

        OrderApi orderApi = InstanceRetrofit.Companion.getInstance().getOrderApi();
        // Same refund call as in OrderDetailModel.
        return orderApi != null ? orderApi.refund(requestBody) : null;
    }
}
