/*
 * Reports a successful payment to the server and shows the reply on the attached view. paySuccess
 * checks the view, gets an Observable from the lazily built model and wraps view callbacks in a
 * ProgressSubscriber that always shows progress. It then executes that through RetrofitManager and
 * registers the subscriber with the base presenter.
 */
package com.kotlin.common.mvp.order.presenter;

import android.app.Activity;

import com.kotlin.common.mvp.order.contract.PayContract;
import com.kotlin.common.mvp.order.model.PayModel;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import kotlin.Lazy;

import java.util.Map;

import rx.Observable;

public final class PayPresenter extends BasePresenter<PayContract.View> implements PayContract.Presenter {
    // The model is created on first use
    private final Lazy<PayModel> payModelDelegate = kotlin.LazyKt.lazy(PayModelFactory.INSTANCE);

    private final PayModel getPayModel() {
        return this.payModelDelegate.getValue();
    }

    @Override
    public void paySuccess(Map<String, ? extends Object> map, Activity activity) {
        checkViewAttached();
        // The map is passed to the model as it is; its keys and values are not checked here.
        Observable paySuccess = getPayModel().paySuccess(map);
        ProgressSubscriber progressSubscriber = new ProgressSubscriber(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void error(String errorMsg) {
                // The view is read at callback time, so a detached view or a null message means
                // nothing is shown.
                PayContract.View mRootView = PayPresenter.this.getMRootView();
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.DEFAULT);
                }
            }

            @Override
            public void next(BaseDao dao) {
                PayContract.View mRootView = PayPresenter.this.getMRootView();
                if (mRootView != null && dao != null) {
                    mRootView.showPaySuccess(dao);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(paySuccess, progressSubscriber);
        addSubscrebe(progressSubscriber);
    }
}
