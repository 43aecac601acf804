package com.kotlin.common.api;

import com.kotlin.common.mvp.order.model.bean.OrderBean;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;
import com.kotlin.common.mvp.order.model.bean.StopParamBean;
import com.kotlin.library.base.BaseDao;

import java.util.Map;

import k.d0;

import o.e;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OrderApi {

    /**
     * All three int parameters are always sent, so there is no way to omit orderStatus.
     */
    @GET("api/v1/orders/list")
    e<OrderBean> orderList(@Query("currentPage") int currentPage,
                           @Query("pageSize") int pageSize,
                           @Query("orderStatus") int orderStatus);

    @GET("api/v1/orders/detail")
    e<OrderDetailBean> detail(@Query("orderId") String orderId);

    @GET("api/v1/orders/stopparam")
    e<StopParamBean> stopParam(@QueryMap Map<String, Object> map);

    /**
     * The leading slash resolves this path from the host root and drops any path in the base URL.
     * The other paths here are relative to the base.
     */
    @GET("/api/v1/orders/payonlineinfo")
    e<PayOnlineBean> payOnlineInfo(@QueryMap Map<String, Object> map);

    @POST("api/v1/orders/refund")
    e<BaseDao> refund(@Body d0 body);

    @GET("api/v1/orders/payresult")
    e<BaseDao> payResult(@QueryMap Map<String, Object> map);
}
