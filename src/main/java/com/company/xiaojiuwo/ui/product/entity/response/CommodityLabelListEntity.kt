/*
 * Filter label response: each entry pairs a value with the label shown.
 */
package com.company.xiaojiuwo.ui.product.entity.response

/** 商品标签（筛选） */
data class CommodityLabelListEntity(val commodityLabelList: List<CommodityLabel> = listOf()) {
    data class CommodityLabel(val value: String = "", val label: String = "")
}
