/*
 * Holds one page of TrusteeShipInfo records; infos is reassignable and defaults to an empty list.
 */
package com.kotlin.common.mvp.profit.model.bean

data class HistoryProfitData(
    val total: Int, //总记录数
    val currentPage: Int, //当前页号
    val currentCount: Int, //每页条数
    var infos: ArrayList<TrusteeShipInfo> = ArrayList() //信息
)
