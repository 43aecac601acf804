/*
 * Immutable holder of a day count, three strings and lists of Field and Stop; equality and copy()
 * cover all six properties.
 */
package com.kotlin.common.mvp.order.model.bean

data class StopParamData(val days: Int,                             
                         val duration: String,                      
                         val expiredTime: String,                   
                         val fields: List<Field>,                   
                         val h5Url: String,                         
                         val stops: List<Stop>)
