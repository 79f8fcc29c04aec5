package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 交易商品
 */
data class GoodsDetail(
    val commodityTotal: String = "",
    val commodityId: String = "",
    val id: String = "",
    val commodityName: String = "",
    val price: String = "",
    val commodityNumber: String = "",
    val commodityLabels: List<String> = listOf()
)
