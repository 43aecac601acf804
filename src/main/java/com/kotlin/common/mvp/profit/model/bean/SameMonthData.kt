/*
 * Same-month profit summary with yesterday and current profit, status, period fields, paging
 * counts and entries; infos defaults to empty.
 */
package com.kotlin.common.mvp.profit.model.bean

data class SameMonthData(
        val yesterdayProfit: Double,
        val currentProfit: Double,
        val status: Int,
        val year: String,
        val month: String,
        val dayRange: String,
        val total: Int,
        val currentPage: Int,
        val currentCount: Int,
        val infos: ArrayList<SameMonthInfo> = ArrayList()
)
