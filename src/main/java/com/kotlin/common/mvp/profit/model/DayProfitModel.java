/*
 * Wraps two ProfitApi calls as Observables of DaySumBean: getDaySum for the daily summary and
 * getHistoryBill for bills. ProfitApi is fetched from the Retrofit singleton on each call, and
 * null is returned when it is absent.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.DaySumBean;

import java.util.Map;

import rx.Observable;

/**
 * 收据明细和历史账单
 */

public final class DayProfitModel {
    /**
     * 获取日汇总数据
     */
    public final Observable<DaySumBean> getDaySum(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.profitDaySum((Map<String, Object>) map);
        }
        return null;
    }

    /**
     * 历史账单
     */
    public final Observable<DaySumBean> getHistoryBill(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            // Makes the same billOrder call with the same map as HistoryBillModel.getHistoryBill.
            return network.billOrder((Map<String, Object>) map);
        }
        return null;
    }
}
