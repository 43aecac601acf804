/*
 * Holds payload values: verifiCode and h5Url strings, isRed integer.
 */
package com.kotlin.library.base

data class Data(
        val verifiCode: String,
        val h5Url: String,
        val isRed: Int
)
