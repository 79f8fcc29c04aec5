package com.company.xiaojiuwo.ui.coupon.entity.request

/**
 * 领取优惠券
 */
data class CouponACquireBean(val activityId: String = "")
