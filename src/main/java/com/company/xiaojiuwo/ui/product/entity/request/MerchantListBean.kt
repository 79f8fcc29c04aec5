package com.company.xiaojiuwo.ui.product.entity.request

/** 附近有货门店 */
data class MerchantListBean(
    val shopCityId: String = "",
    val longitude: String = "",
    val latitude: String = "",
    val commodityId: String = ""
)
