/*
 * Pairs the login screen's view callbacks with the presenter calls that trigger them. Login
 * results arrive through showLogin, code-sending results through showSendCode, and failures
 * through showError with a message and a numeric code.
 */
package com.kotlin.common.mvp.login.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

public interface LoginContract {
    public interface View extends IBaseView {
        void showError(String errorMsg, int errorCode);
        void showSendCode(BaseDao dao);
        void showLogin(LoginBean bean);

    }

    public interface Presenter {
        void login(JSONObject object, Activity activity);
        void sendCode(JSONObject object, Activity activity);
        /**
         * attachView accepts any IBaseView, not only this contract's View, and detachView is its
         * counterpart.
         */
        void attachView(IBaseView view);

        void detachView();
    }
}
