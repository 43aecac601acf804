/*
 * Wraps the shared ProductApi's locations call as an RxJava Observable for LocationsPresenter to
 * subscribe to; it holds no state.
 */
package com.kotlin.common.mvp.product.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.ProductApi;
import com.kotlin.common.mvp.product.model.bean.LocationsBean;

import rx.Observable;

/**
 * 描述：网点model
 */
public final class LocationsModel {
    /**
     * 获取网点
     */
    public final Observable<LocationsBean> getLocations() {
        ProductApi network = InstanceRetrofit.Companion.getInstance().getProductApi();
        if (network != null) {
            return network.locations();
        }
        // When no API instance is available, callers get null instead of an Observable.
        return null;
    }
}
