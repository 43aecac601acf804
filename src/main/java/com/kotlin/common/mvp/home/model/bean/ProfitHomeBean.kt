/*
 * Response envelope with a status code, msg and a ProfitHomeData payload.
 */
package com.kotlin.common.mvp.home.model.bean

data class ProfitHomeBean(
    val code: Int,
    val data: ProfitHomeData,
    val msg: String
)
