package com.company.xiaojiuwo.ui.product.entity.request

/** 购买商品项 */
data class Item(
    val commodityId: String = "",
    val commodityName: String = "",
    val commoditySize: String = "",
    val commodityNumber: String = ""
)
