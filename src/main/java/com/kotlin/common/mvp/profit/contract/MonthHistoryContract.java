/*
 * Pairs the monthly-history screen with its presenter: getMonthHistory takes a query map and the
 * Activity, and a SameMonthBean comes back through showMonthHistory, or a message through
 * showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     历史月份数据
 */

public interface MonthHistoryContract {
    interface View extends IBaseView {

        void showMonthHistory(SameMonthBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getMonthHistory(Map<String, ? extends Object> map, Activity activity);
    }
}
