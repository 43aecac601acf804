/*
 * Holds a response: status code, a Data payload, and message.
 */
package com.kotlin.library.base

data class BaseDao(
        val code: Int,
        val data: Data,
        val msg: String
)
