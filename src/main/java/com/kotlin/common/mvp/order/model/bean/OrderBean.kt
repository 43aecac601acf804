/*
 * Pairs a code and msg with one Data page of Info records.
 */
package com.kotlin.common.mvp.order.model.bean

data class OrderBean(
    val code: Int,
    val data: Data,
    val msg: String
)
