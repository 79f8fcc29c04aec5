package com.company.xiaojiuwo.ui.promotesales.entity.request

/**
 * 促销下单（orderFlag "8"）
 */
data class PromoteSalesCommitOrderBean(
    val commodityId: String = "",
    val orderFlag: String = "8",
    val commodityNum: String = "1",
    val activityId: String = "",
    val shopId: String = "",
    val shopName: String = "",
    val note: String = ""
)
