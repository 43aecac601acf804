/*
 * Pairs the history-settlement screen with its presenter: getHistorySettlement sends a query map
 * with the Activity, and a HistorySettlementBean returns through showHistorySettlement, or a
 * message and code through showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.HistorySettlementBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     历史结算
 */

public interface HistorySettlementContract {
    interface View extends IBaseView {

        void showHistorySettlement(HistorySettlementBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getHistorySettlement(Map<String, ? extends Object> map, Activity activity);
    }
}
