/*
 * Wraps the Tencent single-location request for callers, turning each outcome into one
 * onLocationComplete call with a success flag and a LocationBean. Missing permission, a location
 * without a city, and an exception raised while starting the request all report false with an
 * empty bean.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.location

import android.content.Context
import android.text.TextUtils
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.utils.LogUtils

object LocationManager {
    private const val TAG = "LocationManager"

    /**
     * 请求单次定位信息
     */
    fun startRequestSingleLocation(
        context: Context,
        onLocationCompleteListener: OnLocationCompleteListener,
    ) {
        try {
            // Checked first so the SDK is never asked for a location without permission.
            if (!PermisionManager.hasLocationPermissions(context)) {
                //没有定位权限
                onLocationCompleteListener.onLocationComplete(false, LocationBean())
                return
            }
            LocationChangeManager.startRequestTencentSingleLocation {
                LogUtils.d(TAG, it.toString())
                // Success is judged by city alone: isEmpty is true for null or empty text, and the
                // SDK error code is never checked, because LocationChangeManager forwards failed
                // fixes too.
                if (!TextUtils.isEmpty(it.city)) {
                    onLocationCompleteListener.onLocationComplete(
                        true,
                        LocationBean(
                            it.province,
                            it.city,
                            it.district,
                            it.latitude,
                            it.longitude,
                        )
                    )
                } else {
                    onLocationCompleteListener.onLocationComplete(false, LocationBean())
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            onLocationCompleteListener.onLocationComplete(false, LocationBean())
        }
    }

    /**
     * 设置用户同意隐私权限
     */
    fun setUserAgreePrivacy(isAgree: Boolean) {
        LocationChangeManager.setUserAgreePrivacy(isAgree)
    }

}
