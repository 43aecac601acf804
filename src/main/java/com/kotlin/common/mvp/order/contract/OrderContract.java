/*
 * Pairs the order-list presenter operations (paged listing and refund requests) with the view
 * callbacks that show an OrderBean, a refund BaseDao or an error. attachView and detachView sit on
 * the presenter interface itself, so implementers expose view binding directly.
 */
package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.order.model.bean.OrderBean;
import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 订单列表
 */
public interface OrderContract {

    interface Presenter {
        //获取订单列表
        void getOrderList(Activity activity,int pageNum, int pageSize, int state, boolean isShowProgress);
        //申请退款P 层
        void refund(@NotNull JSONObject jsonObject, @NotNull Activity activity);

        /**
         * Accepts any IBaseView, so nothing here forces it to be an OrderContract.View.
         */
        void attachView(@NotNull IBaseView view);

        void detachView();
    }

    interface View extends IBaseView{
        //显示订单结果层
        void showOrder(@NotNull OrderBean result);
        //是否退款成功
        void showRefund(@NotNull BaseDao baseDao);

        void showError(String errorMsg, int errorCode);
    }
}
