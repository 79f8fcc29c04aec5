package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 砍价订单：state 1 砍价中，2 待付款，3 已付款；column1 1 活动进行中，2 已砍至底价，3 已结束
 */
data class CommModel(
    val activityId: String = "",
    val skuId: String = "",
    val orderId: String = "",
    val state: String = "1",
    val column1: String = "1",
    val column2: String = "",
    val imageUrl: String = "",
    val wxAvatarUrl: String = "",
    val userName: String = "",
    val userMobile: String = "",
    val helpTimes: String = "0",
    val unitPrice: String = "0",
    val realTimePrice: String = "0",
    val floorPrice: String = "0",
    val powerFrequency: String = "0",
    val commNum: String = "0",
    val createTime: Long = 0,
    val expirationTime: Long = 0,
    val expiration_time: String = "",
    val changeTime: Long = 0,
    val activityHelpRecordList: List<ActivityHelpRecord>? = null,
    val detailsPhoto1: String = "",
    val detailsPhoto2: String = "",
    val detailsPhoto3: String = "",
    val detailsPhoto4: String = "",
    val detailsPhoto5: String = ""
)
