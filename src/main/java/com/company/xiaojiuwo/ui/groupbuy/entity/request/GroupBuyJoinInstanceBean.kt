package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 参团
 */
data class GroupBuyJoinInstanceBean(val instanceId: String = "")
