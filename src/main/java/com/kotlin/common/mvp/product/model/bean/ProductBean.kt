/*
 * Response wrapper pairing code and msg with a ProductData payload.
 */
package com.kotlin.common.mvp.product.model.bean

data class ProductBean(val code: Int,                       
                       val data: ProductData,               
                       val msg: String)
