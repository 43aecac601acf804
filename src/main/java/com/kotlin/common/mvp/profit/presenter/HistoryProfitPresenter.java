/*
 * Loads historical profit data from a lazily created HistoryProfitModel and shows it on the
 * attached HistoryProfitContract.View. getHistoryProfit checks the activity and the view, asks the
 * model for the Observable, wraps a HistoryProfitBean listener in a ProgressSubscriber, starts the
 * call through RetrofitManager and registers the subscriber with addSubscrebe. The result or error
 * message reaches the view only if the view and the payload are non-null when it arrives.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.HistoryProfitContract;
import com.kotlin.common.mvp.profit.model.HistoryProfitModel;
import com.kotlin.common.mvp.profit.model.bean.HistoryProfitBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class HistoryProfitPresenter extends BasePresenter<HistoryProfitContract.View>
        implements HistoryProfitContract.Presenter {
    /**
     * lazy builds the HistoryProfitModel on the first getValue call and returns the same instance
     * after that.
     */
    private final Lazy historyProfitModelDelegate = kotlin.LazyKt.lazy(new Function0<HistoryProfitModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final HistoryProfitModel invoke() {
            return new HistoryProfitModel();
        }
    });

    private final HistoryProfitModel getHistoryProfitModel() {
        return (HistoryProfitModel) this.historyProfitModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.HistoryProfitContract.Presenter
    public void getHistoryProfit(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null; the parameter map is not checked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        Observable historyProfit = getHistoryProfitModel().getHistoryProfit(map);
        // The activity and the true flag go to ProgressSubscriber along with this listener, which
        // is the only route back to the view.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<HistoryProfitBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(HistoryProfitBean historyProfitBean) {
                HistoryProfitContract.View mRootView = HistoryProfitPresenter.this.getMRootView();
                // The view is fetched at delivery time, so a response that arrives with no view,
                // or with a null bean, changes nothing on screen.
                if (mRootView != null && historyProfitBean != null) {
                    mRootView.showHistoryProfit(historyProfitBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                HistoryProfitContract.View mRootView = HistoryProfitPresenter.this.getMRootView();
                // A null message is dropped, and any other is shown with the fixed
                // ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // The call starts here, and the same subscriber is then handed to BasePresenter through
        // addSubscrebe.
        RetrofitManager.getInstance().execute(historyProfit, subscriber);
        addSubscrebe(subscriber);
    }
}
