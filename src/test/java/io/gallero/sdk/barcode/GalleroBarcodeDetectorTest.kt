/*
 * Decodes synthetic camera frames with the detector under Robolectric. Frames paints ZXing-encoded
 * QR and EAN-13 codes as black pixels on a white NV21 frame, and the tests pass those bytes to
 * decodeWithState, optionally with an orientation and a finder rectangle. Each test changes
 * settings on its own detector, because JUnit creates a fresh instance per test.
 */
package io.gallero.sdk.barcode

import android.graphics.Rect
import org.robolectric.RuntimeEnvironment
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Draws barcodes with ZXing's writers into the luminance plane of an NV21 frame. */
object Frames {
    const val WIDTH = 640
    const val HEIGHT = 480

    /**
     * NV21 holds a full luma plane followed by half as many chroma bytes. Here that is 307200 luma
     * bytes of -1 (0xFF, white), then 153600 bytes of -128 (0x80), 460800 bytes in all.
     */
    fun blank() = ByteArray(WIDTH * HEIGHT * 3 / 2) { if (it < WIDTH * HEIGHT) -1 else -128 }

    fun with(text: String, format: com.google.zxing.BarcodeFormat, left: Int = 100, top: Int = 60): ByteArray {
        val frame = blank()
        // QR codes get a 300×300 matrix; linear codes get one 360 wide and 160 high.
        val size = if (format == com.google.zxing.BarcodeFormat.QR_CODE) 300 else 360
        val matrix = MultiFormatWriter().encode(
            text, format, size, if (format == com.google.zxing.BarcodeFormat.QR_CODE) size else 160,
            mapOf(EncodeHintType.MARGIN to 4)
        )
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            // Matrix cell (x, y) lands at row top+y, column left+x of the luma plane. With the
            // defaults, the QR covers x 100–399 and y 60–359.
            if (matrix[x, y]) frame[(top + y) * WIDTH + left + x] = 0
        }
        return frame
    }
}

@RunWith(RobolectricTestRunner::class)
class GalleroBarcodeDetectorTest {

    private val detector = GalleroBarcodeDetector(RuntimeEnvironment.getApplication())
    private val qr = Frames.with("LOTTO-7-21-33", com.google.zxing.BarcodeFormat.QR_CODE)
    private val ean = Frames.with("4006381333931", com.google.zxing.BarcodeFormat.EAN_13)

    private fun decode(frame: ByteArray, finder: Rect? = null, orientation: Int = 0) =
        detector.decodeWithState(frame, Frames.WIDTH, Frames.HEIGHT, orientation, finder)

    @Test
    fun decodesQrAndEanFrames() {
        assertEquals(listOf(BarcodeItem("LOTTO-7-21-33", BarcodeFormat.QR_CODE)), decode(qr))
        assertEquals(listOf(BarcodeItem("4006381333931", BarcodeFormat.EAN_13)), decode(ean))
        assertEquals("LOTTO-7-21-33", decode(qr, orientation = 90).single().text)
        assertTrue(decode(Frames.blank()).isEmpty())
    }

    @Test
    fun formatsFilterAndTextLengthBoundsLeaveCodesOut() {
        detector.barcodeFormats = listOf(BarcodeFormat.EAN_13)
        assertTrue(decode(qr).isEmpty())
        assertEquals(1, decode(ean).size)
        detector.barcodeFormats = emptyList()
        // The EAN text has 13 characters, so a minimum of 14 rejects it, and so does a maximum of
        // 12 further down.
        detector.minimumTextLength = 14
        assertTrue(decode(ean).isEmpty())
        detector.minimumTextLength = 0
        detector.maximumTextLength = 12
        assertTrue(decode(ean).isEmpty())
    }

    @Test
    fun stripCheckDigitsDropsTheEanCheckDigit() {
        detector.stripCheckDigits = true
        // The 13-digit EAN loses its last digit, 1. The QR text is left as it is.
        assertEquals("400638133393", decode(ean).single().text)
        assertEquals("LOTTO-7-21-33", decode(qr).single().text)
    }

    @Test
    fun finderRectThatMissesTheCodeGivesNothing() {
        // The QR covers x 100–399 and y 60–359. A finder at x 420–640 lies wholly to its right,
        // while (80, 40)–(420, 380) contains all of it.
        assertTrue(decode(qr, Rect(420, 0, 640, 480)).isEmpty())
        assertEquals(1, decode(qr, Rect(80, 40, 420, 380)).size)
    }

    @Test
    fun licenceIsRefused() {
        assertFalse(detector.isLicenseValid())
        assertFalse(GalleroBarcodeScannerSDK(RuntimeEnvironment.getApplication()).isLicenseValid())
    }
}
