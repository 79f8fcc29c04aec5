// Stand-in for Tencent Location SDK's com.tencent.map.geolocation.TencentLocationManager.
// The device's position is a setting: system properties location.latitude, location.longitude,
// location.province, location.city, location.district. With no latitude/longitude set, the fix
// fails with ERROR_UNKNOWN (404) and an empty location, as a device without a fix answers.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Only the single-fix request does work: it ignores its request argument and never runs the
 * device's positioning as the SDK does, and the privacy flag is dropped, so a fix is answered
 * whether or not it was set.
 */
public class TencentLocationManager {
    public static final int ERROR_UNKNOWN = 404;
    private static TencentLocationManager instance;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
    }

    /** Answers once, posted to the looper's thread; returns 0 (request accepted). */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        final String lat = System.getProperty("location.latitude");
        final String lon = System.getProperty("location.longitude");
        final boolean set = lat != null && lon != null && !lat.isEmpty() && !lon.isEmpty();
        final Fix fix = set ? new Fix(Double.parseDouble(lat), Double.parseDouble(lon),
                System.getProperty("location.province", ""), System.getProperty("location.city", ""),
                System.getProperty("location.district", "")) : new Fix(0, 0, "", "", "");
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(fix, set ? 0 : ERROR_UNKNOWN, set ? "OK" : "no location set");
            }
        });
        return 0;
    }

    private static final class Fix implements TencentLocation {
        private final double latitude, longitude;
        private final String province, city, district;

        Fix(double latitude, double longitude, String province, String city, String district) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
        }

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }

        public String getProvince() { return province; }

        public String getCity() { return city; }

        public String getDistrict() { return district; }

        @Override
        public String toString() {
            return "TencentLocation{" + latitude + "," + longitude + " " + province + city + district + "}";
        }
    }
}
