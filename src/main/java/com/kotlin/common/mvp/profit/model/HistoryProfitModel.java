/*
 * Turns a query map into the dayInfo Observable that yields a HistoryProfitBean; it holds no
 * state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.HistoryProfitBean;

import java.util.Map;

import rx.Observable;

public final class HistoryProfitModel {

    /**
     * 获取数据
     */
    public final Observable<HistoryProfitBean> getHistoryProfit(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            // The cast to Map<String, Object> is unchecked and passes the caller's map itself.
            return network.dayInfo((Map<String, Object>) map);
        }
        return null;
    }

}
