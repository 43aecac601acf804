/*
 * Holds one bill entry: its amount, type, time and a remark string.
 */
package com.kotlin.common.mvp.profit.model

data class Info(
    val amount: Double, //账单金额
    val fundType: String, //账单类型
    val operateTime: String, //账单时间
    val remark: String
)
