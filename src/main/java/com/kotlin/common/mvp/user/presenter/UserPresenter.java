/*
 * Loads the current user for an attached view. getUser checks the view, takes the info observable
 * from a lazily built UserModel, wraps the result in a progress subscriber tied to the activity,
 * and runs it through RetrofitManager. Results and errors reach whichever root view is attached at
 * response time, and the subscriber is registered with the base presenter.
 */
package com.kotlin.common.mvp.user.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.user.contract.UserContract;
import com.kotlin.common.mvp.user.model.UserModel;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import rx.Observable;

public final class UserPresenter extends BasePresenter<UserContract.View> implements UserContract.Presenter {

    // The model is created on first use
    private final Lazy<UserModel> userModelDelegate = kotlin.LazyKt.lazy(new Function0<UserModel>() {
        @Override
        public UserModel invoke() {
            return new UserModel();
        }
    });

    private final UserModel getUserModel() {
        return this.userModelDelegate.getValue();
    }

    @Override
    public void getUser(Activity activity) {
        checkViewAttached();

        Observable<LoginBean> user = getUserModel().getUser(activity);
        ProgressSubscriber<LoginBean> subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<LoginBean>() {
            @Override
            public void next(LoginBean loginBean) {
                // The view is read at response time, so a view detached before the reply gets
                // nothing; a null LoginBean is ignored as well.
                UserContract.View mRootView = getMRootView();
                if (mRootView != null && loginBean != null) {
                    mRootView.showUser(loginBean);
                }
            }

            @Override
            public void error(String error_msg) {
                UserContract.View mRootView = getMRootView();
                if (mRootView != null && error_msg != null) {
                    // Every failure reports the same ErrorConstants code, whatever the server
                    // returned; a null message is not shown.
                    mRootView.showError(error_msg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(user, subscriber);
        addSubscrebe(subscriber);
    }
}
