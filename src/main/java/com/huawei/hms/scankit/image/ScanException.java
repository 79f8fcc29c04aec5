package com.huawei.hms.scankit.image;

/**
 * A region that cannot be scanned (e.g. a crop with no pixels).
 */
public class ScanException extends Exception {
    private ScanException(String message) {
        super(message);
    }

    public static ScanException create(String message) {
        return new ScanException(message);
    }
}
