package com.kotlin.common.mvp.order.contract;

import android.app.Activity;

import com.kotlin.library.base.BaseDao;

import com.app.base.mvp.BaseView;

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
         * Accepts any BaseView, not only a PayContract.View.
         */
        void attachView(@NotNull BaseView view);
        void detachView();

    }

    interface View extends BaseView{
        //支付成功结果
        void showPaySuccess(@NotNull BaseDao result);

        void showError(@Nullable String errorMsg, int errorCode);
    }
}
