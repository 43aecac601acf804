/*
 * Immutable record of one profit entry, linked to its product by productId, with a fractional
 * yearly ratio.
 */
package com.kotlin.common.mvp.product.model.bean

data class Profit(
        val discountRatio: Int,
        val duration: Int,
        val productId: Int,
        val productProfitId: Int,
        val settlePeriod: Int,
        val yearProfitRatio: Double
)
