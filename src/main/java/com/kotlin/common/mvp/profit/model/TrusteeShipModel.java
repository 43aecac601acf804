/*
 * Turns a query map into the profitList Observable that yields a TrusteeShipBean, using the shared
 * ProfitApi; it holds no state.
 */
package com.kotlin.common.mvp.profit.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProfitApi;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipBean;

import java.util.Map;

import rx.Observable;

/**
 * 每日数据 model
 */
public final class TrusteeShipModel {
    /**
     * 获取日汇总数据
     */
    public final Observable<TrusteeShipBean> getProfitList(Map<String, ? extends Object> map) {
        ProfitApi network = InstanceRetrofit.Companion.getInstance().getProfitApi();
        if (network != null) {
            return network.profitList((Map<String, Object>) map);
        }
        // When the singleton supplies no ProfitApi, this returns null and no request is built.
        return null;
    }
}
