package com.company.xiaojiuwo.ui.groupbuy.entity.response

/**
 * 拼团活动详情
 */
data class GroupBuyDetailEntity(
    val commodityId: String = "",
    val commodityName: String = "",
    val carouselPhoto1: String? = null,
    val carouselPhoto2: String? = null,
    val carouselPhoto3: String? = null,
    val activityPrice: Float = 0f,
    val commodityPrice: Float = 0f,
    val detailPhoto1: String = "",
    val detailPhoto2: String = "",
    val detailPhoto3: String = "",
    val detailPhoto4: String = "",
    val detailPhoto5: String = ""
)
