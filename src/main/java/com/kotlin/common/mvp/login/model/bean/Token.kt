/*
 * Read-only token string with Int accessExpire and refreshAfter values.
 */
package com.kotlin.common.mvp.login.model.bean

data class Token (

	val accessExpire : Int,
	val accessToken : String,
	val refreshAfter : Int
)
