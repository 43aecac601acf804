/*
 * Immutable value holder for one product's fields, with generated equality and copy; prices and
 * profits default to new empty lists when the constructor omits them.
 */
package com.kotlin.common.mvp.product.model.bean

data class ProductInfo(
        val creatorId: Int,
        val detail: Detail,
        val imageUrl: String,
        val imgName: String,
        val isHot: Int,
        val modifierId: Int,
        val prices: List<Price> = ArrayList(),
        val productId: Int,
        val productName: String,
        val profits: List<Profit> = ArrayList(),
        val topic: String,
        val minimumPrice: Double,
        val totalQty: Int,
        val h5Url: String
)
