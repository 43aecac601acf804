/*
 * Detail payload holding one Info together with its list of Urls.
 */
package com.kotlin.common.mvp.home.model.bean

import java.util.ArrayList

data class MessageDetailInfo(
    val info: Info,
    val urls: ArrayList<Urls>
)
