/*
 * Code and message are fixed, while the Data payload can be reassigned.
 */
package com.kotlin.common.mvp.login.model.bean

data class LoginBean (

	val code : Int,
	var data : Data,
	val msg : String
)
