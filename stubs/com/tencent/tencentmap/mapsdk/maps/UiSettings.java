// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.UiSettings (flags kept, nothing drawn).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean rotate = true, tilt = true, scaleView = true;

    public boolean isRotateGesturesEnabled() { return rotate; }

    public void setRotateGesturesEnabled(boolean enabled) { rotate = enabled; }

    public boolean isTiltGesturesEnabled() { return tilt; }

    public void setTiltGesturesEnabled(boolean enabled) { tilt = enabled; }

    public boolean isScaleViewEnabled() { return scaleView; }

    public void setScaleViewEnabled(boolean enabled) { scaleView = enabled; }
}
