package com.company.xiaojiuwo.ui.topay.entity.response

import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

/**
 * 地址与门店距离：isBeyond "1" 超出配送范围
 */
data class ShopDistanceEntity(val isBeyond: String = "0", val shopList: List<ShopEntity> = listOf(), val distance: String = "")
