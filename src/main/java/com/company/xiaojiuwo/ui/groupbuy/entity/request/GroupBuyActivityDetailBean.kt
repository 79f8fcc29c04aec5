package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 拼团活动详情
 */
data class GroupBuyActivityDetailBean(val activityId: String = "")
