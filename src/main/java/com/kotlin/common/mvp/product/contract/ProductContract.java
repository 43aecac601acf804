/*
 * Pairs a product-list screen with its presenter: getProductList takes the calling Activity, a
 * query map and a display flag, and results come back through showProductList or showError on the
 * View.
 */
package com.kotlin.common.mvp.product.contract;

import android.app.Activity;

import com.kotlin.common.mvp.product.model.bean.ProductBean;

import app.mvp.base.IBaseView;

import java.util.HashMap;

/**
 * 描述：产品页面契约类
 */
public interface ProductContract {

    interface View extends IBaseView {

        void showProductList(ProductBean response);

        void showError(String msg, int errorCode);
    }

    interface Presenter {

        void attachView(IBaseView view);

        void detachView();

        void getProductList(Activity activity, HashMap<String, Object> map, boolean isShowDialog);
    }
}
