/*
 * Decodes one frame per decodeWithState call, using the settings held in its properties, which are
 * read afresh on each call. The call turns the luminance plane upright with rotate, clips it to
 * the finder, and hands the crop with hints built from the settings to ZXing's multiple-barcode
 * reader. It then passes each result through toBarcodeItem, which filters by format and text
 * length and tags structured content, and finally drops duplicates. No state is kept between calls
 * besides the settings.
 */
package io.gallero.sdk.barcode

import android.app.Application
import android.graphics.Rect
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.license.LicenseValidator
import java.util.EnumMap
import java.util.EnumSet

/**
 * Decodes camera preview frames (NV21) into barcodes by handing the luminance plane on to ZXing.
 */
class GalleroBarcodeDetector(private val application: Application) {

    /** The formats looked for; empty means all. */
    var barcodeFormats: List<BarcodeFormat> = emptyList()
    var minimumTextLength = 0
    /** 0 means no upper bound. */
    var maximumTextLength = 0
    var gs1DecodingEnabled = true
    /**
     * When true, the last character is dropped from EAN and UPC texts before the length bounds are
     * checked.
     */
    var stripCheckDigits = false

    // Settings of the maker's engine that ZXing has no counterpart for: held, not applied.
    var engineMode = EngineMode.NEXT_GEN
    var minimum1DQuietZoneSize = 10
    var msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
    var lowPowerMode = false

    fun isLicenseValid(): Boolean = LicenseValidator.isLicenseValid(application)

    /**
     * [orientation] is the clockwise rotation that turns the frame upright; [finderRect], when
     * given, is the part of the upright frame that is searched.
     */
    fun decodeWithState(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect? = null
    ): List<BarcodeItem> {
        // Only the width*height luminance bytes are rotated; the chroma half of NV21 is not read,
        // and an orientation other than 90, 180 or 270 copies the plane as it is.
        val upright = rotate(nv21, width, height, orientation)
        // A quarter turn swaps the sides: a 640x480 frame at 90 degrees becomes 480 wide and 640
        // high.
        val uprightWidth = if (orientation % 180 == 0) width else height
        val uprightHeight = if (orientation % 180 == 0) height else width
        val area = Rect(0, 0, uprightWidth, uprightHeight)
        // intersect clips area in place and returns false when the rectangles do not overlap; for
        // an upright 480x640 frame, a finder of (100, 500, 400, 800) leaves (100, 500, 400, 640).
        if (finderRect != null && !area.intersect(finderRect)) {
            return emptyList()
        }
        if (area.isEmpty) {
            return emptyList()
        }
        // The crop lies inside the upright plane after the clip above; ZXing rejects a crop that
        // overruns the data.
        val source = PlanarYUVLuminanceSource(
            upright, uprightWidth, uprightHeight, area.left, area.top, area.width(), area.height(), false
        )
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        hints[DecodeHintType.TRY_HARDER] = true
        if (barcodeFormats.isNotEmpty()) {
            // Mapping by name needs each entry to have a ZXing format of the same name, or valueOf
            // throws IllegalArgumentException.
            hints[DecodeHintType.POSSIBLE_FORMATS] = barcodeFormats.map { com.google.zxing.BarcodeFormat.valueOf(it.name) }
        }
        if (gs1DecodingEnabled) {
            hints[DecodeHintType.ASSUME_GS1] = true
        }
        val results = try {
            GenericMultipleBarcodeReader(MultiFormatReader())
                .decodeMultiple(BinaryBitmap(HybridBinarizer(source)), hints)
        } catch (e: NotFoundException) {
            return emptyList()
        }
        // distinct compares the data class fields, so the same text, format and document format
        // found twice are reported once.
        return results.mapNotNull { toBarcodeItem(it) }.distinct()
    }

    private fun toBarcodeItem(result: Result): BarcodeItem? {
        // ZXing formats with no entry of the same name, such as MAXICODE, give null and are
        // dropped.
        val format = BarcodeFormat.values().firstOrNull { it.name == result.barcodeFormat.name } ?: return null
        if (barcodeFormats.isNotEmpty() && format !in barcodeFormats) {
            return null
        }
        var text = result.text
        // For example, EAN-13 "4006381333931" becomes "400638133393", 12 characters, before the
        // bounds test.
        if (stripCheckDigits && format in CHECK_DIGIT_FORMATS) {
            text = text.dropLast(1)
        }
        // Both bounds are inclusive: with 8 and 12, texts of 8 to 12 characters pass.
        if (text.length < minimumTextLength || (maximumTextLength > 0 && text.length > maximumTextLength)) {
            return null
        }
        val symbology = result.resultMetadata?.get(ResultMetadataType.SYMBOLOGY_IDENTIFIER) as String?
        return BarcodeItem(text, format, BarcodeDocumentFormat.of(text, symbology))
    }

    /** The luminance plane turned upright, by [orientation] degrees clockwise. */
    private fun rotate(nv21: ByteArray, width: Int, height: Int, orientation: Int): ByteArray {
        // For 90, source (x, y) goes to row x, column height-1-y of a height-wide image; in a 4x2
        // frame, pixel (0, 0) lands at index 1, the top-right corner of the 2x4 result.
        val rotated = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                val target = when (orientation) {
                    90 -> (height - 1 - y) + x * height
                    180 -> (width - 1 - x) + (height - 1 - y) * width
                    // For 270, (x, y) goes to row width-1-x, column y; in the same 4x2 frame,
                    // pixel (0, 0) lands at index 6, the bottom-left corner.
                    270 -> y + (width - 1 - x) * height
                    else -> x + y * width
                }
                rotated[target] = nv21[x + y * width]
            }
        }
        return rotated
    }

    companion object {
        private val CHECK_DIGIT_FORMATS = setOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
    }
}
