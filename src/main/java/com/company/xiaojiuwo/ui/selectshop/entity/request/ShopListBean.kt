package com.company.xiaojiuwo.ui.selectshop.entity.request

/**
 * shopCityId	门店城市ID
 * longitude	经度
 * latitude	纬度
 * merchantName	商家名称
 * type	搜索类型
 */
data class ShopListBean(
    var shopCityId: String,
    var longitude: Double = 0.0,
    var latitude: Double = 0.0,
    var merchantName: String = "",
    var type: String = "1"
)
