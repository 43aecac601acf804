/*
 * Builds the coupon request observable from the coupon API that InstanceRetrofit supplies, passing
 * the caller's map through unchanged, and returns null when no API is available.
 */
package com.kotlin.common.mvp.user.model;

import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.CouponApi;
import com.kotlin.common.mvp.user.model.bean.CouponBean;

import java.util.Map;

import rx.Observable;

public final class CouponModel {

    public final Observable<CouponBean> getCoupon(Map<String, ? extends Object> map){
        CouponApi couponApi =InstanceRetrofit.Companion.getInstance().getCouponApi();
        return couponApi != null ? couponApi.couponInfo((Map<String, Object>) map) : null;
    }
}
