/*
 * Pairs a keyId string with a name, both required and non-null.
 */
package com.kotlin.common.mvp.order.model.bean

data class Field(val keyId: String,
                 val name: String
)
