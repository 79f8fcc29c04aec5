/*
 * Available-coupon response whose field names are kept in snake_case, matching the coupon JSON.
 */
package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 可用优惠券
 */
data class IfHasCouponEntity(val coupons: List<Coupon> = listOf()) {
    /**
     * face_value is a Double here, while the order request stores it as a String.
     */
    data class Coupon(
        val code: String = "",
        val name: String = "",
        val face_value: Double = 0.0,
        val activity_id: String = "",
        val begin_date: String = "",
        val end_date: String = ""
    )
}
