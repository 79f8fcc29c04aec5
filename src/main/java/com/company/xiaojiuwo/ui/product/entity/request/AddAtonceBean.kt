package com.company.xiaojiuwo.ui.product.entity.request

/**
 * 立即购买
 * commodityInfo 购买数量, commodityID 商品id, commodityOperationID 冰鲜斤数
 */
data class AddAtonceBean(
    val commodityInfo: String = "",
    val commodityID: String = "",
    val commodityOperationID: Int = 0
)
