/*
 * Holds the fields of one order as a single immutable-reference value object, with amounts,
 * agreement and contract states, links, timestamps and a list of product details.
 */
package com.kotlin.common.mvp.order.model.bean

import java.util.ArrayList

/**
 * As a data class, equals and hashCode use every constructor field, including the five var fields,
 * so reassigning one changes equality. productDetails is a val, but the java.util.ArrayList it
 * points to can still be changed in place.
 */
data class Info(
        val amount: Double,
        val effectiveTime: String,
        val orderId: Long,//大订单编号
        val orderStatus: Int,
        val orderTime: String,
        val priceAgreementId: String,
        val priceAgreementStatus: Int,
        val priceDuration: String,
        val productId: Int,
        val productName: String,
        val profitAgreementId: String,
        val profitAgreementStatus: Int,
        val qty: String,
        val stopAgreementId: String,
        val orderTimeStamp: Long,
        val orderPayUrl: String,
        val payOfflineUrl: String,
        val orderEndTimeStamp: Long,
        val payLimitTimeStamp: Long,
        val serverTimeStamp: Long,
        val refundTime: Long,
        val buyContractUrl: String,
        val buyContract: Int,
        val profitContract: Int,
        val stopContract: Int,
        val profitContractUrl: String,
        val priceAgreementUrl: String,
        val profitApplyUrl: String,
        val profitAgreementUrl: String,
        var stopAgreementStatus: Int,
        var stopAgreementSign:Int,
        var stopAgreementUrl: String,
        var statusDisplay: String,
        var statusColor: String,
        val productDetails: ArrayList<ProductDetailsInfo>,
        val couponAmount: Double,
        val displayCouponType: String,
        val orderAmount: Double
)
