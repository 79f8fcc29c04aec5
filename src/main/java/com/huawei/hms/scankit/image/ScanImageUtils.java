/*
 * Finds barcode regions in a grayscale image and prepares an upright crop of each for decoding,
 * then maps decoded corner points back to full-image coordinates. decodeRegions runs a
 * RegionDetector over the raw luminance bytes; prepareCrop then fixes a crop box on a ScanRegion,
 * and rotateCrop cleans and rotates that crop, storing the rotation parameters, offsets and final
 * regionImage on the same region. Later computeCorners tightens a result's corners to a band of
 * rows, and mapPoints with restorePoint undo scale, offset, rotation and crop in that order. The
 * ScanRegion is the state these steps share, so prepareCrop must run before points are mapped
 * through it.
 */
package com.huawei.hms.scankit.image;

import com.huawei.hms.scankit.util.LoadOpencvJNIUtil;

import java.util.List;

public class ScanImageUtils {
    /**
     * Replaced by a new detector on every decodeRegions call.
     */
    private static RegionDetector decoder;
    /**
     * Holds the crop made by the latest prepareCrop call.
     */
    private static ScanImage croppedImage;

    public static List<ScanRegion> decodeRegions(boolean displayResult, ScanImage image,
                                         int resultPointCallback, boolean multipleBarcodes) {
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        byte[] data = image.getBinarizer().getLuminanceSource().getMatrix();
        decoder = new RegionDetector();
        decoder.detect(displayResult, data, imageWidth, imageHeight, resultPointCallback,
                multipleBarcodes);
        // The region list is whatever detect left on the detector.
        return decoder.regions;
    }

    public static boolean prepareCrop(boolean displayResult, ScanImage image, ScanRegion barcodeRegion) throws ScanException {
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();
        float left = barcodeRegion.getCenterX();
        float top = barcodeRegion.getCenterY();
        float width = barcodeRegion.getWidth();
        float height = barcodeRegion.getHeight();
        float orientation;
        // Despite the names, the array holds the region's center x, center y, width and height.
        float[] touchPointsF = {left, top, width, height};

        // Crop box is centered on the region center and clamped at 0, e.g. center (100,80) with
        // size 60x40 gives cropLeft 70 and cropTop 60; type 11 and matrix regions are not rotated.
        if (displayResult) {
            barcodeRegion.maxEdge = Math.max(barcodeRegion.getEdgeWidth(), barcodeRegion.getEdgeHeight());
            barcodeRegion.minEdge = Math.min(barcodeRegion.getEdgeWidth(), barcodeRegion.getEdgeHeight());

            orientation = barcodeRegion.getAngle();
            if (barcodeRegion.getType() == 11 || barcodeRegion.getType() == ScanRegion.TYPE_MATRIX) {
                orientation = 0;
            }
            barcodeRegion.maxSize = Math.max(touchPointsF[2], touchPointsF[3]);
            barcodeRegion.cropLeft = (int) Math.max((touchPointsF[0] - touchPointsF[2] * 0.5), 0);
            barcodeRegion.cropTop = (int) Math.max((touchPointsF[1] - touchPointsF[3] * 0.5), 0);
        } else {
            orientation = barcodeRegion.getAngle();
            barcodeRegion.maxSize = Math.max(touchPointsF[2], touchPointsF[3]);
            // Here the region's own left and top are used, with its angle kept.
            barcodeRegion.cropLeft = (int) barcodeRegion.getLeft();
            barcodeRegion.cropTop = (int) barcodeRegion.getTop();
        }

        // Width and height are clipped at the image edge, e.g. image width 120 and cropLeft 70
        // with width 60 gives min(50, 60) = 50.
        barcodeRegion.cropWidth = Math.min(imageWidth - barcodeRegion.cropLeft, (int) touchPointsF[2]);
        barcodeRegion.cropHeight = Math.min(imageHeight - barcodeRegion.cropTop, (int) touchPointsF[3]);
        // A box starting at or past the right or bottom edge leaves nothing to crop, so the call
        // fails instead.
        if (barcodeRegion.cropWidth <= 0 || barcodeRegion.cropHeight <= 0) {
            throw ScanException.create("crop_w <= 0 || crop_h <= 0");
        }
        croppedImage = image.crop(barcodeRegion.cropLeft, barcodeRegion.cropTop, barcodeRegion.cropWidth,
                barcodeRegion.cropHeight);


        rotateCrop(croppedImage, orientation, barcodeRegion, touchPointsF);
        return true;
    }

    private static void rotateCrop(ScanImage image, float orientation, ScanRegion barcodeRegion,
                                   float[] touchPointsF) {
        // Size of the box that holds the crop after rotation, e.g. a 50x40 crop at 90 degrees
        // gives dstWidth 40 and dstHeight 50.
        float o = (float) Math.toRadians(orientation);
        int dstHeight =
                (int) ((barcodeRegion.cropWidth * Math.abs(Math.sin(o)) + barcodeRegion.cropHeight * Math.abs(Math.cos(o))));
        int dstWidth =
                (int) ((barcodeRegion.cropHeight * Math.abs(Math.sin(o)) + barcodeRegion.cropWidth * Math.abs(Math.cos(o))));
        // rotation center, padding added by the rotation and the angle in radians
        barcodeRegion.rotateParams[0] = dstWidth * 0.5f;
        barcodeRegion.rotateParams[1] = dstHeight * 0.5f;
        // Padding is half the growth on each axis, so it can be subtracted back in restorePoint.
        barcodeRegion.rotateParams[2] = (dstWidth - barcodeRegion.cropWidth) * 0.5f;
        barcodeRegion.rotateParams[3] = (dstHeight - barcodeRegion.cropHeight) * 0.5f;
        barcodeRegion.rotateParams[4] = o;
        byte[] data;

        // Moire removal runs unless disabled in ScanConfig; the native call takes height before
        // width.
        if (ScanConfig.disableMoireRemoval) {
            data = image.getBinarizer().getLuminanceSource().getMatrix();
        } else {
            data = LoadOpencvJNIUtil.removeMoirePattern(image.getBinarizer().getLuminanceSource().getMatrix(),
                    barcodeRegion.cropHeight, barcodeRegion.cropWidth);
        }
        // With no rotation the cleaned crop is the region image itself and the offsets are zero.
        if (orientation == 0) {
            barcodeRegion.offsetLeft = 0;
            barcodeRegion.offsetTop = 0;
            ByteLuminanceSource source = new ByteLuminanceSource(data, barcodeRegion.cropWidth, barcodeRegion.cropHeight, 0, 0,
                    barcodeRegion.cropWidth, barcodeRegion.cropHeight, false);
            ImageBinarizer bc = new ImageBinarizer(source);
            barcodeRegion.regionImage = new ScanImage(bc);
        } else {
            // The native rotation writes a dstWidth x dstHeight buffer, so the new luminance
            // source uses those sizes.
            byte[] imageRotate = LoadOpencvJNIUtil.imageRotate(data, barcodeRegion.cropHeight,
                    barcodeRegion.cropWidth, dstHeight, dstWidth, orientation, 1d);
            ByteLuminanceSource source = new ByteLuminanceSource(imageRotate, dstWidth, dstHeight, 0, 0, dstWidth, dstHeight, false);
            ImageBinarizer bc = new ImageBinarizer(source);
            ScanImage rotateImage = new ScanImage(bc);

            float reactDstWidth, reactDstHeight;
            // For types 3 and 4 whose rotated image is wider than tall, the window taken is taller
            // than wide; otherwise it is wider than tall.
            if ((barcodeRegion.getType() == 3 || barcodeRegion.getType() == 4)
                    && rotateImage.getWidth() > rotateImage.getHeight()) {
                reactDstWidth = Math.min(touchPointsF[2], touchPointsF[3]);
                reactDstHeight = Math.max(touchPointsF[2], touchPointsF[3]);
            } else {
                reactDstWidth = Math.max(touchPointsF[2], touchPointsF[3]);
                reactDstHeight = Math.min(touchPointsF[2], touchPointsF[3]);

            }
            // Window is centered in the rotated image and clamped at 0, e.g. dst 40x50 with window
            // 60x40 gives offsetLeft 0, offsetTop 5, and cropW min(40, 60) = 40, cropH min(45, 40)
            // = 40.
            barcodeRegion.offsetLeft = (int) Math.max((dstWidth * 0.5 - reactDstWidth * 0.5), 0);
            barcodeRegion.offsetTop = (int) Math.max((dstHeight * 0.5 - reactDstHeight * 0.5), 0);
            int cropW = Math.min(dstWidth - barcodeRegion.offsetLeft, (int) (reactDstWidth));
            int cropH = Math.min(dstHeight - barcodeRegion.offsetTop, (int) (reactDstHeight));
            barcodeRegion.regionImage = rotateImage.crop(barcodeRegion.offsetLeft, barcodeRegion.offsetTop, cropW, cropH);
        }
    }

    /**
     * Replaces a result's corner points with an axis-aligned rectangle: x spans the first two
     * corners, clamped to the grid, and y is the row band findPeakRange picks around the first
     * corner's row.
     */
    public static void computeCorners(BitGrid bitMatrix, ScanResult resultPoint, float times,
                                      ScanRegion region) {
        ScanPoint[] corners = resultPoint.getResultPoints();

        float minX = Math.min(corners[0].getX(), corners[1].getX());
        float maxX = Math.max(corners[0].getX(), corners[1].getX());
        float minY = corners[0].getY();
        if (maxX > bitMatrix.getWidth() - 1)
            maxX = bitMatrix.getWidth() - 1;
        if (minY > bitMatrix.getHeight() - 1)
            minY = bitMatrix.getHeight() - 1;
        int[] res = new int[bitMatrix.getHeight()];
        int[] range = new int[2];
        try {
            range = findPeakRange(bitMatrix, corners, minX, maxX, minY, res.length, res);
        } catch (IndexOutOfBoundsException e) {
            range[0] = (int) corners[0].getY();
            range[1] = (int) corners[0].getY();
        }
        // Corners go top-left, top-right, bottom-right, bottom-left.
        ScanPoint[] points = {new ScanPoint(minX, range[0]), new ScanPoint(maxX, range[0]),
                new ScanPoint(maxX, range[1]), new ScanPoint(minX, range[1])};
        // With a region the rectangle is mapped into full-image coordinates before it replaces the
        // old points.
        if (region != null) {
            mapPoints(points, times, region);
        }
        resultPoint.clearResultPoints();
        resultPoint.addResultPoints(points);
    }

    /**
     * Scores each row by its black/white transitions between minX and maxX, counted against the
     * reference row minY, then grows a band up and down from minY while rows stay at or above the
     * mean score; returns {top, bottom}.
     */
    private static int[] findPeakRange(BitGrid bitMatrix, ScanPoint[] corners, float minX,
                                       float maxX, float minY, int lenght, int[] res) {
        int top = 0;
        int bottom = 0;
        // transitions along the reference row serve as the expected count
        int sampleNums = 0;
        for (int i = (int) minX; i < (int) maxX - 1; i++) {
            if (bitMatrix.get(i, (int) minY) ^ bitMatrix.get(i + 1, (int) minY)) {
                sampleNums++;
            }
        }
        int globalMax = 0;

        for (int i = 0; i < lenght; i++) {
            int count = 0;

            for (int j = (int) minX; j < (int) maxX - 1; j++) {
                if (bitMatrix.get(j, i) ^ bitMatrix.get(j + 1, i)) {
                    count++;
                }
            }
            // Rows far from the reference count score zero, e.g. with 20 reference transitions
            // only rows with 10 to 30 are kept; a reference with no transitions zeroes every row.
            if (count > 1.5f * sampleNums)
                count = 0;

            if (count < sampleNums * 0.5f)
                count = 0;
            res[i] = count;
            if (res[i] > globalMax)
                globalMax = res[i];
        }
        if (globalMax > 0) {
            float[] normRes = new float[lenght];
            for (int i = 0; i < lenght; i++) {
                normRes[i] = (float) res[i] / globalMax;
            }
            float sum = 0.0f;
            for (int j = 0; j < lenght; j++) {
                sum += normRes[j];
            }

            // The mean of the normalized scores is the cutoff that ends the band.
            float threshold = sum / lenght;
            if (threshold > 1.0) {
                threshold = 0.99f;
            }

            // Walks upward to the first weak row; if none is found top stays 0.
            for (int i = (int) minY; i >= 0; i--) {
                if (normRes[i] < threshold) {
                    top = i;
                    break;
                }
            }

            // Walks downward likewise; if none is found bottom stays 0, which triggers the
            // fallback below.
            for (int i = (int) minY; i < lenght; i++) {
                if (normRes[i] < threshold) {
                    bottom = i;
                    break;
                }
            }
        }

        // Reached when no row scored or no lower row was found; falls back to 10 rows either side
        // of the first corner, clamped to the grid.
        if (bottom == 0) {

            // E.g. first corner at y 5 in a 100-row grid gives top 0 and bottom 15.
            if ((int) corners[0].getY()  - 10 < 0) {
                top = 0;
            } else {
                top = (int) corners[0].getY() - 10;
            }

            if ((int) corners[0].getY() + 10 > lenght - 1) {
                bottom = lenght - 1;
            } else {
                bottom = (int) corners[0].getY() + 10;
            }
        }
        return new int[]{top, bottom};
    }

    /**
     * Undoes rotateCrop: rotates the point back by the stored angle about the rotated image's
     * center, removes the rotation padding and adds the crop origin; without five stored
     * parameters the point is returned unchanged.
     */
    private static ScanPoint restorePoint(float x, float y, ScanRegion region) {
        if (region.rotateParams != null && region.rotateParams.length == 5) {
            float o = -region.rotateParams[4];
            int newX =
                    (int) (((x - region.rotateParams[0]) * Math.cos(o) + (y - region.rotateParams[1]) * Math.sin(o) + region.rotateParams[0]));
            int newY = (int) ((-(x - region.rotateParams[0]) * Math.sin(o) + (y - region.rotateParams[1]) * Math.cos(o) +
                    region.rotateParams[1]));
            return new ScanPoint(newX - region.rotateParams[2] + region.cropLeft,
                    newY - region.rotateParams[3] + region.cropTop);
        } else {
            return new ScanPoint(x, y);
        }
    }

    public static void mapPoints(ScanPoint[] points, float times,
                                 ScanRegion barcodeRegion) {
        // A null region leaves the points unchanged.
        if (barcodeRegion == null) {
            return;
        }
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                // Each point is scaled by times and shifted by the window offsets into
                // rotated-image coordinates before being restored, e.g. (10,10) with times 2 and
                // offsets (0,5) becomes (20,25).
                points[i] = restorePoint(barcodeRegion.offsetLeft + points[i].getX() * times,
                        barcodeRegion.offsetTop + points[i].getY() * times, barcodeRegion);
            }
        }
    }

}
