package com.company.xiaojiuwo.ui.topay.entity.request

/**
 * 可用优惠券查询
 */
data class IfHasCouponBean(
    val pageNo: Int = 0,
    val pageSize: Int = 10,
    val shopId: String = "",
    val tran: Tran = Tran(),
    val userId: String = ""
)
