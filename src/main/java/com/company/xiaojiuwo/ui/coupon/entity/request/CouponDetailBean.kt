package com.company.xiaojiuwo.ui.coupon.entity.request

/**
 * 我的优惠券详情
 */
data class CouponDetailBean(val couponCode: String = "")
