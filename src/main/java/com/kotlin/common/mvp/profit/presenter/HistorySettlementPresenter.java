/*
 * Loads historical settlement data from a lazily created HistorySettlementModel and shows it on
 * the attached HistorySettlementContract.View. getHistorySettlement checks the activity and the
 * view, gets an Observable from the model, wraps a HistorySettlementBean listener in a
 * ProgressSubscriber, runs it through RetrofitManager and registers it with addSubscrebe. The
 * result and any error message are passed on only when the view and the payload are non-null at
 * the time they arrive.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.HistorySettlementContract;
import com.kotlin.common.mvp.profit.model.HistorySettlementModel;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class HistorySettlementPresenter extends BasePresenter<HistorySettlementContract.View>
        implements HistorySettlementContract.Presenter {
    /**
     * The HistorySettlementModel is created on the first getValue call and then reused for every
     * request from this presenter.
     */
    private final Lazy historySettlementModelDelegate = kotlin.LazyKt.lazy(new Function0<HistorySettlementModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final HistorySettlementModel invoke() {
            return new HistorySettlementModel();
        }
    });

    private final HistorySettlementModel getHistorySettlementModel() {
        return (HistorySettlementModel) this.historySettlementModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.HistorySettlementContract.Presenter
    public void getHistorySettlement(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null before anything else runs; map is passed on unchecked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        // Building the Observable sends nothing; the request goes out only when execute subscribes
        // below.
        Observable historySettlement = getHistorySettlementModel().getHistorySettlement(map);
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<HistorySettlementBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(HistorySettlementBean historySettlementBean) {
                HistorySettlementContract.View mRootView = HistorySettlementPresenter.this.getMRootView();
                // The view is read again when the response arrives, so a result with no view or a
                // null bean is dropped.
                if (mRootView != null && historySettlementBean != null) {
                    mRootView.showHistorySettlement(historySettlementBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                HistorySettlementContract.View mRootView = HistorySettlementPresenter.this.getMRootView();
                // Only a non-null message is shown, and it always carries ErrorConstants.errorCode
                // rather than a code from the failure.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // execute starts the call with this subscriber, and addSubscrebe then hands it to
        // BasePresenter.
        RetrofitManager.getInstance().execute(historySettlement, subscriber);
        addSubscrebe(subscriber);
    }
}
