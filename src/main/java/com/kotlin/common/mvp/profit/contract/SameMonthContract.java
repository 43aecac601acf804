/*
 * Pairs the same-month bill screen with its presenter: getBillList takes a query map and the
 * Activity, and a SameMonthBean comes back through showBillList, or a message through showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     同月份账单
 */

public interface SameMonthContract {
    interface View extends IBaseView {

        void showBillList(SameMonthBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getBillList(Map<String, ? extends Object> map, Activity activity);
    }
}
