package com.company.xiaojiuwo.ui.winehouse.entity.request

/** 酒馆 */
data class PubsBean(val pubsId: String = "")
