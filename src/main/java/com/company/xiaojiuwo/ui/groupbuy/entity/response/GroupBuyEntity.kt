/*
 * One page of group-buy activities together with the total page count. GroupBuyAdapter renders
 * each Activity.
 */
package com.company.xiaojiuwo.ui.groupbuy.entity.response

/**
 * 拼团活动列表
 */
data class GroupBuyEntity(val totalPage: Int = 0, val list: List<Activity> = listOf()) {
    /**
     * Prices are kept as strings and shown as received.
     */
    data class Activity(
        val activityId: String = "",
        val commodityName: String = "",
        val thumbPhoto: String = "",
        val activityPrice: String = "0",
        val commodityPrice: String = "0",
        val personCount: Int = 0
    )
}
