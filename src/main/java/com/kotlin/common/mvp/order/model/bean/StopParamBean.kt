/*
 * Immutable response wrapper pairing an integer code and message with StopParamData.
 */
package com.kotlin.common.mvp.order.model.bean

data class StopParamBean(val code: Int,                             
                         val data: StopParamData,                   
                         val msg: String)
