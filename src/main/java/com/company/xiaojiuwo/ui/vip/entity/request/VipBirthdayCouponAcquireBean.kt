package com.company.xiaojiuwo.ui.vip.entity.request

/** 领取生日特权优惠券 */
data class VipBirthdayCouponAcquireBean(var userId: String = "", var vipType: String = "0")
