/*
 * Loads a bill list from a lazily created SameMonthModel and shows it on the attached
 * SameMonthContract.View. getBillList checks the activity and the view, asks the model for an
 * Observable, wraps a SameMonthBean listener in a ProgressSubscriber, starts it through
 * RetrofitManager and registers the subscriber with addSubscrebe. Results and errors are passed on
 * only if the view and the payload are non-null when they arrive.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.SameMonthContract;
import com.kotlin.common.mvp.profit.model.SameMonthModel;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class SameMonthPresenter extends BasePresenter<SameMonthContract.View>
        implements SameMonthContract.Presenter {
    /**
     * The SameMonthModel is built on the first getValue call and shared by every later getBillList
     * request.
     */
    private final Lazy sameMonthModelDelegate = kotlin.LazyKt.lazy(new Function0<SameMonthModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final SameMonthModel invoke() {
            return new SameMonthModel();
        }
    });

    private final SameMonthModel getSameMonthModel() {
        return (SameMonthModel) this.sameMonthModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.SameMonthContract.Presenter
    public void getBillList(Map<String, ? extends Object> map, Activity activity) {
        // Throws if activity is null; the map of parameters is not checked here.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        Observable billList = getSameMonthModel().getBillList(map);
        // The activity and the true flag go to ProgressSubscriber with this listener, whose next
        // and error are the only way results get back to the view.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<SameMonthBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(SameMonthBean sameMonthBean) {
                SameMonthContract.View mRootView = SameMonthPresenter.this.getMRootView();
                // The view is looked up at delivery time, so a response that arrives with no view,
                // or with a null bean, is ignored.
                if (mRootView != null && sameMonthBean != null) {
                    mRootView.showBillList(sameMonthBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                SameMonthContract.View mRootView = SameMonthPresenter.this.getMRootView();
                // Non-null messages are shown with the fixed ErrorConstants.errorCode, and null
                // ones are dropped.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // execute subscribes and starts the call; the same subscriber is then handed to
        // BasePresenter through addSubscrebe.
        RetrofitManager.getInstance().execute(billList, subscriber);
        addSubscrebe(subscriber);
    }
}
