/*
 * Holds one page of history settlement records with paging counts; infos defaults to an empty list
 * when omitted.
 */
package com.kotlin.common.mvp.profit.model.bean

data class HistorySettlementData(
        val total: Int,
        val currentPage: Int,
        val currentCount: Int,
        val infos: ArrayList<HistorySettlementInfo> = ArrayList()
)
