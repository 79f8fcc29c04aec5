// Stand-in for HMS Scan Kit's com.huawei.hms.hmsscankit.ScanUtil. Scanning needs the camera, a device
// absent here: startScan opens no scan screen, so no scan result ever comes back; it answers NO_CAMERA.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public final class ScanUtil {
    public static final int NO_CAMERA = -1;

    private ScanUtil() {
    }

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        return NO_CAMERA;
    }
}
