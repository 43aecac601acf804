package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.DaySumBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     收益明细接口
 */
public interface DayProfitContract {
    interface View extends IBaseView {

        /**
         * Shares DaySumBean with HistoryBillContract.showHistoryBill.
         */
        void showDaySum(DaySumBean bean);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        /**
         * The only profit contract that takes an extra int, requestType, alongside the map.
         */
        void getDaySum(Map<String, ? extends Object> map, Activity activity, int requestType);
    }
}
