package com.company.xiaojiuwo.ui.selectshop.entity.response

/** 城市的门店，按距离由近到远 */
data class ShopListEntity(var shopList: List<ShopEntity> = emptyList())
