/*
 * Turns a query map into the billOrder Observable from the shared ProfitApi; it holds no state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.DaySumBean;

import java.util.Map;

import rx.Observable;

public final class HistoryBillModel {
    /**
     * 获取历史账单
     */
    public final Observable<DaySumBean> getHistoryBill(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.billOrder((Map<String, Object>) map);
        }
        // When the singleton has no ProfitApi, this returns null and no request is built.
        return null;
    }
}
