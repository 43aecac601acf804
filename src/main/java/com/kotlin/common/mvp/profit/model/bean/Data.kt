/*
 * Holds only an infos list, with no paging counts and no default value.
 */
package com.kotlin.common.mvp.profit.model.bean

data class Data(
    val infos: ArrayList<Info>
)
