/*
 * Stateless calculations over cart responses. The full payable list is the regular items plus the
 * items of every free-gift promotion, kept in that order. Counts and quantities are parsed
 * leniently: null or non-numeric strings count as zero. For example, commodityNumber values "2",
 * "x" and "3" give a total of 5. A gift or linked product with a parsed quantity of zero or less
 * marks the cart as having an exhausted gift. Promotion text that is null or empty yields null
 * instead of being parsed.
 */
package com.company.xiaojiuwo.ui.shoppingcar.helper

import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.FullPresent
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.NewShopCarListEntity
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.PromotionInfo
import com.google.gson.Gson

/**
 * 购物车 / 结算数据的换算
 */
object ShoppingCarDataHelper {

    /** 优惠信息：优惠总额与各项优惠（名称 → 金额） */
    data class Promotion(val promotionTotalPrice: String = "0", val promotionDetailMap: Map<String, String> = mapOf())

    /** 全部结算商品：普通商品与满赠活动中的商品 */
    fun getAllPayProductList(commodity: NewShopCarListEntity.Commodity): List<CommodityX> =
        commodity.commodityList + commodity.fullPresentList.flatMap { it.fulllist }

    /** 解析优惠信息（JSON），为空时返回 null */
    fun promotionInfoConvert(promotionInfo: String?): Promotion? =
        if (promotionInfo.isNullOrEmpty()) null else Gson().fromJson(promotionInfo, Promotion::class.java)

    /**
     * Each map entry becomes one detail, with the key as saleActivityType and the value as
     * promotionPrice. The list follows the map's iteration order.
     */
    fun mapConvertList(map: Map<String, String>): List<PromotionInfo.PromotionDetail> =
        map.map { PromotionInfo.PromotionDetail(it.key, it.value) }

    /** 商品总件数 */
    fun getProductTotalCount(list: List<CommodityX>, fullPresentList: List<FullPresent>): Int =
        (list + fullPresentList.flatMap { it.fulllist }).sumOf { it.commodityNumber.toIntOrNull() ?: 0 }

    /** 是否有冰镇商品 */
    fun isHaveIce(list: List<CommodityX>): Boolean = list.any { (it.frozenCount?.toIntOrNull() ?: 0) > 0 }

    /** 是否有赠品已赠完 */
    fun isOutStockNoGive(list: List<CommodityX>, fullPresentList: List<FullPresent>): Boolean =
        fullPresentList.any { present -> present.giftList.any { it.goodNum <= 0 } } ||
            list.any { item -> item.activityAbComms.any { (it.commNum.toIntOrNull() ?: 0) <= 0 } }

    /** 单价 */
    fun getPrice(item: CommodityX): String = item.price
}
