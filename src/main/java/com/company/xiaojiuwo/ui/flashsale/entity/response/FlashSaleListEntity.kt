package com.company.xiaojiuwo.ui.flashsale.entity.response

/**
 * 秒杀活动列表项：活动与商品
 */
data class FlashSaleListEntity(
    val activityId: String = "",
    val commodityId: String = "",
    val commodityName: String = "",
    val commodityThumb: String = "",
    val price: String = "0",
    val activityPrice: String = "0",
    val saleVolume: Int = 0,
    val totalVolume: Int = 0,
    val endTime: String = ""
)
