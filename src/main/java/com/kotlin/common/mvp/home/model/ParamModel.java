/*
 * Exposes parameter, product list and profit summary requests as RxJava Observables. Each method
 * fetches its API from the shared Retrofit singleton on every call and returns null when that API
 * is absent.
 */
package com.kotlin.common.mvp.home.model;

import com.kotlin.common.api.MessageApi;
import com.kotlin.common.api.ProductApi;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeBean;
import com.kotlin.common.mvp.product.model.bean.ProductBean;

import java.util.HashMap;

import rx.Observable;

public final class ParamModel {
    public final Observable<ParamBean> getParam() {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.param();
        }
        return null;
    }
    /**
     * The product list uses ProductApi. The other two requests go through MessageApi.
     */
    public final Observable<ProductBean> getProductList(HashMap<String, Object> paramsMap) {
        ProductApi productApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getProductApi();
        if (productApi != null) {
            return productApi.productList(paramsMap);
        }
        return null;
    }

    /**
     * The profit summary comes from MessageApi.profitInfo.
     */
    public final Observable<ProfitHomeBean> getProfitHome() {
        MessageApi messageApi = com.kotlin.common.InstanceRetrofit.Companion.getInstance().getMessageApi();
        if (messageApi != null) {
            return messageApi.profitInfo();
        }
        return null;
    }
}
