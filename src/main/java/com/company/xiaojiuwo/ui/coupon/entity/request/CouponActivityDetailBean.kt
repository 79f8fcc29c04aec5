package com.company.xiaojiuwo.ui.coupon.entity.request

/**
 * 优惠券活动详情
 */
data class CouponActivityDetailBean(val activityId: String = "")
