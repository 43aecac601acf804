/*
 * Turns ready-made okhttp request bodies into rx Observables for the login and login-code calls on
 * the LoginApi held by the InstanceRetrofit singleton.
 */
package com.kotlin.common.mvp.login.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.LoginApi;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import okhttp3.RequestBody;

import rx.Observable;

public final class LoginModel {
    public final Observable<LoginBean> login(RequestBody requestBody) {
        LoginApi loginApi = InstanceRetrofit.Companion.getInstance().getLoginApi();
        // Returns null instead of an Observable when the singleton yields no LoginApi, so callers
        // must cope with a null result.
        return loginApi != null ? loginApi.login(requestBody) : null;
    }

    public final Observable<BaseDao> sendCode(RequestBody requestBody) {
        LoginApi loginApi = InstanceRetrofit.Companion.getInstance().getLoginApi();
        // Uses the same null fallback, but calls sendLoginCode.
        return loginApi != null ? loginApi.sendLoginCode(requestBody) : null;
    }
}
