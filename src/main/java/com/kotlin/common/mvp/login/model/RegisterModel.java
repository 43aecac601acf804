/*
 * Turns ready-made okhttp request bodies into rx Observables for the registration and
 * registration-code calls. It uses the same LoginApi from the InstanceRetrofit singleton that
 * LoginModel uses.
 */
package com.kotlin.common.mvp.login.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.LoginApi;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import okhttp3.RequestBody;

import rx.Observable;

public final class RegisterModel {
    public final Observable<LoginBean> register(RequestBody requestBody) {
        LoginApi loginApi = InstanceRetrofit.Companion.getInstance().getLoginApi();
        // Yields null rather than an Observable when no LoginApi is available.
        return loginApi != null ? loginApi.register(requestBody) : null;
    }

    public final Observable<BaseDao> sendCode(RequestBody requestBody) {
        LoginApi loginApi = InstanceRetrofit.Companion.getInstance().getLoginApi();
        // Calls sendRegisterCode, not sendLoginCode, with the same null fallback when the API is
        // missing.
        return loginApi != null ? loginApi.sendRegisterCode(requestBody) : null;
    }
}
