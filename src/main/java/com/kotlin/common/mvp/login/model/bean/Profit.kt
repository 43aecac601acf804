/*
 * Read-only Int profit figures, tagged with a userId and userName.
 */
package com.kotlin.common.mvp.login.model.bean

data class Profit (

      val dayProfit : Int,
      val nopayProfit : Int,
      val notoutProfit : Int,
      val payProfit : Int,
      val totalProfit : Int,
      val userId : Int,
      val userName : String
)
