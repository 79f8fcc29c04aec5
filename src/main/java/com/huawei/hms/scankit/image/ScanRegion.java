package com.huawei.hms.scankit.image;

/**
 * A part of the image that holds a code: its axis-aligned box (center, width, height), the sides
 * (edgeWidth along the code's long axis, edgeHeight across it) of its turned rectangle, and the
 * angle in degrees by which turning the image counter-clockwise lays the long axis horizontally.
 * ScanImageUtils.prepareCrop fills the crop fields and regionImage.
 */
public class ScanRegion {
    /** A square (two-dimensional) code, read without turning. */
    public static final int TYPE_MATRIX = 0;
    /** An elongated (one-dimensional, bar) code. */
    public static final int TYPE_LINEAR = 1;

    private final int type;
    private final float centerX;
    private final float centerY;
    private final float width;
    private final float height;
    private final float angle;
    private final float edgeWidth;
    private final float edgeHeight;

    public float maxEdge;
    public float minEdge;
    public float maxSize;
    public int cropLeft;
    public int cropTop;
    public int cropWidth;
    public int cropHeight;
    public float[] rotateParams = new float[5];
    public int offsetLeft;
    public int offsetTop;
    public ScanImage regionImage;

    public ScanRegion(int type, float centerX, float centerY, float width, float height, float angle,
                      float edgeWidth, float edgeHeight) {
        this.type = type;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.angle = angle;
        this.edgeWidth = edgeWidth;
        this.edgeHeight = edgeHeight;
    }

    public int getType() { return type; }

    public float getCenterX() { return centerX; }

    public float getCenterY() { return centerY; }

    public float getWidth() { return width; }

    public float getHeight() { return height; }

    public float getLeft() { return centerX - width / 2; }

    public float getTop() { return centerY - height / 2; }

    public float getAngle() { return angle; }

    public float getEdgeWidth() { return edgeWidth; }

    public float getEdgeHeight() { return edgeHeight; }

    @Override
    public String toString() {
        return "ScanRegion{type=" + type + ", center=" + centerX + "," + centerY + ", " + width + "x" + height
                + ", angle=" + angle + ", edges=" + edgeWidth + "x" + edgeHeight + "}";
    }
}
