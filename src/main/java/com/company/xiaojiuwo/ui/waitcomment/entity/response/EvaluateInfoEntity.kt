package com.company.xiaojiuwo.ui.waitcomment.entity.response

/**
 * 订单评价信息：isEvaluate "1" 已评价
 */
data class EvaluateInfoEntity(
    val logisticsGrade: String = "5.0",
    val merchantId: String = "",
    val merchantGrade: String = "",
    val merchantName: String = "",
    val isEvaluate: String = "0",
    val deliveryType: String = ""
)
