/*
 * Wraps a single PayData payload with an integer code and a message string.
 */
package com.kotlin.common.mvp.user.model.bean

data class PayBean(val code: Int,
                   val data: PayData,
                   val msg: String)
