/*
 * Turns a query map into the product-list Observable from the shared ProductApi for
 * ProductPresenter to run; it holds no state.
 */
package com.kotlin.common.mvp.product.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProductApi;
import com.kotlin.common.mvp.product.model.bean.ProductBean;

import java.util.HashMap;

import rx.Observable;

/**
 * 描述：产品model
 */
public final class ProductModel {

    /**
     * 获取产品列表
     */
    public final Observable<ProductBean> getProductList(HashMap<String, Object> map) {
        ProductApi network = InstanceRetrofit.Companion.getInstance().getProductApi();
        if (network != null) {
            return network.productList(map);
        }
        // Null when the Retrofit singleton supplies no ProductApi.
        return null;
    }

}
