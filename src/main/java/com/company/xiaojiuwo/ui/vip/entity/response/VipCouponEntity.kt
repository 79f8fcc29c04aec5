/*
 * Holds a coupon's type and image value, both non-null strings.
 */
package com.company.xiaojiuwo.ui.vip.entity.response

data class VipCouponEntity(
    val couponType: String,
    val couponImage: String
)
