/*
 * Pairs the registration screen's view callbacks with the presenter calls that trigger them.
 * Registration results arrive as a LoginBean through showRegister, code-sending results through
 * showSendCode, and failures through showError with a message and a code.
 */
package com.kotlin.common.mvp.login.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

public interface RegisterContract {
    public interface View extends IBaseView {
        void showError(String errorMsg, int errorCode);
        void showSendCode(BaseDao dao);
        void showRegister(LoginBean bean);

    }

    public interface Presenter {
        void register(JSONObject object, Activity activity);
        void sendCode(JSONObject object, Activity activity);
        /**
         * attachView is typed to the general IBaseView rather than this contract's View.
         */
        void attachView(IBaseView view);

        void detachView();
    }
}
