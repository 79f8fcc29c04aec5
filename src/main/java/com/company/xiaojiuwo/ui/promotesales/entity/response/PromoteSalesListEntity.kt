/*
 * Promotion list response; Comm is Serializable so that it can be put into Intent extras and
 * fragment arguments, as the detail and pay screens do.
 */
package com.company.xiaojiuwo.ui.promotesales.entity.response

import java.io.Serializable

/**
 * 促销商品列表
 */
data class PromoteSalesListEntity(val list: List<Comm> = listOf()) {
    data class Comm(
        val commodityId: String = "",
        val commodityJoinActivityId: String = "",
        val carouselPhoto1: String = "",
        val activityPrice: String = "0",
        val commodityJoin: CommodityJoin = CommodityJoin()
    ) : Serializable

    /**
     * Must stay Serializable, because Comm holds it and is serialized whole.
     */
    data class CommodityJoin(val commodityName: String = "", val retailPrice: String = "0") : Serializable
}
