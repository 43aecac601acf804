/*
 * Holds a mutable ArrayList of ProductInfo, which defaults to a new empty list for each instance.
 */
package com.kotlin.common.mvp.product.model.bean

data class ProductData(val infos: ArrayList<ProductInfo> = arrayListOf())
