/*
 * Holds delivery date, week, time window, cost and type as strings, each defaulting empty.
 */
package com.company.xiaojiuwo.ui.topay.entity

data class SendTimeSelectInfo(
    var date: String = "",
    var week: String = "",
    var time: String = "",
    var endTime: String = "",
    var cost: String = "",
    var type: String = "",
)
