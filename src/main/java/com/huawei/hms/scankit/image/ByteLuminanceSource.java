package com.huawei.hms.scankit.image;

/**
 * Grey values (one byte a pixel, row by row) of a rectangle (left, top, width, height) inside a
 * dataWidth x dataHeight image, optionally mirrored left to right.
 */
public class ByteLuminanceSource {
    private final byte[] data;
    private final int dataWidth;
    private final int left;
    private final int top;
    private final int width;
    private final int height;
    private final boolean reverseHorizontal;

    public ByteLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width,
                               int height, boolean reverseHorizontal) {
        if (left < 0 || top < 0 || width <= 0 || height <= 0 || left + width > dataWidth || top + height > dataHeight
                || data.length < dataWidth * dataHeight) {
            throw new IllegalArgumentException("crop " + left + "," + top + " " + width + "x" + height
                    + " outside " + dataWidth + "x" + dataHeight);
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.reverseHorizontal = reverseHorizontal;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The rectangle's grey values, width * height bytes. */
    public byte[] getMatrix() {
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            int row = (top + y) * dataWidth + left;
            if (reverseHorizontal) {
                for (int x = 0; x < width; x++) matrix[y * width + x] = data[row + width - 1 - x];
            } else {
                System.arraycopy(data, row, matrix, y * width, width);
            }
        }
        return matrix;
    }
}
