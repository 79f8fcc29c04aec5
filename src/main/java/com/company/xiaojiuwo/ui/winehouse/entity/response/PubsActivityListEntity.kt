/*
 * Response for a pub page: its carousel images and its activities.
 */
package com.company.xiaojiuwo.ui.winehouse.entity.response

/** 酒馆轮播与活动 */
data class PubsActivityListEntity(
    val carouselList: MutableList<Carousel> = mutableListOf(),
    val activityList: List<Activity> = listOf()
) {
    /**
     * Also serves as the whole response of the activity-detail call.
     */
    data class Activity(val id: String = "", val name: String = "", val time: String = "")
}
