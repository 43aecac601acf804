/*
 * Wraps a read-only list of LocationInfo entries as one value.
 */
package com.kotlin.common.mvp.product.model.bean

data class LocationsData(val locationInfo: List<LocationInfo>)
