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

import j.b;
import j.o.c.g_2;
import j.o.b.a;

import java.util.Map;

import o.e;

/**
 * Presenter for the day-sum screen. It can also fetch the history bill through the same callback
 * path.
 */
public final class DayProfitPresenter extends BasePresenter<DayProfitContract.View>
        implements DayProfitContract.Presenter {
    private final b dayProfitModelDelegate = i.a.i.a.z(new a<DayProfitModel>() {
        @Override // j.o.b.a
        public final DayProfitModel invoke() {
            return new DayProfitModel();
        }
    });

    private final DayProfitModel getDayProfitModel() {
        return (DayProfitModel) this.dayProfitModelDelegate.getValue();
    }

    @Override // com.kotlin.common.mvp.profit.contract.DayProfitContract.Presenter
    public void getDaySum(Map<String, ? extends Object> map, Activity activity, int type) {
        g_2.e(activity, "activity");
        checkViewAttached();
        // type 1 loads the history bill instead of the day sum
        e call = type != 1 ? getDayProfitModel().getDaySum(map) : getDayProfitModel().getHistoryBill(map);
        // The view is fetched again inside each callback, so a view detached mid-request is seen
        // as null and left untouched.
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new SubscriberOnResponseListenter<DaySumBean>() {
            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void next(DaySumBean daySumBean) {
                DayProfitContract.View mRootView = DayProfitPresenter.this.getMRootView();
                // A null body is ignored, and no error is shown for it.
                if (mRootView != null && daySumBean != null) {
                    mRootView.showDaySum(daySumBean);
                }
            }

            @Override // com.kotlin.library.progress.SubscriberOnResponseListenter
            public void error(String str) {
                DayProfitContract.View mRootView = DayProfitPresenter.this.getMRootView();
                if (mRootView != null && str != null) {
                    mRootView.showError(str, ErrorConstants.errorCode);
                }
            }
        }, activity, true);
        RetrofitManager.getInstance().execute(call, subscriber);
        // Added after execute, so a throw from execute leaves it unregistered.
        addSubscrebe(subscriber);
    }
}
