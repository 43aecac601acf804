/*
 * One same-month bill line: product, order, durations, settlement period, counts num and totalNum,
 * days and amount.
 */
package com.kotlin.common.mvp.profit.model.bean

data class SameMonthInfo(
        val billId: Int,
        val productName: String,
        val orderId: Long,
        val displayDuration: String,
        val settlePeriod: String,
        val num: Int,
        val totalNum: Int,
        val days: Int,
        val amount: Double
)
