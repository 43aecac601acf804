/*
 * Wraps a status code, a message and one page of records.
 */
package com.kotlin.common.mvp.profit.model

data class CapitalWaterBean(
    val code: Int,
    val data: Data,
    val msg: String
)
