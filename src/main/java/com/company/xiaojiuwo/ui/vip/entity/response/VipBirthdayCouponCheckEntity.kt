package com.company.xiaojiuwo.ui.vip.entity.response

/** 是否可领生日特权 */
data class VipBirthdayCouponCheckEntity(var birthdayCoupon: Boolean = false)
