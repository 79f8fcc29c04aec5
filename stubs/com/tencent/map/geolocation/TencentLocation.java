// Stand-in for Tencent Location SDK's com.tencent.map.geolocation.TencentLocation (a located fix).
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getDistrict();
}
