/*
 * Packs bitmap pixels as NV21: a full Y plane, then interleaved V and U samples, with one pair for
 * each 2x2 block.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap

object CameraImageUtils {
    /**
     * Converts the bitmap's top-left [width] x [height] pixels into an NV21 frame.
     */
    @JvmStatic
    fun bitmapToNv21(bitmap: Bitmap, width: Int, height: Int): ByteArray {
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val nv21 = ByteArray(width * height * 3 / 2)
        val chroma = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = pixels[y * width + x]
                val r = pixel shr 16 and 0xff
                val g = pixel shr 8 and 0xff
                val b = pixel and 0xff
                // Integer BT.601 studio-range luma, with (sum + 128) shr 8 for rounding. For
                // example, white gives 220 * 255 + 128 = 56228, shr 8 = 219, plus 16 = 235.
                nv21[y * width + x] = ((66 * r + 129 * g + 25 * b + 128 shr 8) + 16).coerceIn(0, 255).toByte()
                if (y % 2 == 0 && x % 2 == 0) {
                    // Chroma comes from the block's top-left pixel. For example, in a 4x4 frame
                    // pixel (2, 2) writes V at 16 + 1 * 4 + 2 = 22 and U at 23.
                    val uv = chroma + (y shr 1) * width + x
                    nv21[uv] = ((112 * r - 94 * g - 18 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                    nv21[uv + 1] = ((-38 * r - 74 * g + 112 * b + 128 shr 8) + 128).coerceIn(0, 255).toByte()
                }
            }
        }
        return nv21
    }
}
