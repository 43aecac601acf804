/*
 * Pairs a date string with the amount earned on that day.
 */
package com.kotlin.common.mvp.profit.model.bean

data class DaySumInfo(
    val day: String, //日期
    val amount: Double //所得金额
)
