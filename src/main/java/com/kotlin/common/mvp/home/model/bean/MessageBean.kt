/*
 * Response envelope pairing a status code and msg with a message list payload.
 */
package com.kotlin.common.mvp.home.model.bean

data class MessageBean(
    val code: Int,
    val data: MessageData,
    val msg: String
)
