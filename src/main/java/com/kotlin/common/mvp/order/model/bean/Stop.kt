/*
 * Holds realDuration, discountRatio and discountAmount, all kept as strings rather than numbers.
 */
package com.kotlin.common.mvp.order.model.bean

data class Stop(
    val realDuration: String,
    val discountRatio: String,
    val discountAmount: String
)
