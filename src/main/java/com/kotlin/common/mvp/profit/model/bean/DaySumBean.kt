/*
 * Wraps a status code, its text explanation and one page of daily sums.
 */
package com.kotlin.common.mvp.profit.model.bean

data class DaySumBean(
    val code: Int, //返回码
    val data: DaySumData,
    val msg: String //返回值的文字解释
)
