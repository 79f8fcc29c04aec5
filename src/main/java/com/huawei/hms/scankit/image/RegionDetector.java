package com.huawei.hms.scankit.image;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the parts of a grey image that hold a code: the image is cut into square cells, a cell with
 * strong contrast (dark and light pixels) counts as textured, neighbouring textured cells form one
 * region, and each region's second moments give its angle and side lengths.
 */
public class RegionDetector {
    private static final int MIN_CONTRAST = 64;
    private static final int MIN_CELLS = 6;
    /** Sides at least this far apart make an elongated (bar) code. */
    private static final float LINEAR_RATIO = 1.8f;

    /** Found regions, largest first; only the largest unless multiple codes were asked for. */
    public List<ScanRegion> regions = new ArrayList<>();

    public void detect(boolean displayResult, byte[] data, int width, int height, int resultPointCallback,
                       boolean multipleBarcodes) {
        regions = new ArrayList<>();
        int s = Math.max(4, Math.min(width, height) / 32);
        int cw = (width + s - 1) / s, ch = (height + s - 1) / s;
        boolean[] textured = new boolean[cw * ch];
        for (int cy = 0; cy < ch; cy++) {
            for (int cx = 0; cx < cw; cx++) {
                int min = 255, max = 0;
                for (int y = cy * s; y < Math.min(height, cy * s + s); y++) {
                    for (int x = cx * s; x < Math.min(width, cx * s + s); x++) {
                        int v = data[y * width + x] & 0xff;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                }
                textured[cy * cw + cx] = max - min >= MIN_CONTRAST;
            }
        }
        // Textured cells up to two cells apart join one region, so a wide dark bar does not split a code.
        int[] label = new int[cw * ch];
        List<int[]> sizes = new ArrayList<>();
        int next = 0;
        for (int start = 0; start < textured.length; start++) {
            if (!textured[start] || label[start] != 0) continue;
            next++;
            List<Integer> stack = new ArrayList<>();
            stack.add(start);
            label[start] = next;
            double n = 0, sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
            int minX = cw, minY = ch, maxX = -1, maxY = -1;
            while (!stack.isEmpty()) {
                int cell = stack.remove(stack.size() - 1);
                int cx = cell % cw, cy = cell / cw;
                double px = (cx + 0.5) * s, py = (cy + 0.5) * s;
                n++;
                sx += px;
                sy += py;
                sxx += px * px;
                syy += py * py;
                sxy += px * py;
                minX = Math.min(minX, cx);
                maxX = Math.max(maxX, cx);
                minY = Math.min(minY, cy);
                maxY = Math.max(maxY, cy);
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        int nx = cx + dx, ny = cy + dy;
                        if (nx < 0 || ny < 0 || nx >= cw || ny >= ch) continue;
                        int other = ny * cw + nx;
                        if (textured[other] && label[other] == 0) {
                            label[other] = next;
                            stack.add(other);
                        }
                    }
                }
            }
            if (n < MIN_CELLS) continue;
            double mx = sx / n, my = sy / n;
            double m20 = sxx / n - mx * mx, m02 = syy / n - my * my, m11 = sxy / n - mx * my;
            double half = (m20 + m02) / 2, spread = Math.sqrt((m20 - m02) * (m20 - m02) / 4 + m11 * m11);
            float edgeWidth = (float) (Math.sqrt(12 * (half + spread)) + s);
            float edgeHeight = (float) (Math.sqrt(12 * Math.max(half - spread, 0)) + s);
            float angle = Math.round(Math.toDegrees(0.5 * Math.atan2(2 * m11, m20 - m02)));
            float left = minX * s, top = minY * s;
            float w = Math.min(width, (maxX + 1) * s) - left, h = Math.min(height, (maxY + 1) * s) - top;
            int type = edgeWidth >= LINEAR_RATIO * edgeHeight ? ScanRegion.TYPE_LINEAR : ScanRegion.TYPE_MATRIX;
            regions.add(new ScanRegion(type, left + w / 2, top + h / 2, w, h, angle, edgeWidth, edgeHeight));
            sizes.add(new int[]{(int) n, regions.size() - 1});
        }
        sizes.sort((a, b) -> b[0] - a[0]);
        List<ScanRegion> sorted = new ArrayList<>();
        for (int[] size : sizes) sorted.add(regions.get(size[1]));
        regions = multipleBarcodes || sorted.isEmpty() ? sorted : sorted.subList(0, 1);
    }
}
