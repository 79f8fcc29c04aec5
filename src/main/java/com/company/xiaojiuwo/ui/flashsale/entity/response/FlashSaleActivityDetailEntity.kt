package com.company.xiaojiuwo.ui.flashsale.entity.response

import java.io.Serializable

/**
 * 秒杀活动：userLimit "0" 仅年卡会员可购
 */
data class FlashSaleActivityDetailEntity(
    val activityId: String = "",
    val commodityId: String = "",
    val activityPrice: Float = 0f,
    val saleVolume: Int = 0,
    val totalVolume: Int = 0,
    val userLimit: String = "",
    val beginTime: String = "",
    val endTime: String = "",
    val nowTime: String = ""
) : Serializable
