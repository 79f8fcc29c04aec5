package com.company.xiaojiuwo.ui.product.entity.response

/**
 * 商品详情
 * isAddShop "1"：可添加到我的小店，"2"：已添加
 */
data class ProductDetailEntity(
    var isAddShop: String = "",
    val commodityInfo1: ProductDetailCommodityEntity = ProductDetailCommodityEntity(),
    val sizeList: List<Size> = listOf()
) {
    /** 规格 */
    data class Size(val commodityId: String = "", val commoditySize: String = "")
}
