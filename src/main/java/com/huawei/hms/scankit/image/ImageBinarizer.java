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
}
