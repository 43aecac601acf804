/*
 * Runs the coupon request for an attached view. getCoupon checks the view, takes the request
 * observable from a lazily built CouponModel, wraps the outcome in a progress subscriber tied to
 * the activity, and hands both to RetrofitManager. Results and errors go to whichever root view is
 * attached when they arrive, and the subscriber is registered with the base presenter.
 */
package com.kotlin.common.mvp.user.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.user.contract.CouponContract;
import com.kotlin.common.mvp.user.model.CouponModel;
import com.kotlin.common.mvp.user.model.bean.CouponBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class CouponPresenter extends BasePresenter<CouponContract.View> implements CouponContract.Presenter {

    // The model is created on first use
    private final Lazy<CouponModel> couponModelDelegate = kotlin.LazyKt.lazy(new Function0<CouponModel>() {
        @Override
        public CouponModel invoke() {
            return new CouponModel();
        }
    });

    private final CouponModel getCouponModel() {
        return this.couponModelDelegate.getValue();
    }

    @Override
    public void getCoupon(Activity activity, Map<String, ? extends Object> map) {
        checkViewAttached();

        // The map is passed to the model as given; building the request is the model's job.
        Observable<CouponBean> coupon = getCouponModel().getCoupon(map);
        ProgressSubscriber<CouponBean> subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<CouponBean>() {
            @Override
            public void next(CouponBean couponBean) {
                // The view is looked up when the response arrives, not when the call starts, so a
                // view detached in between receives nothing; a null bean is also dropped.
                CouponContract.View mRootView = getMRootView();
                if (mRootView != null && couponBean != null) {
                    mRootView.showCoupon(couponBean);
                }
            }

            @Override
            public void error(String error_msg) {
                CouponContract.View mRootView = getMRootView();
                if (mRootView != null && error_msg != null) {
                    // The code is the shared ErrorConstants value, not one read from the response,
                    // so every failure reports the same code.
                    mRootView.showError(error_msg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(coupon, subscriber);
        addSubscrebe(subscriber);
    }
}
