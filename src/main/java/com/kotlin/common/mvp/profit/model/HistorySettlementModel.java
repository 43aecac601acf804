/*
 * Turns a query map into the history Observable that yields a HistorySettlementBean, using the
 * shared ProfitApi; it holds no state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementBean;

import java.util.Map;

import rx.Observable;

public final class HistorySettlementModel {
    /**
     * 获取数据
     */
    public final Observable<HistorySettlementBean> getHistorySettlement(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.history((Map<String, Object>) map);
        }
        // When the singleton has no ProfitApi, this returns null.
        return null;
    }

}
