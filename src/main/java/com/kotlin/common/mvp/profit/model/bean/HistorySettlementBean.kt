/*
 * Wraps a status code, a message and a HistorySettlementData payload.
 */
package com.kotlin.common.mvp.profit.model.bean

data class HistorySettlementBean(
    val code: Int,
    val data: HistorySettlementData,
    val msg: String
)
