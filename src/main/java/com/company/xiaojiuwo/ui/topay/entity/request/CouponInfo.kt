package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 订单使用的优惠：券码、名称、面额
 */
data class CouponInfo(val code: String = "", val name: String = "", val faceValue: String = "0")
