/*
 * Builds the info request observable from the login API that InstanceRetrofit supplies, or returns
 * null when that API is absent.
 */
package com.kotlin.common.mvp.user.model;

import android.app.Activity;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.LoginApi;
import com.kotlin.common.mvp.login.model.bean.LoginBean;

import rx.Observable;

public final class UserModel {

    public final Observable<LoginBean> getUser(Activity activity){
        LoginApi loginApi =  InstanceRetrofit.Companion.getInstance().getLoginApi();
        return loginApi != null ? loginApi.info() : null;
    }

}
