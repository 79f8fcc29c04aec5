/*
 * Coupon list response, shared by the claim center, my coupons and the claim call.
 */
package com.company.xiaojiuwo.ui.coupon.entity.response

/**
 * 优惠券活动
 */
data class CouponListEntity(val list: List<Activity> = listOf()) {
    /**
     * One coupon. activityId is used for claiming and code for opening my coupon detail.
     */
    data class Activity(
        val notUseProvideQuantity: Int = 0,
        val activityId: String = "",
        var acquiredNum: Int = 0,
        var totalAcquire: Int? = null,
        val name: String = "",
        val faceValue: String = "",
        val useRule: String = "",
        val endDate: String = "",
        val code: String = ""
    )
}
