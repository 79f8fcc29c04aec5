/*
 * Holds one true/false value per pixel in a row-major array, with bounds-checked reads.
 */
package com.huawei.hms.scankit.image;

/**
 * A binarized image: get(x, y) is true for a dark (black) pixel.
 */
public class BitGrid {
    private final int width;
    private final int height;
    private final boolean[] bits;

    public BitGrid(int width, int height) {
        this.width = width;
        this.height = height;
        // Every pixel starts false, because Java fills a new boolean array with false.
        this.bits = new boolean[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean get(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) throw new IndexOutOfBoundsException(x + "," + y);
        // Example: with width 10, (3, 2) reads index 2*10+3 = 23. The check above makes an
        // out-of-range x throw instead of reading from the next row.
        return bits[y * width + x];
    }
}
