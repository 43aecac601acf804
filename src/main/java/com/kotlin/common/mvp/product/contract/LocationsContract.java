package com.kotlin.common.mvp.product.contract;

import android.app.Activity;

import com.kotlin.common.mvp.product.model.bean.LocationsBean;

import app.mvp.base.IBaseView;

/**
 * 描述：网点页面契约类
 */
public interface LocationsContract {

    /**
     * errorCode is always ErrorConstants.errorCode in LocationsPresenter, not a code read from the
     * response.
     */
    interface View extends IBaseView {
        void showLocations(LocationsBean response);
        void showError(String msg, int errorCode);
    }

    interface Presenter {

        /**
         * Takes any IBaseView, though the presenter's callbacks call this contract's View methods on
         * it.
         */
        void attachView(IBaseView view);

        void detachView();

        void getLocations(Activity activity);
    }
}
