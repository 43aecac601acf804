/*
 * Pairs the history-bill screen with its presenter: getHistoryBill sends a query map with the
 * calling Activity, and a DaySumBean returns through showHistoryBill, or a message and code
 * through showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.DaySumBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     历史账单接口
 */
public interface HistoryBillContract {
    interface View extends IBaseView {

        void showHistoryBill(DaySumBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getHistoryBill(Map<String, ? extends Object> map, Activity activity);
    }
}
