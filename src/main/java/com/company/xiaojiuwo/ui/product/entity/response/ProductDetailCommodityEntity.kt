package com.company.xiaojiuwo.ui.product.entity.response

import java.io.Serializable

/** 商品详情中的商品信息；qty 为当前门店库存 */
data class ProductDetailCommodityEntity(
    val commodityId: String = "",
    val commodityName: String = "",
    val commoditySize: String = "",
    val price: String = "",
    val originalPrice1: String = "",
    val proPrice: String = "",
    val astrictPriceApp: String = "",
    val commodityLabel: String = "",
    val commodityLabels: List<String>? = null,
    val detailsPhoto1: String = "",
    val carouselPhoto1: String = "",
    val frozenCount: String = "",
    val activityStock: String = "",
    var qty: String = "",
    var commodityNumber: String = "",
    val activityDescribes: List<String>? = null,
    val activityAbComms: List<GiveProductEntity>? = null,
    val rulesGiftComms: List<RulesGiftComm>? = null,
    val buyAGiveBNum: String = ""
) : Serializable
