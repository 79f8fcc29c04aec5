package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 订单列表中的赠品
 */
data class OrderGiveEntity(val itemTitle: String = "", val quantity: String = "", val skuId: String = "")
