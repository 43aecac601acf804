/*
 * Describes a product tied to an orderId, with its price, amount, qty and qtyUnit, and with
 * priceDuration and displayVersion kept as strings.
 */
package com.kotlin.common.mvp.order.model.bean

data class ProductDetailsInfo(
    val orderId: Long,
    val productId: Int,
    val productH5Url: String,
    val productName: String,
    val productPrice: Double,
    val amount: Double,
    val qty: Int,
    val qtyUnit: String,
    val priceDuration: String,
    val displayVersion: String
)
