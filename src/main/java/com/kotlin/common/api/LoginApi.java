package com.kotlin.common.api;

import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import k.d0;

import o.e;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginApi {

    @GET("api/v1/users/info")
    e<LoginBean> info();

    @POST("api/v1/users/login")
    e<LoginBean> login(@Body d0 body);

    @POST("api/v1/users/register")
    e<LoginBean> register(@Body d0 body);

    /**
     * Login and register codes use separate endpoints. Call the one that matches the flow that
     * will verify the code.
     */
    @POST("api/v1/users/sendlogincode")
    e<BaseDao> sendLoginCode(@Body d0 body);

    @POST("api/v1/users/sendregistercode")
    e<BaseDao> sendRegisterCode(@Body d0 body);
}
