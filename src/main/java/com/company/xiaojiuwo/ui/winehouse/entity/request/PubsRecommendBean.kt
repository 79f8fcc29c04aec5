package com.company.xiaojiuwo.ui.winehouse.entity.request

/** 酒馆推荐商品 */
data class PubsRecommendBean(val pubsId: String = "", val currentPage: Int = 1)
