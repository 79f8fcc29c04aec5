package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 下单赠送的优惠券
 */
data class OrderCouponGiveEntity(val coupon: Boolean? = null, val couponAmt: String = "0")
