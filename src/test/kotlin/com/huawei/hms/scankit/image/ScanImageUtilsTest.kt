/*
 * Runs the scan image helpers on synthetic images. barCode draws a striped code turned by a given
 * angle. decodeRegions must find it as one linear region with the right angle and centre, and
 * prepareCrop must cut it upright. mapPoints must map a point in the cut back to the drawing.
 * Other tests fix crop sizes per region type, clamping at the image edge, and the corner fallback
 * of computeCorners.
 */
package com.huawei.hms.scankit.image

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class ScanImageUtilsTest {

    /** A white w x h image holding a bar code (3 px bars, 99 px long, thick px high) turned by angle° about (cx, cy). */
    private fun barCode(w: Int, h: Int, cx: Double, cy: Double, thick: Int, angle: Double): ScanImage {
        val a = Math.toRadians(angle)
        val data = ByteArray(w * h) { i ->
            val dx = i % w + 0.5 - cx
            val dy = i / w + 0.5 - cy
            // u runs along the code from 0 to 99, shifted by 49.5 so (cx, cy) is its middle; v is
            // the distance across it.
            val u = dx * cos(a) + dy * sin(a) + 49.5
            val v = -dx * sin(a) + dy * cos(a)
            // Dark (0) inside the code's length and thickness and in an even 3 px slot of u. Slots
            // 0 to 32 give 17 dark and 16 light stripes, so a row across the upright code changes
            // colour 34 times. The byte -1 is 0xFF, white.
            if (u in 0.0..99.0 && abs(v) < thick / 2.0 && (u / 3).toInt() % 2 == 0) 0 else -1
        }
        return ScanImage(ImageBinarizer(ByteLuminanceSource(data, w, h, 0, 0, w, h, false)))
    }

    /** Whether pixel (x, y) of the image is dark. */
    private fun ScanImage.dark(x: Int, y: Int) = binarizer.luminanceSource.matrix[y * width + x].toInt() and 0xff < 128

    private fun transitions(grid: ScanImage, horizontal: Boolean, at: Int): Int {
        val n = if (horizontal) grid.width else grid.height
        return (1 until n).count { i -> if (horizontal) grid.dark(i, at) != grid.dark(i - 1, at) else grid.dark(at, i) != grid.dark(at, i - 1) }
    }

    @Test
    fun turnedBarCodeIsFoundCutUprightAndMappedBack() {
        val image = barCode(320, 160, 200.0, 80.0, 40, 30.0)
        val regions = ScanImageUtils.decodeRegions(true, image, 0, false)
        assertEquals(1, regions.size)
        val region = regions[0]
        assertEquals(ScanRegion.TYPE_LINEAR, region.type)
        assertEquals(30f, region.angle, 4f)
        assertEquals(200f, region.centerX, 6f)
        assertEquals(80f, region.centerY, 6f)

        assertTrue(ScanImageUtils.prepareCrop(true, image, region))
        val grid = region.regionImage
        val row = grid.height / 2
        // Upright now: the middle row crosses all 33 bars, the middle column none.
        assertTrue(transitions(grid, true, row) >= 32)
        // Down the middle column the upright code is a single stripe, so at most the entry into it
        // and the exit from it.
        assertTrue(transitions(grid, false, grid.width / 2) <= 2)

        // The code's first bar, found in the cut, maps back to where it was drawn.
        val first = (0 until grid.width).first { grid.dark(it, row) }
        val points = arrayOf(ScanPoint(first.toFloat(), row.toFloat()))
        ScanImageUtils.mapPoints(points, 1f, region)
        // The first dark pixel of the middle row is the u = 0 end, 49.5 px back from the centre
        // along 30°: about (157.1, 55.3).
        assertEquals(200 - 49.5 * cos(Math.PI / 6), points[0].x.toDouble(), 4.0)
        assertEquals(80 - 49.5 * sin(Math.PI / 6), points[0].y.toDouble(), 4.0)
    }

    @Test
    fun uprightCodeIsCutWithoutTurning() {
        val image = barCode(240, 120, 120.0, 60.0, 30, 0.0)
        val region = ScanImageUtils.decodeRegions(true, image, 0, true)[0]
        assertEquals(0f, region.angle)
        ScanImageUtils.prepareCrop(true, image, region)
        // Without turning, the cut is exactly the crop rectangle.
        assertEquals(region.cropWidth, region.regionImage.width)
        assertEquals(region.cropHeight, region.regionImage.height)
    }

    @Test
    fun typesThreeAndFourKeepTheShortSideAsWidth() {
        val image = barCode(320, 160, 200.0, 80.0, 40, 30.0)
        for (type in listOf(3, 4, 1)) {
            val region = ScanRegion(type, 200f, 80f, 60f, 40f, 10f, 60f, 40f)
            ScanImageUtils.prepareCrop(true, image, region)
            assertEquals(if (type == 1) 60 else 40, region.regionImage.width)
            assertEquals(if (type == 1) 40 else 49, region.regionImage.height)
        }
    }

    @Test
    fun cropStopsAtTheImageEdge() {
        val image = barCode(240, 120, 120.0, 60.0, 30, 0.0)
        val region = ScanRegion(ScanRegion.TYPE_MATRIX, 230f, 10f, 40f, 30f, 0f, 40f, 30f)
        ScanImageUtils.prepareCrop(true, image, region)
        // Left 210 plus width 30 ends at 240, the image's right edge.
        assertEquals(210, region.cropLeft)
        assertEquals(0, region.cropTop)
        assertEquals(30, region.regionImage.width)
        assertEquals(30, region.regionImage.height)

        val outside = ScanRegion(ScanRegion.TYPE_MATRIX, 300f, 10f, 40f, 30f, 0f, 40f, 30f)
        // A centre at x 300 lies beyond the 240 px width, which must throw rather than give an
        // empty cut.
        assertThrows(ScanException::class.java) { ScanImageUtils.prepareCrop(true, image, outside) }
    }

    @Test
    fun codeReachingTheBottomFallsBackAroundTheFirstCorner() {
        // Bars from row 20 to the last row: no row below the reference falls under the threshold.
        val grid = object : BitGrid(100, 60) {
            override fun get(x: Int, y: Int) = y >= 20 && (x / 3) % 2 == 0
        }
        val result = ScanResult(ScanPoint(10f, 40f), ScanPoint(90f, 40f))
        ScanImageUtils.computeCorners(grid, result, 1f, null)
        // The two points sit on row 40; the fallback corners are 10 rows above and 10 rows below
        // it.
        assertEquals(listOf(30f, 30f, 50f, 50f), result.resultPoints.map { it.y })
    }
}
