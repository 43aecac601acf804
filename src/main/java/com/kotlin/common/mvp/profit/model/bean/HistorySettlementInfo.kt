/*
 * One settlement entry: month, integer status, amount and day range.
 */
package com.kotlin.common.mvp.profit.model.bean

data class HistorySettlementInfo(
        val yearMonth: String,
        val status: Int,
        val amount: Double,
        val dayRange: String
)
