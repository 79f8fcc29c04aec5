/*
 * Single-method callback, so a Kotlin lambda can be passed wherever this listener is expected.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener

import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean

/**
 * 定位完成回调；失败时 locationBean 为空值
 */
fun interface OnLocationCompleteListener {
    fun onLocationComplete(success: Boolean, locationBean: LocationBean)
}
