package com.huawei.hms.scankit.image;

/**
 * A grey image to scan, read through its binarizer.
 */
public class ScanImage {
    private final ImageBinarizer binarizer;

    public ScanImage(ImageBinarizer binarizer) {
        this.binarizer = binarizer;
    }

    public int getWidth() {
        return binarizer.getLuminanceSource().getWidth();
    }

    public int getHeight() {
        return binarizer.getLuminanceSource().getHeight();
    }

    public ImageBinarizer getBinarizer() {
        return binarizer;
    }

    /** The rectangle (left, top, width, height) of this image as a new image. */
    public ScanImage crop(int left, int top, int width, int height) {
        byte[] matrix = binarizer.getLuminanceSource().getMatrix();
        return new ScanImage(new ImageBinarizer(
                new ByteLuminanceSource(matrix, getWidth(), getHeight(), left, top, width, height, false)));
    }
}
