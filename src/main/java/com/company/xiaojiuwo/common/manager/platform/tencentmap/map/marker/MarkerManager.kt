/*
 * Turns each MarkerInfo into a map marker with its position, icon resource and alpha, and removes
 * markers again. addMarkers returns the markers in input order, and callers must keep that list to
 * pass to removeMarkers later.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker

import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

/**
 * 地图标记的添加与移除
 */
object MarkerManager {

    /**
     * A new bitmap descriptor is built from the resource for every marker.
     */
    fun addMarker(tencentMap: TencentMap, markerInfo: MarkerInfo): Marker = tencentMap.addMarker(
        MarkerOptions(LatLng(markerInfo.latitude, markerInfo.longitude))
            .icon(BitmapDescriptorFactory.fromResource(markerInfo.iconRes))
            .alpha(markerInfo.alpha)
    )

    fun addMarkers(tencentMap: TencentMap, markerInfoList: List<MarkerInfo>): List<Marker> =
        markerInfoList.map { addMarker(tencentMap, it) }

    /** 从地图移除 */
    fun removeMarkers(markers: List<Marker>) = markers.forEach { it.remove() }
}
