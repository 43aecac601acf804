/*
 * Mutable user record where every field is a var, nesting a Profit and a Token.
 */
package com.kotlin.common.mvp.login.model.bean

/**
 * All fields are non-null and have no defaults, so each must be supplied at construction.
 */
data class Data (

	var certificateBackImage: String,
	var certificateFaceImage: String,
	var certificateNo: String,
	var phone: String,
	var profit: Profit,
	var token: Token,
	var userId: Int,
	var userName: String,
	var certificateType: Int,  //认证类型
	var isAuth: Int,
	var email: String,
	var bankCardNo: String,   //银行卡号
	var bankName: String,    //银行名称
	var referrer: String,     //分销人
	var authH5Url: String,    //认证h5页链接
	var userServiceAgreement: String,
	var privacyPolicy: String,
	var referralCode: String
)
