/*
 * Holds one page of Info items together with its paging counters.
 */
package com.kotlin.common.mvp.user.model.bean

import java.util.ArrayList

data class Data(val currentCount: Int,
                val currentPage: Int,
                val infos: ArrayList<Info>,
                val total: Int)
