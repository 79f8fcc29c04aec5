package com.company.xiaojiuwo.ui.groupbuy.entity.response

/**
 * 拼团活动列表
 */
data class GroupBuyEntity(val totalPage: Int = 0, val list: List<Activity> = listOf()) {
    data class Activity(val activityId: String = "")
}
