// Stand-in for HMS Scan Kit's native image routines (com.huawei.hms.scankit.util.LoadOpencvJNIUtil, OpenCV
// through JNI), in plain Java: a moiré filter and a rotation of grey images (one byte a pixel, row by row).
package com.huawei.hms.scankit.util;

public final class LoadOpencvJNIUtil {
    private LoadOpencvJNIUtil() {
    }

    /** Smooths the screen's fine interference pattern with a 3x3 Gaussian (1 2 1) blur; edges repeat. */
    public static byte[] removeMoirePattern(byte[] data, int height, int width) {
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sum = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int px = Math.min(Math.max(x + dx, 0), width - 1), py = Math.min(Math.max(y + dy, 0), height - 1);
                        sum += (data[py * width + px] & 0xff) * (2 - Math.abs(dx)) * (2 - Math.abs(dy));
                    }
                }
                out[y * width + x] = (byte) ((sum + 8) / 16);
            }
        }
        return out;
    }

    /**
     * Turns the srcWidth x srcHeight image counter-clockwise by angle degrees about its center, scaled,
     * into a dstWidth x dstHeight image with the same center (as OpenCV's getRotationMatrix2D with
     * warpAffine); bilinear sampling, white where nothing of the source falls.
     */
    public static byte[] imageRotate(byte[] data, int srcHeight, int srcWidth, int dstHeight, int dstWidth,
                                     float angle, double scale) {
        byte[] out = new byte[dstWidth * dstHeight];
        double a = Math.toRadians(angle), cos = Math.cos(a) / scale, sin = Math.sin(a) / scale;
        double scx = srcWidth / 2.0, scy = srcHeight / 2.0, dcx = dstWidth / 2.0, dcy = dstHeight / 2.0;
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                double dx = x + 0.5 - dcx, dy = y + 0.5 - dcy;
                double sx = dx * cos - dy * sin + scx - 0.5, sy = dx * sin + dy * cos + scy - 0.5;
                int x0 = (int) Math.floor(sx), y0 = (int) Math.floor(sy);
                double fx = sx - x0, fy = sy - y0;
                double v = (1 - fx) * (1 - fy) * pixel(data, srcWidth, srcHeight, x0, y0)
                        + fx * (1 - fy) * pixel(data, srcWidth, srcHeight, x0 + 1, y0)
                        + (1 - fx) * fy * pixel(data, srcWidth, srcHeight, x0, y0 + 1)
                        + fx * fy * pixel(data, srcWidth, srcHeight, x0 + 1, y0 + 1);
                out[y * dstWidth + x] = (byte) Math.round(v);
            }
        }
        return out;
    }

    private static int pixel(byte[] data, int width, int height, int x, int y) {
        return x < 0 || y < 0 || x >= width || y >= height ? 255 : data[y * width + x] & 0xff;
    }
}
