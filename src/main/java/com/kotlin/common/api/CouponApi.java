/*
 * Declares one Retrofit GET that sends each map entry as a query parameter and emits the coupon
 * bean as an RxJava Observable.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.user.model.bean.CouponBean;

import java.util.Map;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface CouponApi {

    @GET("api/v1/users/coupon/info")
    Observable<CouponBean> couponInfo(@QueryMap Map<String, Object> map);
}
