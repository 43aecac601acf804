/*
 * Requests online payment details from a map of parameters and hands the result to the view's
 * showWxPay. payOnlineInfo checks the view, takes an Observable from the lazily made model and
 * wraps callbacks in a ProgressSubscriber, with progress set by the caller. It executes that
 * through RetrofitManager and registers the subscriber with the base presenter.
 */
package com.kotlin.common.mvp.order.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.order.contract.WeiMiddleContract;
import com.kotlin.common.mvp.order.model.WeiMiddleModel;
import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;

import java.util.Map;

import rx.Observable;

public final class WeiMiddlePresenter extends BasePresenter<WeiMiddleContract.View> implements WeiMiddleContract.Presenter {
    // The model is created on first use
    private final Lazy<WeiMiddleModel> weiMiddleModelDelegate = kotlin.LazyKt.lazy(WeiMiddleModelFactory.INSTANCE);

    private final WeiMiddleModel getWeiMiddleModel() {
        return this.weiMiddleModelDelegate.getValue();
    }

    @Override
    public void payOnlineInfo(Map<String, ? extends Object> map, Activity activity, boolean showProgress) {
        checkViewAttached();
        // The parameter map goes to the model as it is, with no checks here.
        Observable payOnlineInfo = getWeiMiddleModel().payOnlineInfo(map);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<PayOnlineBean>() {
            @Override
            public void error(String errorMsg) {
                WeiMiddleContract.View mRootView = WeiMiddlePresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(PayOnlineBean bean) {
                // The view is read when the reply lands, so a view that is gone by then or a null
                // bean is skipped.
                WeiMiddleContract.View mRootView = WeiMiddlePresenter.this.getMRootView();
                if (mRootView != null && bean != null) {
                    mRootView.showWxPay(bean);
                }
            }
        }, activity, showProgress);
        RetrofitManager.getInstance().execute(payOnlineInfo, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }
}
