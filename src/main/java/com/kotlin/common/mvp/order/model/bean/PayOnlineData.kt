/*
 * Holds PayOnlineInfo entries, an orderId, and limit, order and server timestamps as Longs.
 */
package com.kotlin.common.mvp.order.model.bean

data class PayOnlineData(
    val infos: ArrayList<PayOnlineInfo>,
    val limitTimeStamp: Long,
    val orderId: Long,
    val orderTimeStamp: Long,
    val serverTimeStamp: Long
)
