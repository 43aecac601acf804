/*
 * Wraps a status code, a message and one page of historical profit records.
 */
package com.kotlin.common.mvp.profit.model.bean

data class HistoryProfitBean(
    val code: Int, //返回的code码
    val data: HistoryProfitData,
    val msg: String //返回消息
)
