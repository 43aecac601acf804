/*
 * Serializable message record; isRead is its only var, so read state can change in place.
 */
package com.kotlin.common.mvp.home.model.bean

import java.io.Serializable

data class Info(
    val content: String,
    val createTime: String,
    var isRead: Int,
    val msgid: Int,
    val msgtype: Int,
    val orderid: Long,
    val topic: String,
    val userid: Int,
    val orderStatus : Int
) : Serializable
