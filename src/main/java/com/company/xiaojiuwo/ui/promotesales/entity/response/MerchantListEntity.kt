package com.company.xiaojiuwo.ui.promotesales.entity.response

import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopEntity

/**
 * 可自提门店
 */
data class MerchantListEntity(val shopList: MutableList<ShopEntity> = mutableListOf())
