/*
 * Open base gesture listener: onFling returns false, and subclasses override what they need.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.map

import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener

/**
 * 地图手势监听，按需重写
 */
open class MapGestureListener : TencentMapGestureListener {
    override fun onFling(velocityX: Float, velocityY: Float): Boolean = false
}
