/*
 * Gets a single fresh device location from the Tencent location SDK and hands it to a Kotlin
 * callback. Each request registers its own listener with the SDK on the main looper. When that
 * listener fires, it installs its callback as the shared locationChangeListener and then routes
 * the result through the object's own onLocationChanged, which calls the shared listener. Privacy
 * consent is passed straight to the SDK's static setter.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.location

import android.os.Looper
import android.util.Log
import com.company.xiaojiuwo.App
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager

object LocationChangeManager : TencentLocationListener {
    private const val TAG: String = "LocationChangeManager"
    /**
     * Created on first use from the application context, so App.context must be ready before any
     * request.
     */
    val mLocationManager: TencentLocationManager by lazy {
        // 获取 TencentLocationManager 实例。
        TencentLocationManager.getInstance(App.context)
    }
    /**
     * Replaced whenever a result arrives or setOnLocationChangeListener is called.
     */
    var locationChangeListener: ((TencentLocation) -> Unit)? = null

    /**
     * 腾讯地图请求单次定位信息
     */
    fun startRequestTencentSingleLocation(locationChangeListener: (TencentLocation) -> Unit) {
        // Each request answers through its own listener, set as the shared one when its result
        // arrives, so a second request made before the first result does not take it over.
        mLocationManager.requestSingleFreshLocation(
            null,
            object : TencentLocationListener by this {
                override fun onLocationChanged(p0: TencentLocation?, p1: Int, p2: String?) {
                    setOnLocationChangeListener {
                        Log.d(TAG, it.toString())
                        locationChangeListener.invoke(it)
                    }
                    this@LocationChangeManager.onLocationChanged(p0, p1, p2)
                }
            }, Looper.getMainLooper()
        )
    }

    override fun onLocationChanged(p0: TencentLocation?, p1: Int, p2: String?) {
        // Success (code 0) and failure take the same path: any non-null location goes to the
        // shared listener, and a null one reaches no listener.
        if (p1 == 0) {
            // 定位成功
            p0?.run {
                locationChangeListener?.invoke(this)
            }
        } else {
            //定位失败
            p0?.run {
                locationChangeListener?.invoke(this)
            }
        }
    }

    fun setOnLocationChangeListener(locationChangeListener: (TencentLocation) -> Unit) {
        this.locationChangeListener = locationChangeListener
    }

    fun setUserAgreePrivacy(isAgree: Boolean) {
        TencentLocationManager.setUserAgreePrivacy(isAgree)
    }

    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

    }

}
