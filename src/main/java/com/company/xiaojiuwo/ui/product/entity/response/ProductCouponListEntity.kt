/*
 * Product coupon entry with its activity; acquiredNum and activity.totalAcquire are the only
 * mutable counts.
 */
package com.company.xiaojiuwo.ui.product.entity.response

/** 商品优惠券；notUseProvideQuantity 为剩余可领数量 */
data class ProductCouponListEntity(
    val notUseProvideQuantity: Int = 0,
    var acquiredNum: Int = 0,
    val activity: Activity = Activity()
) {
    data class Activity(val activityId: String = "", var totalAcquire: Int = 0, val name: String = "")
}
