package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.kotlin.common.mvp.order.model.bean.PayOnlineBean;

import com.app.base.mvp.BaseView;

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
         * Accepts any BaseView, not only a WeiMiddleContract.View.
         */
        void attachView(@NotNull BaseView view);

        void detachView();
    }

    interface View extends BaseView{

        //微信支付层结果
        void showWxPay(@NotNull PayOnlineBean result);

        void showError(@Nullable String errorMsg, int errorCode);
    }
}
