/*
 * Pairs the history-profit detail screen with its presenter: getHistoryProfit takes a query map
 * and the Activity, and the View receives a HistoryProfitBean through showHistoryProfit or an
 * error message and code.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.HistoryProfitBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *    历史收益详情
 */

public interface HistoryProfitContract {

    interface View extends IBaseView {

        void showHistoryProfit(HistoryProfitBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getHistoryProfit(Map<String, ? extends Object> map, Activity activity);
    }
}
