/*
 * Turns a query map into the month Observable that yields a SameMonthBean from the shared
 * ProfitApi; it holds no state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;

import java.util.Map;

import rx.Observable;

public final class MonthHistoryModel {
    /**
     * 获取同月份数据
     */
    public final Observable<SameMonthBean> getMonthHistory(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.month((Map<String, Object>) map);
        }
        // When the singleton has no ProfitApi, this returns null and no request is built.
        return null;
    }

}
