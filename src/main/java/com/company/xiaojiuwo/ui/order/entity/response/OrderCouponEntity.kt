package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 订单优惠：名称与金额
 */
data class OrderCouponEntity(val coupon: String = "", val price: String = "0")
