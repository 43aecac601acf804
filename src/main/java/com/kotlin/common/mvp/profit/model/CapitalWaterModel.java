/*
 * Builds two stateless ProfitApi requests as RxJava Observables: capitalEnum for the flow types
 * and getCapitalWater for the flow list. Each call fetches ProfitApi from the Retrofit singleton
 * again and returns null when none is available.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.CapitalEnumBean;

import java.util.Map;

import rx.Observable;

public final class CapitalWaterModel {
    /**
     *     流水类型
     */
    public final Observable<CapitalEnumBean> capitalEnum(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            // The unchecked cast only changes the reference type, so the caller's own map object
            // is what gets sent.
            return network.capitalEnum((Map<String, Object>) map);
        }
        return null;
    }

    /**
     *     获取流水信息
     */
    public final Observable<CapitalWaterBean> getCapitalWater(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.list((Map<String, Object>) map);
        }
        return null;
    }
}
