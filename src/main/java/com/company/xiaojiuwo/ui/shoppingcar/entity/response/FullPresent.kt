package com.company.xiaojiuwo.ui.shoppingcar.entity.response

/**
 * 满赠活动：参与商品与赠品
 */
data class FullPresent(
    val fulllist: List<CommodityX> = listOf(),
    val activityTitle: String? = null,
    val giftList: List<Gift> = listOf()
)
