/*
 * Pairs a user view with its presenter: getUser loads the user as a LoginBean, delivered through
 * showUser, with failures reported through showError.
 */
package com.kotlin.common.mvp.user.contract;

import android.app.Activity;

import com.kotlin.common.mvp.login.model.bean.LoginBean;

import app.mvp.base.IBaseView;

public interface UserContract {


    interface View extends IBaseView {

        public void showUser(LoginBean loginBean);

        public void showError(String error, int code);

    }

    interface Presenter {
        public void attachView(IBaseView mRootView);

        public void detachView();

        public void getUser(Activity activity);
    }
}
