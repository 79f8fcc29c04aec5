package com.company.xiaojiuwo.ui.product.entity.request

/** 添加商品到我的小店 */
data class AddUserShopCommBean(val commodityID: String = "")
