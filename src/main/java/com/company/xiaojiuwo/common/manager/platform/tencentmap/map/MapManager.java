/*
 * Static helpers over the Tencent map SDK: two camera moves that center a map on a latitude and
 * longitude, with a default or a given zoom and any exception swallowed, plus a pass-through of
 * the privacy consent flag to the SDK initializer.
 */
package com.company.xiaojiuwo.common.manager.platform.tencentmap.map;

import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class MapManager {
    /**
     * 移动位置
     */
    public static void moveCamera(TencentMap tencentMap, double lat, double lon) {
        // Zoom level 15 is the default used when callers give no zoom.
        moveCamera(tencentMap, lat, lon, 15);
    }

    /**
     * 移动位置
     */
    public static void moveCamera(TencentMap tencentMap, double lat, double lon, float zoom) {
        try {
            // Builds an absolute camera position rather than a relative move, passing zero for the
            // two camera values after zoom.
            tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), zoom, 0f, 0f)));
        } catch (Exception ex) {
            // A null map or an SDK failure is only printed, so the caller carries on without the
            // camera having moved.
            ex.printStackTrace();
        }
    }

    /**
     * 同意隐私协议
     */
    public static void setAgreePrivacy(boolean isAgree) {
        // Forwards the user's choice unchanged to the SDK's own consent setting.
        TencentMapInitializer.setAgreePrivacy(isAgree);
    }
}
