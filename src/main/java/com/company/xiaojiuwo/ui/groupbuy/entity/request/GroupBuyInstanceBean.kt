package com.company.xiaojiuwo.ui.groupbuy.entity.request

/**
 * 门店进行中的拼团
 */
data class GroupBuyInstanceBean(val shopId: String = "", val activityId: String = "", val pageNo: Int = 0, val pageSize: Int = 10)
