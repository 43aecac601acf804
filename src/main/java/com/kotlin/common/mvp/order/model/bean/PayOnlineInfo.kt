/*
 * Describes one amount with fundType and typeName; only status may be null.
 */
package com.kotlin.common.mvp.order.model.bean

data class PayOnlineInfo(
    val amount: Double,
    val fundType: Int,
    val status: Int?,
    val typeName: String
)
