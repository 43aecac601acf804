/*
 * Immutable record holding three strings and an integer productId, compared by value.
 */
package com.kotlin.common.mvp.product.model.bean

data class Detail(val appDetails: String,                   
                  val buyDetails: String,                   
                  val details: String,                      
                  val productId: Int)
