/*
 * Loads one order's detail and sends refund requests for the order-detail screen, then hands the
 * results to the attached view. Each call checks the view and asks the lazily made model for an
 * Observable. It wraps two view callbacks in a ProgressSubscriber, runs that through the shared
 * RetrofitManager and then registers the subscriber with the base presenter. Callbacks read the
 * view again when the reply arrives, so a view that is null by then, a null message or a null
 * result is skipped.
 */
package com.kotlin.common.mvp.order.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.order.contract.OrderDetailContract;
import com.kotlin.common.mvp.order.model.OrderDetailModel;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.net.HttpRequestBody;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;

import okhttp3.RequestBody;

import rx.Observable;

public final class OrderDetailPresenter extends BasePresenter<OrderDetailContract.View> implements OrderDetailContract.Presenter {
    // The model is created on first use
    private final Lazy<OrderDetailModel> orderDetailModelDelegate = kotlin.LazyKt.lazy(OrderDetailModelFactory.INSTANCE);

    private final OrderDetailModel getOrderDetailModel() {
        return this.orderDetailModelDelegate.getValue();
    }

    @Override
    public void getOrderDetail(Activity activity, String orderId, boolean showProgress) {
        // Runs before the model or network is touched, so a view must be attached before this is
        // called.
        checkViewAttached();
        Observable orderDetail = getOrderDetailModel().getOrderDetail(orderId);
        // The caller's showProgress flag decides whether progress is shown; refund below always
        // passes true.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<OrderDetailBean>() {
            @Override
            public void error(String errorMsg) {
                // The view is fetched here rather than captured earlier, because the reply comes
                // later and the view may be null by then.
                OrderDetailContract.View mRootView = OrderDetailPresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(OrderDetailBean bean) {
                OrderDetailContract.View mRootView = OrderDetailPresenter.this.getMRootView();
                if (mRootView != null && bean != null) {
                    mRootView.showOrderDetail(bean);
                }
            }
        }, activity, showProgress);
        // The request is handed to RetrofitManager first, and only after that is the subscriber
        // registered with the base presenter.
        RetrofitManager.getInstance().execute(orderDetail, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }

    @Override
    public void refund(JSONObject jsonObject, Activity activity) {
        checkViewAttached();
        // The fastjson object is turned into an OkHttp request body before the model builds the
        // refund call.
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);
        Observable refund = requestBody != null ? getOrderDetailModel().refund(requestBody) : null;
        // Refunds always ask for the progress display, whatever the caller wants.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void error(String errorMsg) {
                OrderDetailContract.View mRootView = OrderDetailPresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(BaseDao dao) {
                OrderDetailContract.View mRootView = OrderDetailPresenter.this.getMRootView();
                if (mRootView != null && dao != null) {
                    mRootView.showRefund(dao);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(refund, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }
}
