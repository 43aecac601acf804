/*
 * Has the same code and msg shape as OrderBean but carries a single Info.
 */
package com.kotlin.common.mvp.order.model.bean

data class OrderDetailBean(
    val code: Int,
    val data: Info,
    val msg: String
)
