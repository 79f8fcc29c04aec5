package com.company.xiaojiuwo.ui.shoppingcar.entity.request

/** 加入购物车：rentType 为冰镇数量 */
data class AddShoppingCarBean(
    val commodityId: String = "",
    val commodityQuantity: Int = 1,
    val rentType: Int = 0
)
