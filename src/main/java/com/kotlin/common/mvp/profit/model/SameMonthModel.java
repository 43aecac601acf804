/*
 * Turns a query map into the billList Observable that yields a SameMonthBean from the shared
 * ProfitApi; it holds no state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;

import java.util.Map;

import rx.Observable;

public final class SameMonthModel {

    /**
     * 同月账单
     */
    public final Observable<SameMonthBean> getBillList(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.billList((Map<String, Object>) map);
        }
        // When the singleton has no ProfitApi, this returns null and no request is built.
        return null;
    }

}
