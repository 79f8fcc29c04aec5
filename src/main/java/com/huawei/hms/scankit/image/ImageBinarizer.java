package com.huawei.hms.scankit.image;

/**
 * Turns a luminance source into black and white: a pixel darker than the image's mean grey is black.
 */
public class ImageBinarizer {
    private final ByteLuminanceSource source;

    public ImageBinarizer(ByteLuminanceSource source) {
        this.source = source;
    }

    public ByteLuminanceSource getLuminanceSource() {
        return source;
    }

    public BitGrid getBlackMatrix() {
        byte[] matrix = source.getMatrix();
        long sum = 0;
        for (byte b : matrix) sum += b & 0xff;
        int mean = (int) (sum / matrix.length);
        BitGrid grid = new BitGrid(source.getWidth(), source.getHeight());
        for (int i = 0; i < matrix.length; i++) {
            if ((matrix[i] & 0xff) < mean) grid.set(i % source.getWidth(), i / source.getWidth());
        }
        return grid;
    }
}
