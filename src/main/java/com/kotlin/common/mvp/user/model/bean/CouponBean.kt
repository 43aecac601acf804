/*
 * Wraps a single Data page with an integer code and a message string.
 */
package com.kotlin.common.mvp.user.model.bean

data class CouponBean(val code: Int,
                      val data: Data,
                      val msg: String)
