/*
 * Immutable pair of an integer keyId and a string value.
 */
package com.kotlin.common.mvp.product.model.bean

data class LocationInfo(val keyId: Int,                     
                        val value: String)
