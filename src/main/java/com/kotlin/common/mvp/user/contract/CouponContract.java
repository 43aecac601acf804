/*
 * Pairs a coupon view with its presenter: the presenter attaches a view, fetches coupons with an
 * activity and a parameter map, and answers through showCoupon or showError.
 */
package com.kotlin.common.mvp.user.contract;

import android.app.Activity;

import com.kotlin.common.mvp.user.model.bean.CouponBean;

import app.mvp.base.IBaseView;

import java.util.Map;

public interface CouponContract {

    interface View extends IBaseView{

        public void showCoupon(CouponBean  couponBean);

        public void showError(String error,int code);

    }

    interface Presenter{
        public void attachView(IBaseView  baseView);

        public void detachView();

        public void getCoupon(Activity activity, Map<String, ? extends Object> map);
    }

}
