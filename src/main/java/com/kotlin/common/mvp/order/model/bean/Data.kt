/*
 * Holds one page of Info records with counts and a total; infos defaults to a new empty list.
 */
package com.kotlin.common.mvp.order.model.bean

data class Data(
    val currentCount: Int, val currentPage: Int, val infos: ArrayList<Info> = ArrayList<Info>(),
    val total: Int
)
