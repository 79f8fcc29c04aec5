/*
 * Keeps a growing list of points that callers read as an array, clear, or extend; a null array
 * passed in adds nothing.
 */
package com.huawei.hms.scankit.image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A decoded code's points (corners or finder points) in image coordinates.
 */
public class ScanResult {
    private final List<ScanPoint> points = new ArrayList<>();

    public ScanResult(ScanPoint... points) {
        addResultPoints(points);
    }

    public ScanPoint[] getResultPoints() {
        // Each call returns a fresh array, so changing it leaves the stored list untouched.
        return points.toArray(new ScanPoint[0]);
    }

    public void clearResultPoints() {
        points.clear();
    }

    public void addResultPoints(ScanPoint[] newPoints) {
        if (newPoints != null) points.addAll(Arrays.asList(newPoints));
    }
}
