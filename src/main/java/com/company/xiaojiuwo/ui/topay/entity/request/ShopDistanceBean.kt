package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 收货地址坐标
 */
data class ShopDistanceBean(val longitude: String = "", val latitude: String = "")
