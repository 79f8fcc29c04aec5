package com.company.xiaojiuwo.ui.waitcomment.entity.request

/**
 * 发表评价：communityGrade 商品评分，merchantGrade 服务评分，logisticsGrade 配送评分；labels 以逗号分隔
 */
data class AddCommentBean(
    var communityGrade: String = "5.0",
    var merchantGrade: String = "5.0",
    var logisticsGrade: String = "5.0",
    var merchantId: String = "",
    var merchantName: String = "",
    var evaluate: String = "",
    var deliveryType: String = "",
    var orderId: String = "",
    var commodityName: String = "",
    var commodityId: String = "",
    var commodityPhoto: String = "",
    var evaluationContent: String = "",
    var labels: String = "",
    var userPhoto: String? = null
)
