package com.company.xiaojiuwo.ui.home.entity.request

/** 活动商品：门店、活动与活动分类 */
data class HomeLifeBean(
    var shopId: String = "",
    var activityId: String = "",
    var activityClassifyId: String = ""
)
