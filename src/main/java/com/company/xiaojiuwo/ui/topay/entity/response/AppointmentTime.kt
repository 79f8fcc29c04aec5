package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 一天的可预约时段
 */
data class AppointmentTime(
    val date: String = "",
    val week: String = "",
    val currentTimeList: MutableList<CurrentTime> = mutableListOf(),
    var select: Boolean = false
)
