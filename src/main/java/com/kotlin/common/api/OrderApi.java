/*
 * Declares Retrofit calls for orders: a paged list filtered by an integer orderStatus, detail by
 * an orderId string, stop parameters, online-payment info, a refund from a posted body, and a
 * payment-result check. Each call is emitted as an RxJava Observable.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.order.model.bean.OrderBean;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;
import com.kotlin.common.mvp.order.model.bean.StopParamBean;
import com.kotlin.library.base.BaseDao;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface OrderApi {

    @GET("api/v1/orders/list")
    Observable<OrderBean> orderList(@Query("currentPage") int currentPage,
                           @Query("pageSize") int pageSize,
                           @Query("orderStatus") int orderStatus);

    @GET("api/v1/orders/detail")
    Observable<OrderDetailBean> detail(@Query("orderId") String orderId);

    @GET("api/v1/orders/stopparam")
    Observable<StopParamBean> stopParam(@QueryMap Map<String, Object> map);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment in the base URL. The other paths in this interface append to the base URL instead.
     */
    @GET("/api/v1/orders/payonlineinfo")
    Observable<PayOnlineBean> payOnlineInfo(@QueryMap Map<String, Object> map);

    @POST("api/v1/orders/refund")
    Observable<BaseDao> refund(@Body RequestBody body);

    @GET("api/v1/orders/payresult")
    Observable<BaseDao> payResult(@QueryMap Map<String, Object> map);
}
