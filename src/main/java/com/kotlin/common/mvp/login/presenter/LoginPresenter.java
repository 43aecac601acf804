/*
 * Presenter for login and for sending a verification code. Each call turns the fastjson JSONObject
 * into an OkHttp RequestBody, gets an Rx Observable from the lazily created LoginModel, and runs
 * it through RetrofitManager with a ProgressSubscriber bound to the calling Activity. Success and
 * failure go back to the attached LoginContract.View. Both methods follow the same order: check
 * the view, build the body, create the subscriber, execute, then hand the subscriber to
 * BasePresenter through addSubscrebe.
 */
package com.kotlin.common.mvp.login.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.login.contract.LoginContract;
import com.kotlin.common.mvp.login.model.LoginModel;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.net.HttpRequestBody;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import java.util.Objects;

import kotlin.Lazy;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

/**
 *
 * 登陆model 处理器
 */
public final class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    /**
     * The model is created on the first getLoginModel call and reused after that. Both request
     * methods therefore share one LoginModel instance.
     */
    private final Lazy<LoginModel> loginModelDelegate = kotlin.LazyKt.lazy(LoginModelProvider.INSTANCE);

    private final LoginModel getLoginModel() {
        return loginModelDelegate.getValue();
    }

    //登录
    @Override
    public void login(@NotNull JSONObject jsonObject, @NotNull Activity activity){
        // Runs before any body is built, so the attachment check comes ahead of any network work.
        checkViewAttached();
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);

        // This stays null when getRequestBody returns null. The requireNonNull below then throws
        // NullPointerException, before any subscriber exists or any request starts.
        Observable observable = null;
        if(requestBody != null){
            observable = getLoginModel().login(requestBody);
        }
        Objects.requireNonNull(observable);

        ProgressSubscriber<LoginBean> subscriber = new ProgressSubscriber<LoginBean>(new SubscriberOnResponseListenter<LoginBean>() {
            @Override
            public void next(@Nullable LoginBean bean) {
                // The view is read again inside the callback, not captured when login was called.
                // A view that has since detached therefore gets nothing.
                LoginContract.View mRootView = getMRootView();
                if (mRootView != null && bean != null) {
                    mRootView.showLogin(bean);
                }

            }

            @Override
            public void error(@Nullable String errorMsg) {
                LoginContract.View mRootView = getMRootView();
                if (mRootView != null && errorMsg != null) {
                    // The code passed to the view is always the constant ErrorConstants.errorCode,
                    // not a value taken from the failed response.
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }

            }
        }, activity, true);

        RetrofitManager.getInstance().execute(observable, subscriber);
        // Registration happens after execute has been called on the same subscriber.
        this.addSubscrebe(subscriber);
    }

    //发送验证码
    @Override
    public void sendCode(@NotNull JSONObject jsonObject, @NotNull Activity activity) {
        checkViewAttached();
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);
        Observable observable = null;
        if(requestBody != null){
           observable =  getLoginModel().sendCode(requestBody);
        }
        Objects.requireNonNull(observable);

        ProgressSubscriber<BaseDao> subscriber = new ProgressSubscriber<BaseDao>(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void next(@Nullable BaseDao dao) {
                LoginContract.View mRootView = getMRootView();

                if (mRootView != null && dao != null) {
                    mRootView.showSendCode(dao);
                }
            }

            @Override
            public void error(@Nullable String errorMsg) {
                LoginContract.View mRootView = getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);

        RetrofitManager.getInstance().execute(observable, subscriber);
        this.addSubscrebe(subscriber);

    }
}
