/*
 * Immutable record of three strings and two integers; the generated equality and copy() cover all
 * five constructor properties.
 */
package com.kotlin.common.mvp.product.model.bean

data class Data(val content: String,                        
                val downloadUrl: String,                    
                val lastVersion: String,                    
                val retDot: Int,                            
                val type: Int)
