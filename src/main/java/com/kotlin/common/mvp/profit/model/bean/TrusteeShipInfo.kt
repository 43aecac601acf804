/*
 * Immutable record for one entry in TrusteeShipData.infos, with every field required and non-null.
 */
package com.kotlin.common.mvp.profit.model.bean

data class TrusteeShipInfo(val productName: String, val orderId: Long,
                           val displayDuration: String, val yearProfitRatio: Double, val amount: Double)
