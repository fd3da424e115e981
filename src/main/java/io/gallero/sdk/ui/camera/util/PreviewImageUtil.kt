/*
 * Unpacks NV21: each pixel uses its own Y and its 2x2 block's V/U pair, converted with
 * floating-point BT.601 coefficients and clamped to 0..255.
 */
package io.gallero.sdk.ui.camera.util

import android.graphics.Bitmap
import android.graphics.Matrix

object PreviewImageUtil {
    /**
     * Converts an NV21 frame into an ARGB bitmap, turned clockwise by [rotation] degrees.
     */
    @JvmStatic
    fun convertNV21ToBitmap(nv21: ByteArray, width: Int, height: Int, rotation: Int): Bitmap {
        val pixels = IntArray(width * height)
        val chroma = width * height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val luma = (nv21[y * width + x].toInt() and 0xff) - 16
                // Clearing the low bit of x makes both pixels of a column pair read one chroma
                // pair. For example, width 4 and pixel (3, 2) read index 16 + 4 + 2 = 22.
                val uv = chroma + (y shr 1) * width + (x and 1.inv())
                val v = (nv21[uv].toInt() and 0xff) - 128
                val u = (nv21[uv + 1].toInt() and 0xff) - 128
                val c = 1.164f * luma.coerceAtLeast(0)
                val r = (c + 1.596f * v).toInt().coerceIn(0, 255)
                val g = (c - 0.813f * v - 0.391f * u).toInt().coerceIn(0, 255)
                val b = (c + 2.018f * u).toInt().coerceIn(0, 255)
                pixels[y * width + x] = (0xff shl 24) or (r shl 16) or (g shl 8) or b
            }
        }
        val bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
        // Any multiple of 360 returns the bitmap as is. Other angles make a filtered, rotated copy
        // and recycle the original, so 90 or 270 swaps the output's width and height.
        if (rotation % 360 == 0) {
            return bitmap
        }
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, width, height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        bitmap.recycle()
        return rotated
    }
}
