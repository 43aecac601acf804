/*
 * Pairs an integer keyId with a string value as an immutable holder.
 */
package com.kotlin.common.mvp.profit.model.bean

data class Info(
        val keyId: Int,
        val value: String
)
