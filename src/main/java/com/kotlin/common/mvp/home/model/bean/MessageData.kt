/*
 * Message list payload: infos defaults to empty, while urls must always be supplied.
 */
package com.kotlin.common.mvp.home.model.bean

import java.util.ArrayList

data class MessageData(
    val infos: ArrayList<Info> = ArrayList(),
    val urls: ArrayList<Urls>
)
