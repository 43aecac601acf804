/*
 * Response envelope with a status code, msg and a Data payload.
 */
package com.kotlin.common.mvp.home.model.bean

data class ParamBean(
    val code: Int,
    val data: Data,
    val msg: String
)
