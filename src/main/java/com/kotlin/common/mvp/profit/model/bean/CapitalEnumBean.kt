/*
 * Wraps a status code, a message and this package's own Data, not the model Data.
 */
package com.kotlin.common.mvp.profit.model.bean

data class CapitalEnumBean(
    val code: Int,
    val data: Data,
    val msg: String
)
