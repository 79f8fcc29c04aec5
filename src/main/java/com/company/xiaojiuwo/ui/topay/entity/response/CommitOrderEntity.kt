package com.company.xiaojiuwo.ui.topay.entity.response

/**
 * 下单结果
 */
data class CommitOrderEntity(val orderId: String = "")
