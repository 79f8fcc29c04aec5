package com.company.xiaojiuwo.ui.order.entity.request

/**
 * 订单列表：state 为空时查全部
 */
data class OrderListBean(val state: String = "", val pageNo: Int = 0, val pageSize: Int = 10, val orderType: String = "")
