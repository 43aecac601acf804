/*
 * Loads the history bill from a lazily created HistoryBillModel and shows it on the attached
 * HistoryBillContract.View. getHistoryBill checks the activity and the view, gets the Observable
 * from the model, wraps a DaySumBean listener in a ProgressSubscriber, starts it through
 * RetrofitManager and registers it with addSubscrebe. The result is delivered only when the view
 * and the payload are both non-null.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.HistoryBillContract;
import com.kotlin.common.mvp.profit.model.HistoryBillModel;
import com.kotlin.common.mvp.profit.model.bean.DaySumBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class HistoryBillPresenter extends BasePresenter<HistoryBillContract.View>
        implements HistoryBillContract.Presenter {
    /**
     * The HistoryBillModel is built on the first getValue call and reused for every later request.
     */
    private final Lazy historyBillModelDelegate = kotlin.LazyKt.lazy(new Function0<HistoryBillModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final HistoryBillModel invoke() {
            return new HistoryBillModel();
        }
    });

    private final HistoryBillModel getHistoryBillModel() {
        return (HistoryBillModel) this.historyBillModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.HistoryBillContract.Presenter
    public void getHistoryBill(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null, before the view check; map is passed to the model unchecked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        Observable historyBill = getHistoryBillModel().getHistoryBill(map);
        // The payload is read as DaySumBean, the same type DayProfitPresenter uses when its type
        // is 1.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<DaySumBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(DaySumBean daySumBean) {
                HistoryBillContract.View mRootView = HistoryBillPresenter.this.getMRootView();
                // The view is looked up when the response arrives, so a late result with no view
                // is dropped; a null bean is skipped too.
                if (mRootView != null && daySumBean != null) {
                    mRootView.showHistoryBill(daySumBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                HistoryBillContract.View mRootView = HistoryBillPresenter.this.getMRootView();
                // Only non-null messages are shown, always with ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // execute subscribes and starts the call; addSubscrebe then hands the same subscriber to
        // BasePresenter.
        RetrofitManager.getInstance().execute(historyBill, subscriber);
        addSubscrebe(subscriber);
    }
}
