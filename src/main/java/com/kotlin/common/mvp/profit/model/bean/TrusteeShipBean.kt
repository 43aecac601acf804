package com.kotlin.common.mvp.profit.model.bean

/**
 * 托管查询
 */
data class TrusteeShipBean(
        val code: Int,
        val `data`: TrusteeShipData,
        val msg: String
)
