package com.company.xiaojiuwo.ui.order.entity.request

/**
 * 订单号
 */
data class OrderIdBean(val orderId: String = "")
