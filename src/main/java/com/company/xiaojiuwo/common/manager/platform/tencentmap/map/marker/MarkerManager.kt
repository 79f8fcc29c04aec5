package com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker

import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions

/**
 * 地图标记点的添加与移除
 */
object MarkerManager {

    fun addMarker(map: TencentMap, info: MarkerInfo): Marker {
        val options = MarkerOptions(LatLng(info.latitude, info.longitude)).alpha(info.alpha)
        if (info.icon != 0) options.icon(BitmapDescriptorFactory.fromResource(info.icon))
        return map.addMarker(options)
    }

    fun addMarkers(map: TencentMap, list: List<MarkerInfo>): List<Marker> = list.map { addMarker(map, it) }

    fun removeMarkers(list: List<Marker>) = list.forEach { it.remove() }
}
