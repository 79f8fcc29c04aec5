// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.Projection: a screen point to a map point
// around the camera target, at the Web Mercator scale of the camera's zoom (256 px tiles).
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Projection {
    private final TencentMap map;

    Projection(TencentMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        double dx = point.x - map.view.getWidth() / 2.0;
        double dy = point.y - map.view.getHeight() / 2.0;
        double latitude = camera.target.latitude - dy * degreesPerPixel * Math.cos(Math.toRadians(camera.target.latitude));
        return new LatLng(latitude, camera.target.longitude + dx * degreesPerPixel);
    }
}
