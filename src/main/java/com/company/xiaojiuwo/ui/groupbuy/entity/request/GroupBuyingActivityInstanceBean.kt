package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 活动下可参加的拼团
 */
data class GroupBuyingActivityInstanceBean(val activityId: String = "")
