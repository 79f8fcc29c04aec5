package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 门店拼团活动（分页）
 */
data class GroupBuyBean(val shopId: String = "", val activityState: String = "1", val pageNo: Int = 0, val pageSize: Int = 10)
