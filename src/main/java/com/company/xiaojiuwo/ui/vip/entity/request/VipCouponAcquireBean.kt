package com.company.xiaojiuwo.ui.vip.entity.request

/** 领取会员优惠券 */
data class VipCouponAcquireBean(var couponType: String = "")
