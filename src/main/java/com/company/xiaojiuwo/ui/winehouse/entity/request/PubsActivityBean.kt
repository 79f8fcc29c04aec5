package com.company.xiaojiuwo.ui.winehouse.entity.request

/** 酒馆活动详情 */
data class PubsActivityBean(val pubsActivityId: String = "")
