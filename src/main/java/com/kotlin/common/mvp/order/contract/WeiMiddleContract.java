/*
 * Presenter and view pair for fetching online payment information. A parameter map goes in, and
 * the view gets a PayOnlineBean or an error message that may be null with a code.
 */
package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;

import app.mvp.base.IBaseView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *
 * 微信支付P 层
 */
public interface WeiMiddleContract {

    interface Presenter {

        //微信支付
        void payOnlineInfo(@NotNull Map<String, ? extends Object> params, @NotNull Activity activity,
                           boolean isShowProgress);

        /**
         * Accepts any IBaseView, not only a WeiMiddleContract.View.
         */
        void attachView(@NotNull IBaseView view);

        void detachView();
    }

    interface View extends IBaseView{

        //微信支付层结果
        void showWxPay(@NotNull PayOnlineBean result);

        void showError(@Nullable String errorMsg, int errorCode);
    }
}
