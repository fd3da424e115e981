/*
 * writeJpeg stores the bytes unchanged, while writeBitmap compresses at quality 90. Both overwrite
 * an existing file, and use closes the stream even when compressing fails.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import java.io.File

/**
 * Writes barcode images as JPEG files.
 */
class ImageFileIOProcessor {

    fun writeJpeg(file: File, jpeg: ByteArray) {
        file.writeBytes(jpeg)
    }

    fun writeBitmap(file: File, bitmap: Bitmap) {
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    }

    companion object {
        private const val JPEG_QUALITY = 90
    }
}
