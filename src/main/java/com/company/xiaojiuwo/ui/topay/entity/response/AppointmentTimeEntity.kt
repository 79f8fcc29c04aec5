package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 可预约的配送时间
 */
data class AppointmentTimeEntity(val appointmentTime: List<AppointmentTime>? = null)
