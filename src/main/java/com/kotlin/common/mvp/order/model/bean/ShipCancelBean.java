/*
 * Holds three text values for a cancelled shipment: a real duration, a discount ratio and a
 * discount amount. They stay as plain strings with no parsing or checks, and getters and setters
 * read and replace them.
 */
package com.kotlin.common.mvp.order.model.bean;

public final class ShipCancelBean {
    private String discountAmount;
    private String discountRatio;
    private String realDuration;

    public final String getDiscountAmount() {
        return this.discountAmount;
    }

    public final String getDiscountRatio() {
        return this.discountRatio;
    }

    public final String getRealDuration() {
        return this.realDuration;
    }

    public final void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public final void setDiscountRatio(String discountRatio) {
        this.discountRatio = discountRatio;
    }

    public final void setRealDuration(String realDuration) {
        this.realDuration = realDuration;
    }

    /**
     * Arguments come in the order duration, ratio, amount, which is the reverse of the field order
     * above, so positional callers must follow this order.
     */
    public ShipCancelBean(String realDuration, String discountRatio, String discountAmount) {
        this.realDuration = realDuration;
        this.discountRatio = discountRatio;
        this.discountAmount = discountAmount;
    }
}
