// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    LatLng position;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    /**
     * Ignores its value, unlike the SDK.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        return this;
    }
}
