package com.company.xiaojiuwo.ui.coupon.entity.response

/**
 * 优惠券详情：image 为 data URI
 */
data class CouponDetailEntity(
    val name: String = "",
    val use_rule: String = "",
    val begin_date: String = "",
    val end_date: String = "",
    val remark: String = "",
    val image: String = ""
)
