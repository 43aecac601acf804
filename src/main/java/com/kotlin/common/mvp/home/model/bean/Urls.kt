/*
 * Read-only record of a url with its msgid, urlType, orderId and type.
 */
package com.kotlin.common.mvp.home.model.bean

data class Urls(
	val msgid : Int,
	val urlType : Int,
	val url : String,
	val orderId : Long,
	val type : Int
)
