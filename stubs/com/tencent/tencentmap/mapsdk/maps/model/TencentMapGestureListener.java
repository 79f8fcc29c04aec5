// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener.
package com.tencent.tencentmap.mapsdk.maps.model;

public interface TencentMapGestureListener {
    boolean onFling(float velocityX, float velocityY);
}
