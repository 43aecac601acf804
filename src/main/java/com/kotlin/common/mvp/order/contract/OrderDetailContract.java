/*
 * Ties order-detail presenter calls to their view callbacks. getOrderDetail looks up one order by
 * a String number and refund posts a JSON body. The view receives an OrderDetailBean, a refund
 * BaseDao or an error message with a code.
 */
package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 订单详情
 */
public interface OrderDetailContract {

    interface Presenter {
        //申请退款P 层
        void refund(@NotNull JSONObject jsonObject, @NotNull Activity activity);
        //获取订单详情结果
        void getOrderDetail(@NotNull Activity activity, @NotNull String number, boolean isShowProgress);

        /**
         * Accepts any IBaseView, so nothing here forces it to be an OrderDetailContract.View.
         */
        void attachView(@NotNull IBaseView view);

        void detachView();
    }

    interface View extends IBaseView{
        //显示订单详情
        void showOrderDetail(@NotNull OrderDetailBean result);
        //是否退款成功
        void showRefund(@NotNull BaseDao baseDao);

        void showError(String errorMsg, int errorCode);
    }
}
