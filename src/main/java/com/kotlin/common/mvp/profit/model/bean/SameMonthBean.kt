package com.kotlin.common.mvp.profit.model.bean

/**
 * 同月托管查询
 */
data class SameMonthBean(
        val code: Int,
        val `data`: SameMonthData,
        val msg: String
)
