/*
 * Bargain activity list response shown by CutActiveActivity.
 */
package com.company.xiaojiuwo.ui.cutprice.entity.response

/**
 * 砍价活动列表
 */
data class CutActiveEntity(val datas: List<Datas> = listOf()) {
    /**
     * One activity. activityId and skuId are passed on when its detail is opened.
     */
    data class Datas(
        val activityId: String = "",
        val skuId: String = "",
        val commActivityPhoto: String = "",
        val commActivityName: String = "",
        val commName: String = "",
        val commFloorPrice: String = "",
        val commOriginalPrice: String = "",
        val browseNum: String = ""
    )
}
