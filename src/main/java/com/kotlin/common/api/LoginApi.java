/*
 * Declares the Retrofit calls for user accounts: one info GET with no parameters and four POSTs
 * that send a caller-built RequestBody as is. Info, login and register decode into LoginBean, and
 * the two code-sending calls decode into BaseDao.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import okhttp3.RequestBody;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {

    @GET("api/v1/users/info")
    Observable<LoginBean> info();

    @POST("api/v1/users/login")
    Observable<LoginBean> login(@Body RequestBody body);

    @POST("api/v1/users/register")
    Observable<LoginBean> register(@Body RequestBody body);

    @POST("api/v1/users/sendlogincode")
    Observable<BaseDao> sendLoginCode(@Body RequestBody body);

    @POST("api/v1/users/sendregistercode")
    Observable<BaseDao> sendRegisterCode(@Body RequestBody body);
}
