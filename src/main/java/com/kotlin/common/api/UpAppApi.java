/*
 * Pairs an upgrade-info GET, whose query parameters come from a map, with an online-order POST
 * that sends a raw RequestBody and decodes into PayBean. Both calls use the shared base URL.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.product.model.bean.UpdateBean;
import com.kotlin.common.mvp.user.model.bean.PayBean;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UpAppApi {

    @GET("api/v1/system/upgrade")
    Observable<UpdateBean> get_upgrade_info(@QueryMap Map<String, Object> map);

    @POST("api/v1/orders/online")
    Observable<PayBean> online(@Body RequestBody body);

}
