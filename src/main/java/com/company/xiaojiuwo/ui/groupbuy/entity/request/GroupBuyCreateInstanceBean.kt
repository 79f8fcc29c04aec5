package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 开团
 */
data class GroupBuyCreateInstanceBean(val activityId: String = "")
