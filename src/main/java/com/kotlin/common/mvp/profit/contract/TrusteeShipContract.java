/*
 * Pairs the daily-data screen with its presenter: getProfitList takes a query map and the
 * Activity, and a TrusteeShipBean comes back through showProfitList, or a message through
 * showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.bean.TrusteeShipBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/*  每日数据接口*/
public interface TrusteeShipContract {
    interface View extends IBaseView {

        void showProfitList(TrusteeShipBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getProfitList(Map<String, ? extends Object> map, Activity activity);
    }
}
