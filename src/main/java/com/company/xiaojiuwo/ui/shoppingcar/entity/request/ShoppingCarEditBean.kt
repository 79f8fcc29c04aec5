package com.company.xiaojiuwo.ui.shoppingcar.entity.request

/**
 * 购物车编辑：type "1" 加一，"2" 减一，其他按 commodityNumber 设定数量
 */
data class ShoppingCarEditBean(
    val shoppingCartId: String = "",
    val commoditySize: String = "",
    val commodityNumber: String = "",
    val type: String = "",
    val returnMoneyUserId: String = ""
)
