package com.company.xiaojiuwo.ui.product.entity.request

import com.company.xiaojiuwo.common.manager.ShopInfoManager

/** 商品详情：当前门店的价格与库存 */
data class ProductDetailBean(val commodityId: String = "", val shopId: String = ShopInfoManager.getShopId())
