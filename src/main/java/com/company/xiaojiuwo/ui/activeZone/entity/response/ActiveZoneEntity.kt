/*
 * Holds one page of an activity zone's products together with the zone image.
 */
package com.company.xiaojiuwo.ui.activeZone.entity.response

/** 活动专区；count 为总页数 */
data class ActiveZoneEntity(
    val count: Int = 0,
    val activityPhoto: String = "",
    val commodityList: List<Commodity> = listOf()
) {
    /**
     * Every field has a default, so JSON keys that are missing keep these defaults.
     */
    data class Commodity(
        val commodityId: String = "",
        val commodityThumb: String = "",
        val commodityName: String = "",
        val commoditySize: String = "",
        val price: String = ""
    )
}
