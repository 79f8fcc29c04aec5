package com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker

import com.company.xiaojiuwo.config.Constant

/**
 * 地图标记：位置、图标与透明度
 */
data class MarkerInfo(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val iconRes: Int = Constant.MARKER_ICON_RES_DEFAULT,
    val alpha: Float = Constant.MARKER_ALPHA_DEFAULT
)
