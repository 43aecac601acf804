/*
 * Declares Retrofit GETs for profit, fund-flow, enum and bill data. Each takes its whole query
 * string from a map, so the caller chooses every parameter name. Several calls share response
 * types: month and billList both decode into SameMonthBean, and profitDaySum and billOrder both
 * decode into DaySumBean.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.profit.model.CapitalWaterBean;
import com.kotlin.common.mvp.profit.model.bean.CapitalEnumBean;
import com.kotlin.common.mvp.profit.model.bean.DaySumBean;
import com.kotlin.common.mvp.profit.model.bean.HistoryProfitBean;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementBean;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipBean;

import java.util.Map;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ProfitApi {

    @GET("api/v1/users/profit/dayinfo")
    Observable<HistoryProfitBean> dayInfo(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/profit/list")
    Observable<TrusteeShipBean> profitList(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/fund/list")
    Observable<CapitalWaterBean> list(@QueryMap Map<String, Object> map);

    @GET("api/v1/system/enum")
    Observable<CapitalEnumBean> capitalEnum(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/profit/daysum")
    Observable<DaySumBean> profitDaySum(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/bill/history")
    Observable<HistorySettlementBean> history(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/bill/month")
    Observable<SameMonthBean> month(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/bill/list")
    Observable<SameMonthBean> billList(@QueryMap Map<String, Object> map);

    @GET("api/v1/users/bill/order")
    Observable<DaySumBean> billOrder(@QueryMap Map<String, Object> map);
}
