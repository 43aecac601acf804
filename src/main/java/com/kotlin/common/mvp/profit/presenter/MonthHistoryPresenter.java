/*
 * Loads a month's history from a lazily created MonthHistoryModel and shows it on the attached
 * MonthHistoryContract.View. getMonthHistory checks the activity and the view, gets the Observable
 * from the model, wraps a SameMonthBean listener in a ProgressSubscriber, starts it through
 * RetrofitManager and registers it with addSubscrebe. The result reaches the view only when both
 * the view and the payload are non-null.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.MonthHistoryContract;
import com.kotlin.common.mvp.profit.model.MonthHistoryModel;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class MonthHistoryPresenter extends BasePresenter<MonthHistoryContract.View>
        implements MonthHistoryContract.Presenter {
    /**
     * lazy creates the MonthHistoryModel on the first getValue call and reuses it afterwards.
     */
    private final Lazy monthHistoryModelDelegate = kotlin.LazyKt.lazy(new Function0<MonthHistoryModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final MonthHistoryModel invoke() {
            return new MonthHistoryModel();
        }
    });

    private final MonthHistoryModel getMonthHistoryModel() {
        return (MonthHistoryModel) this.monthHistoryModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.MonthHistoryContract.Presenter
    public void getMonthHistory(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null; map goes to the model unchecked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        Observable monthHistory = getMonthHistoryModel().getMonthHistory(map);
        // The payload is read as SameMonthBean, the same bean type SameMonthPresenter uses for its
        // bill list.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<SameMonthBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(SameMonthBean sameMonthBean) {
                MonthHistoryContract.View mRootView = MonthHistoryPresenter.this.getMRootView();
                // The view is fetched when the response arrives, so a result with no view or a
                // null bean is dropped.
                if (mRootView != null && sameMonthBean != null) {
                    mRootView.showMonthHistory(sameMonthBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                MonthHistoryContract.View mRootView = MonthHistoryPresenter.this.getMRootView();
                // A null message shows nothing; any other is passed on with
                // ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // The call starts here, and addSubscrebe then hands the same subscriber to BasePresenter.
        RetrofitManager.getInstance().execute(monthHistory, subscriber);
        addSubscrebe(subscriber);
    }
}
