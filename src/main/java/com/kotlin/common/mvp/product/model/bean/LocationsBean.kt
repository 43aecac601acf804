/*
 * Response wrapper pairing code and msg with a LocationsData payload.
 */
package com.kotlin.common.mvp.product.model.bean

data class LocationsBean(val code: Int,                     
                         val data: LocationsData,           
                         val msg: String)
