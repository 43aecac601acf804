/*
 * Pairs a code and msg with a single PayOnlineData payload.
 */
package com.kotlin.common.mvp.order.model.bean

data class PayOnlineBean(
    val code: Int,
    val data: PayOnlineData,
    val msg: String
)
