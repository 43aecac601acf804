/*
 * Declares Retrofit calls for system messages, plus reads of system parameters and profit info,
 * all relative to the base URL chosen in InstanceRetrofit. Paging uses explicit currentPage and
 * pageSize query parameters. Detail takes a query map, and read posts a raw RequestBody. Calls
 * that return only a status decode into BaseDao.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.home.model.bean.MessageBean;
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeBean;
import com.kotlin.library.base.BaseDao;

import java.util.Map;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MessageApi {

    @GET("api/v1/system/message/list")
    Observable<MessageBean> messageList(@Query("currentPage") int page,
                               @Query("pageSize") int pageSize);

    @GET("api/v1/system/message/detail")
    Observable<MessageDetailBean> messageDetail(@QueryMap Map<String, Object> map);

    @POST("api/v1/system/message/read")
    Observable<BaseDao> read(@Body RequestBody body);

    @GET("api/v1/system/message/status")
    Observable<BaseDao> messageStatus();

    @GET("api/v1/system/param")
    Observable<ParamBean> param();

    @GET("api/v1/users/profit/info")
    Observable<ProfitHomeBean> profitInfo();
}
