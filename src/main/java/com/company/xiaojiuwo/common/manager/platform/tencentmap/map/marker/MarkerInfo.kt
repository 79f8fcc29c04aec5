package com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker

/**
 * 标记点：位置，图标（0 为默认图标）与透明度
 */
data class MarkerInfo(val latitude: Double, val longitude: Double, val icon: Int = 0, val alpha: Float = 1f)
