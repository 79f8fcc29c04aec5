// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor (a marker icon).
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    public final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
