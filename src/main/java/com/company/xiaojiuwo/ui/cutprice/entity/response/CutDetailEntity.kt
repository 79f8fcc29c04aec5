package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 砍价活动详情；commModel 为当前用户在此活动的砍价订单（未参与时服务端返回 null）
 */
data class CutDetailEntity(
    val commModel: CommModel = CommModel(),
    val isUserId: String = "",
    val endTime: String = "",
    val beginTime: String = "",
    val activityId: String = "",
    val skuId: String = "",
    val commActivityPhoto: String = "",
    val commActivityName: String = "",
    val unitPrice: String = "0",
    val floorPrice: String = "0",
    val powerFrequency: String = "0",
    val commNum: String = "0",
    val detailsPhoto1: String = "",
    val detailsPhoto2: String = "",
    val detailsPhoto3: String = "",
    val detailsPhoto4: String = "",
    val detailsPhoto5: String = ""
)
