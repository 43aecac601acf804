/*
 * Carries three profit totals plus one page of TrusteeShipInfo rows with paging counters.
 */
package com.kotlin.common.mvp.profit.model.bean

import java.util.ArrayList

/**
 * Omitting infos gives a fresh empty list.
 */
data class TrusteeShipData(val yesterdayProfit: Double, val unbilledProfit: Double, val totalProfit: Double,
                           val total: Int, val currentPage: Int, val currentCount: Int, val infos: ArrayList<TrusteeShipInfo> = arrayListOf())
