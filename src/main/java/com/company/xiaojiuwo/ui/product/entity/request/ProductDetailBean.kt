package com.company.xiaojiuwo.ui.product.entity.request

import com.company.xiaojiuwo.common.manager.ShopInfoManager

/** 商品详情或评价：商品与当前门店 */
data class ProductDetailBean(val commodityId: String = "", val shopId: String = ShopInfoManager.getShopId())
