/*
 * Declares the presenter and view pair for the screen that loads shared parameters, a product list
 * filtered by a map and the profit summary. Each presenter request has a matching show method on
 * the view, and failures go to showError with a code.
 */
package com.kotlin.common.mvp.home.contract;

import android.app.Activity;

import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeBean;
import com.kotlin.common.mvp.product.model.bean.ProductBean;

import app.mvp.base.IBaseView;

import java.util.HashMap;

public interface ParamContract {


    interface Presenter {
        void attachView(IBaseView view);
        void detachView();
        void getParam(Activity activity);
        /**
         * Filter keys and values in paramsMap are sent as given.
         */
        void getProductList(Activity activity, HashMap<String,Object> paramsMap);
        void getProfitHome(Activity activity);
    }

    interface View extends IBaseView{
        void showError(String message,int errCode);
        void showParam(ParamBean paramBean);
        void showProductList(ProductBean productBean);
        void showProfitHome(ProfitHomeBean profitHomeBean);
    }
}
