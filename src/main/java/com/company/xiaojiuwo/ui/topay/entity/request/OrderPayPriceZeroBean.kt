package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 零元支付
 */
data class OrderPayPriceZeroBean(val orderId: String = "")
