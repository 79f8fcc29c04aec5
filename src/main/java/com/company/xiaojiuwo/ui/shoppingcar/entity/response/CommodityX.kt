package com.company.xiaojiuwo.ui.shoppingcar.entity.response

import com.company.xiaojiuwo.ui.product.entity.response.GiveProductEntity

/**
 * 购物车 / 结算商品
 */
data class CommodityX(
    val creditCommodityId: String = "",
    var integral: String? = null,
    var creditCommodity: String? = null,
    val commodityTotal: String = "0",
    val commodityId: String = "",
    val commodityName: String = "",
    val price: String = "0",
    val commodityNumber: String = "0",
    val commodityLabels: List<String> = listOf(),
    val commodityThumb: String = "",
    val commoditySize: String? = null,
    val originalPrice1: String = "",
    val activityAbComms: List<GiveProductEntity> = listOf(),
    val commodityPackageList: List<CommodityX> = listOf(),
    val frozenCount: String? = null,
    val qty: String = "0",
    val shoppingCartId: String = "",
    val returnMoneyUserId: String = "",
    private val selected: String = "1"
) {
    /** "1" 选中 */
    fun isSelect(): String = selected
}
