// Stand-in for Tencent Location SDK's com.tencent.map.geolocation.TencentLocationRequest (callers pass null).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
