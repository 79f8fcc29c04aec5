/*
 * Response for the cart and checkout. It carries the regular items and the free-gift promotions,
 * together with price totals and remarks kept as strings. promotionInfo is a JSON text that
 * ShoppingCarDataHelper parses.
 */
package com.company.xiaojiuwo.ui.shoppingcar.entity.response

/**
 * 购物车 / 结算信息
 */
data class NewShopCarListEntity(
    val commodity: Commodity = Commodity(),
    val integral: String = "",
    val creditCommodity: String = "",
    val NULPrice: String = "0",
    val PULPrice: String = "0",
    val commodityTotal: String = "0",
    val promotionInfo: String = "",
    val ALLLPrice: String? = null,
    val packingMoney: String = "0",
    val isZero: ArrayList<String>? = null,
    val vipUserNumber: String? = null,
    val rechargeUserNumber: String? = null,
    val freightCost: String? = null,
    val specialCommodityId: String? = null,
    val specialRemarks: String = "",
    val timeRemark: String? = null,
    val dateRemark: String? = null
) {
    /**
     * The payable list is commodityList followed by the items of every fullPresentList entry, and
     * the helper and the fragment both build it this way.
     */
    data class Commodity(
        val commodityList: MutableList<CommodityX> = mutableListOf(),
        val fullPresentList: List<FullPresent> = listOf()
    )
}
