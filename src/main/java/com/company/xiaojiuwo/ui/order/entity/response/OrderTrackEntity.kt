/*
 * Delivery track response: predicted time, route steps, courier position, and station and
 * consignee coordinates as strings.
 */
package com.company.xiaojiuwo.ui.order.entity.response

/**
 * 订单配送轨迹
 */
data class OrderTrackEntity(
    val predictTime: String? = null,
    val carrierRouteList: List<TrackEntity> = listOf(),
    val latitude: String? = null,
    val longitude: String? = null,
    val stationLatitude: String = "0",
    val stationLongitude: String = "0",
    val consigneeLatitude: String = "0",
    val consigneeLongitude: String = "0"
) {
    /**
     * One route step.
     */
    data class TrackEntity(val occurredAtDate: String = "", val stateMsg: String = "")
}
