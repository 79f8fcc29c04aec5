package com.company.xiaojiuwo.ui.activeZone.entity.request

/** 活动专区商品 */
data class ActiveZoneBean(val currentPage: Int = 1, val activityId: String = "")
