package com.company.xiaojiuwo.ui.vip.entity.request

/** 生日特权查询；vipType "0" 年卡 */
data class VipBirthdayCouponCheckBean(var vipType: String = "0")
