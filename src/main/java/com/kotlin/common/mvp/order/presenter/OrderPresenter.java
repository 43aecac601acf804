/*
 * Loads pages of orders and sends refund requests for the order list, then passes replies to the
 * attached view. Both methods follow the same path: check the view, get an Observable from the
 * lazily made model, and wrap view callbacks in a ProgressSubscriber. They then execute it via
 * RetrofitManager and register the subscriber with the base presenter. Replies go to whatever view
 * is attached at callback time, and null views, messages or results are dropped.
 */
package com.kotlin.common.mvp.order.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.order.contract.OrderContract;
import com.kotlin.common.mvp.order.model.OrderModel;
import com.kotlin.common.mvp.order.model.bean.OrderBean;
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

public final class OrderPresenter extends BasePresenter<OrderContract.View> implements OrderContract.Presenter {
    // The model is created on first use
    private final Lazy<OrderModel> orderModelDelegate = kotlin.LazyKt.lazy(OrderModelFactory.INSTANCE);

    private final OrderModel getOrderModel() {
        return this.orderModelDelegate.getValue();
    }

    @Override
    public void getOrderList(Activity activity, int pageNum, int pageSize, int state, boolean showProgress) {
        // Must come first, so a presenter with no view fails before any request is built.
        checkViewAttached();
        // Paging and state values go to the model unchanged with no range check; for example page
        // 1, size 10, state 0 arrive there exactly as given.
        Observable orderList = getOrderModel().getOrderList(pageNum, pageSize, state);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<OrderBean>() {
            @Override
            public void error(String errorMsg) {
                // The view is read at reply time since it may have been detached while the request
                // ran.
                OrderContract.View mRootView = OrderPresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(OrderBean bean) {
                OrderContract.View mRootView = OrderPresenter.this.getMRootView();
                if (mRootView != null && bean != null) {
                    mRootView.showOrder(bean);
                }
            }
        }, activity, showProgress);
        RetrofitManager.getInstance().execute(orderList, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }

    @Override
    public void refund(JSONObject jsonObject, Activity activity) {
        checkViewAttached();
        // The JSON is converted to an OkHttp body before the model is asked for the refund call.
        RequestBody requestBody = HttpRequestBody.Companion.getRequestBody(jsonObject);
        Observable refund = requestBody != null ? getOrderModel().refund(requestBody) : null;
        // The progress flag is fixed at true here, unlike getOrderList.
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void error(String errorMsg) {
                OrderContract.View mRootView = OrderPresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(BaseDao dao) {
                OrderContract.View mRootView = OrderPresenter.this.getMRootView();
                if (mRootView != null && dao != null) {
                    mRootView.showRefund(dao);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(refund, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }
}
