/*
 * Holds two required, non-null strings, charge and payInfo, with value equality over both.
 */
package com.kotlin.common.mvp.user.model.bean

data class PayData(val charge: String,
                   val payInfo: String)
