/*
 * Presenter and view pair for reporting a payment result. The presenter sends a parameter map and
 * the view receives a BaseDao on success, or a message that may be null together with an error
 * code.
 */
package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 支付结果
 */
public interface PayContract {

    interface Presenter {
        //支付结果
        void paySuccess(@NotNull Map<String, ? extends Object> params, @NotNull Activity activity);

        /**
         * Accepts any IBaseView, not only a PayContract.View.
         */
        void attachView(@NotNull IBaseView view);
        void detachView();

    }

    interface View extends IBaseView{
        //支付成功结果
        void showPaySuccess(@NotNull BaseDao result);

        void showError(@Nullable String errorMsg, int errorCode);
    }
}
