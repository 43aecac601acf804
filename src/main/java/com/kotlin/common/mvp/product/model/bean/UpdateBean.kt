/*
 * Wraps a Data payload with an integer code and a message string.
 */
package com.kotlin.common.mvp.product.model.bean

data class UpdateBean(
    val code: Int,
    val `data`: Data,
    val msg: String
)
