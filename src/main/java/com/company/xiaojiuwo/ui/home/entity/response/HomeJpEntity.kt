/*
 * Response of FindViewModel's commodity call: the activity's categories, its header photo and its
 * commodities, all empty by default.
 */
package com.company.xiaojiuwo.ui.home.entity.response

/** 活动：分类、头图与商品 */
data class HomeJpEntity(val activity: Activity = Activity()) {
    data class Activity(
        val activityList: List<ActivityX> = listOf(),
        val activityPhoto: String = "",
        val commodityList: List<Commodity> = listOf()
    ) {
        /**
         * One category of the activity, given by id and name.
         */
        data class ActivityX(val id: String = "", val name: String = "")
        data class Commodity(
            val commodityId: String = "",
            val commodityName: String = "",
            val commoditySize: String = "",
            val commodityThumb: String = "",
            val price: String = ""
        )
    }
}
