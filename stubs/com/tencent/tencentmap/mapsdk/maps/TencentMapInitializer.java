// Stand-in for Tencent Map SDK's com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer (privacy consent).
package com.tencent.tencentmap.mapsdk.maps;

public final class TencentMapInitializer {
    private TencentMapInitializer() {
    }

    public static void setAgreePrivacy(boolean agree) {
    }
}
