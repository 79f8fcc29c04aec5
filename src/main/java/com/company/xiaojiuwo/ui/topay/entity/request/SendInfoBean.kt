package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 配送规则：门店为空时取购物车商品所在门店
 */
data class SendInfoBean(val userId: String = "", val shopId: String = "", val distance: String = "0")
