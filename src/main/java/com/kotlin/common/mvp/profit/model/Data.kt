/*
 * Holds one page of Info records with paging counts; infos is reassignable and starts empty.
 */
package com.kotlin.common.mvp.profit.model

data class Data(
    val currentCount: Int,
    val currentPage: Int,
    var infos: ArrayList<Info> = ArrayList(),
    val total: Int
)
