/*
 * Declares two Retrofit GETs: a product list filtered by a query map, and locations from a
 * root-relative path.
 */
package com.kotlin.common.api;

import com.kotlin.common.mvp.product.model.bean.LocationsBean;
import com.kotlin.common.mvp.product.model.bean.ProductBean;

import java.util.HashMap;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ProductApi {

    @GET("api/v1/products/list")
    Observable<ProductBean> productList(@QueryMap HashMap<String, Object> map);

    @GET("/api/v1/products/locations")
    Observable<LocationsBean> locations();
}
