/*
 * Fetches either daily profit totals or the history bill from a lazily created DayProfitModel and
 * shows the result on the attached DayProfitContract.View. getDaySum picks the model call from its
 * type argument, wraps a DaySumBean listener in a ProgressSubscriber, runs it through
 * RetrofitManager and registers it with addSubscrebe. Results and errors are passed on only if the
 * view and the payload are non-null when they arrive.
 */
package com.kotlin.common.mvp.profit.presenter;

import android.app.Activity;

import app.mvp.base.BasePresenter;
import app.net.errors.ErrorConstants;
import app.net.retrofit.RetrofitManager;

import com.kotlin.common.mvp.profit.contract.DayProfitContract;
import com.kotlin.common.mvp.profit.model.DayProfitModel;
import com.kotlin.common.mvp.profit.model.bean.DaySumBean;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import java.util.Map;

import rx.Observable;

public final class DayProfitPresenter extends BasePresenter<DayProfitContract.View>
        implements DayProfitContract.Presenter {
    /**
     * lazy creates the DayProfitModel on the first getValue call and reuses it for every later
     * request.
     */
    private final Lazy dayProfitModelDelegate = kotlin.LazyKt.lazy(new Function0<DayProfitModel>() {
        @Override // kotlin.jvm.functions.Function0
        public final DayProfitModel invoke() {
            return new DayProfitModel();
        }
    });

    private final DayProfitModel getDayProfitModel() {
        return (DayProfitModel) this.dayProfitModelDelegate.getValue();
    }

    /**
     * Any type other than 1, such as 0, 2 or -1, asks for the day sum; both branches feed the same
     * DaySumBean listener, so the view gets showDaySum either way.
     */
    @Override // com.kotlin.common.mvp.profit.contract.DayProfitContract.Presenter
    public void getDaySum(Map<String, ? extends Object> map, Activity activity, int type) {
        // Throws if activity is null; map goes to the model unchecked.
        Intrinsics.checkNotNullParameter(activity, "activity");
        checkViewAttached();
        // type 1 loads the history bill instead of the day sum
        Observable call = type != 1 ? getDayProfitModel().getDaySum(map) : getDayProfitModel().getHistoryBill(map);
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<DaySumBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(DaySumBean daySumBean) {
                DayProfitContract.View mRootView = DayProfitPresenter.this.getMRootView();
                // The view is read when the response arrives, so a result that comes back when
                // there is no view is dropped, as is a null bean.
                if (mRootView != null && daySumBean != null) {
                    mRootView.showDaySum(daySumBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String errorMsg) {
                DayProfitContract.View mRootView = DayProfitPresenter.this.getMRootView();
                // A null message shows nothing; any other is passed on with the fixed
                // ErrorConstants.errorCode.
                if (mRootView != null && errorMsg != null) {
                    mRootView.showError(errorMsg, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        // The request starts here, and addSubscrebe then hands the same subscriber to
        // BasePresenter.
        RetrofitManager.getInstance().execute(call, subscriber);
        addSubscrebe(subscriber);
    }
}
