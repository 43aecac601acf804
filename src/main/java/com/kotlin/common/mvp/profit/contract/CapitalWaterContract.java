/*
 * Pairs the account-flow screen with its presenter through two requests. capitalEnum delivers a
 * CapitalEnumBean to showCapitalEnum, and getCapitalWater delivers a CapitalWaterBean to
 * showCapitalWater. Failures from either request go to showError.
 */
package com.kotlin.common.mvp.profit.contract;

import android.app.Activity;

import com.kotlin.common.mvp.profit.model.CapitalWaterBean;
import com.kotlin.common.mvp.profit.model.bean.CapitalEnumBean;

import app.mvp.base.IBaseView;

import java.util.Map;

/**
 *     可提现、可转出账户流水
 */
public interface CapitalWaterContract {
    interface View extends IBaseView {

        void showCapitalEnum(CapitalEnumBean bean);
        void showCapitalWater(CapitalWaterBean bean);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        /**
         * Accepts any IBaseView, not only this contract's View.
         */
        void attachView(IBaseView view);

        void detachView();

        void capitalEnum(Map<String, ? extends Object> map, Activity activity);
        void getCapitalWater(Map<String, ? extends Object> map, Activity activity);
    }
}
