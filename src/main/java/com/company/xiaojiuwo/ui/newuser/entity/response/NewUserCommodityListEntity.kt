/*
 * New-user products response: background colour, activity photo, total page count and the
 * products, with prices kept as strings.
 */
package com.company.xiaojiuwo.ui.newuser.entity.response

/** 新人专享；column2 为页面背景色，count 为总页数 */
data class NewUserCommodityListEntity(
    val column2: String = "",
    val activityPhoto: String = "",
    val count: Int = 0,
    val commodityList: List<Commodity> = listOf()
) {
    data class Commodity(
        val commodityId: String = "",
        val commodityThumb: String = "",
        val commodityName: String = "",
        val commoditySize: String = "",
        val astrictPriceApp: String = "",
        val price: String = ""
    )
}
