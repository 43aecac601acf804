/*
 * Describes one Info entry kept in Data.infos, mixing a numeric amount and status with display
 * strings.
 */
package com.kotlin.common.mvp.user.model.bean

/**
 * Value equality compares all nine properties, so entries differ if any field differs.
 */
data class Info(val activitiesName: String,
                val amount: Double,
                val couponName: String,
                val displayCouponType: String,
                val remark: String,
                val status: Int,
                val timeLimit: String,
                val userCouponId: Int,
                val couponUrl: String)
