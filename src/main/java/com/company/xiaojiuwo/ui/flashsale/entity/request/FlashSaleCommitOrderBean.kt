package com.company.xiaojiuwo.ui.flashsale.entity.request

/**
 * 秒杀下单（saleModel "7" 到店自提）
 */
data class FlashSaleCommitOrderBean(
    val saleModel: String = "7",
    val commodityId: String = "",
    val activityId: String = "",
    val payPrice: String = "",
    val userRemark: String = ""
)
