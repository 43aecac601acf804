/*
 * Pairs each order state with a numeric index and an ARGB color int, so a caller can turn a state
 * index from order data into a text color. The colors are resolved through ContextCompat.getColor
 * from BaseApplication's app context when the enum class is first initialized, so that context
 * must already be available at that point. Each constant keeps the resolved color value, not the
 * resource id. Companion.getDec is the lookup entry point. It reads the constants' current index
 * and dec fields, which the public setters can change for the whole process.
 */
package com.kotlin.my.enum_;

import androidx.core.content.ContextCompat;

import com.kotlin.common.BaseApplication;
import com.kotlin.my.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum OrderColorEnum {
    /**
     * Indexes run from 0 to 11 in declaration order. Several states share one color resource; for
     * example, Invalid, PaySuccess, PayFail and Expired all use bottom_tab_un.
     */
    NoPay(0,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.price_color)),//待支付
    Invalid(1,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.bottom_tab_un)),//订单失效
    PaySuccess(2,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.bottom_tab_un)),//已支付，待审核
    Cancelled(3,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.to_signed)),//订单已取消
    PayReviewed(4,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.to_signed)),//支付审核成功
    PayFail(5,ContextCompat.getColor(BaseApplication.Companion.getAppContext(), R.color.bottom_tab_un)),//支付审核失败
    Expired(6,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.bottom_tab_un)),//签约过期
    Upload(7,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.pay_success)),//待提交资料
            SignContract(8,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.pay_success)),//待用户签约
    RefundReview(9,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.to_signed)),//待退款审核
    Retired(10,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.to_signed)),//退款成功
    RetiredFail(11,ContextCompat.getColor(BaseApplication.Companion.getAppContext(),R.color.to_signed));//退款失败

    public static final Companion Companion = new Companion(null);
    private int index;
    /**
     * Holds a resolved color int, not a resource id. It is boxed, so setDec can store null, and
     * Companion.getDec would pass that null straight back.
     */
    private Integer dec;

    private OrderColorEnum(int index, Integer dec){
        this.index = index;
        this.dec = dec;
    }

    public final Integer getDec() {
        return this.dec;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setDec(Integer dec) {
        this.dec = dec;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Compares index against each constant's current index in declaration order and returns
         * the first match's color. For example, getDec(4) fails the checks for 0 to 3 and returns
         * PayReviewed's to_signed color.
         */
        public final Integer getDec(int index) {
            if (index == OrderColorEnum.NoPay.getIndex()) {
                return OrderColorEnum.NoPay.getDec();
            } else if (index == OrderColorEnum.Invalid.getIndex()) {
                return OrderColorEnum.Invalid.getDec();
            } else if (index == OrderColorEnum.PaySuccess.getIndex()) {
                return OrderColorEnum.PaySuccess.getDec();
            } else if (index == OrderColorEnum.Cancelled.getIndex()) {
                return OrderColorEnum.Cancelled.getDec();
            } else if (index == OrderColorEnum.PayReviewed.getIndex()) {
                return OrderColorEnum.PayReviewed.getDec();
            } else if (index == OrderColorEnum.PayFail.getIndex()) {
                return OrderColorEnum.PayFail.getDec();
            } else if (index == OrderColorEnum.Expired.getIndex()) {
                return OrderColorEnum.Expired.getDec();
            } else if (index == OrderColorEnum.Upload.getIndex()) {
                return OrderColorEnum.Upload.getDec();
            } else if (index == OrderColorEnum.SignContract.getIndex()) {
                return OrderColorEnum.SignContract.getDec();
            } else if (index == OrderColorEnum.RefundReview.getIndex()) {
                return OrderColorEnum.RefundReview.getDec();
            } else if (index == OrderColorEnum.Retired.getIndex()) {
                return OrderColorEnum.Retired.getDec();
            } else {
                // Any index with no match, such as 12 or -1, yields 0, which as an ARGB color is
                // fully transparent.
                return index == OrderColorEnum.RetiredFail.getIndex() ? OrderColorEnum.RetiredFail.getDec() : Integer.valueOf(0);
            }
        }
    }
}
