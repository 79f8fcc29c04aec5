package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 时段：type "1" 立即送出，"2" 预约
 */
data class CurrentTime(
    val currentTime: String = "",
    val endTime: String = "",
    val cost: String = "",
    val type: String? = null,
    var select: Boolean = false
)
