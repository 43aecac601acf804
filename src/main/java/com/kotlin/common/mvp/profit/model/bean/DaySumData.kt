/*
 * Holds one page of daily sums; infos starts empty and cannot be reassigned.
 */
package com.kotlin.common.mvp.profit.model.bean

data class DaySumData(
    val total: Int, //总记录数
    val currentPage: Int, //当前页
    val currentCount: Int, //每页数
    val infos: ArrayList<DaySumInfo> = ArrayList()
)
