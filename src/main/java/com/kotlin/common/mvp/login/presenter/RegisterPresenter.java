/*
 * Presenter for registration and for sending a verification code. Each call turns a fastjson
 * JSONObject into an OkHttp RequestBody, gets an Rx Observable from a lazily created
 * RegisterModel, and runs it through RetrofitManager with a ProgressSubscriber tied to the
 * Activity. Results go to RegisterContract.View: showRegister receives a LoginBean, showSendCode a
 * BaseDao, and showError a message. Every call checks the view first and passes the subscriber to
 * BasePresenter via addSubscrebe after execution begins.
 */
package com.kotlin.common.mvp.login.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.login.contract.RegisterContract;
import com.kotlin.common.mvp.login.model.RegisterModel;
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
 * 注册P 层
 */
public final class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    /**
     * The model is created on first access through getRegisterModel and shared by register and
     * sendCode.
     */
    private final Lazy<RegisterModel> registerModelDelegate = kotlin.LazyKt.lazy(RegisterModelProvider.INSTANCE);

    private final RegisterModel getRegisterModel() {
        return registerModelDelegate.getValue();
    }

    //注册
    @Override
    public void register(@NotNull JSONObject jsonObject, @NotNull Activity activity){
        checkViewAttached();
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);

        // If the body is null, this stays null and requireNonNull below throws
        // NullPointerException. No subscriber is built and nothing is executed.
        Observable observable = null;
        if(requestBody != null){
            observable = getRegisterModel().register(requestBody);
        }
        Objects.requireNonNull(observable);

        ProgressSubscriber<LoginBean> subscriber = new ProgressSubscriber<LoginBean>(new SubscriberOnResponseListenter<LoginBean>() {
            @Override
            public void next(@Nullable LoginBean bean) {
                // The view is looked up again at callback time. A detached view, or a null result,
                // leads to no UI call.
                RegisterContract.View mRootView = getMRootView();
                if (mRootView != null && bean != null) {
                    mRootView.showRegister(bean);
                }

            }

            @Override
            public void error(@Nullable String errorMsg) {
                RegisterContract.View mRootView = getMRootView();
                if (mRootView != null && errorMsg != null) {
                    // The error code is always the constant ErrorConstants.errorCode, whatever
                    // caused the failure.
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }

            }
        }, activity, true);

        RetrofitManager.getInstance().execute(observable, subscriber);
        this.addSubscrebe(subscriber);
    }

    //发送验证码
    @Override
    public void sendCode(@NotNull JSONObject jsonObject, @NotNull Activity activity) {
        checkViewAttached();
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);
        Observable observable = null;
        if(requestBody != null){
            // This uses RegisterModel's own sendCode, not LoginModel's, even though the result
            // type and view callback match the login flow.
            observable =  getRegisterModel().sendCode(requestBody);
        }
        Objects.requireNonNull(observable);

        ProgressSubscriber<BaseDao> subscriber = new ProgressSubscriber<BaseDao>(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void next(@Nullable BaseDao dao) {
                RegisterContract.View mRootView = getMRootView();

                if (mRootView != null && dao != null) {
                    mRootView.showSendCode(dao);
                }
            }

            @Override
            public void error(@Nullable String errorMsg) {
                RegisterContract.View mRootView = getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);

        RetrofitManager.getInstance().execute(observable, subscriber);
        this.addSubscrebe(subscriber);

    }
}
