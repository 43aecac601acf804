package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;

import app.mvp.base.MvpView;

import java.util.Map;

/**
 *     同月份账单
 */

public interface SameMonthContract {
    interface View extends MvpView {

        /**
         * SameMonthModel loads this through ProfitApi.billList. MonthHistoryContract gets the same
         * bean type from ProfitApi.month.
         */
        void showBillList(SameMonthBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(MvpView view);

        void detachView();

        void getBillList(Map<String, ? extends Object> map, Activity activity);
    }
}
