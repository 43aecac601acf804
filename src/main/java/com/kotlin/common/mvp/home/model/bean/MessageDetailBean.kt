/*
 * Response envelope whose data carries a single message's detail plus status code.
 */
package com.kotlin.common.mvp.home.model.bean

data class MessageDetailBean(
    val code: Int,
    val data: MessageDetailInfo,
    val msg: String
)
