package com.company.xiaojiuwo.ui.groupbuyorder.entity.request

/**
 * 团购订单详情
 */
data class GroupOrderDetailBean(val orderId: String = "")
