package com.company.xiaojiuwo.ui.promotesales.entity.request

/**
 * 城市内可自提的门店（按距离）
 */
data class MerchantListByTinyShopBean(
    val shopCityId: String? = null,
    val longitude: String = "",
    val latitude: String = "",
    val commodityId: String? = null,
    val activityId: String? = null,
    val commNum: String = "1"
)
