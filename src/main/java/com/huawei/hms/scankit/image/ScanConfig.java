package com.huawei.hms.scankit.image;

/**
 * Scan settings shared by the image steps.
 */
public class ScanConfig {
    /** true: a crop goes to rotation as it is; false: the moiré filter smooths it first. */
    public static boolean disableMoireRemoval = false;
}
