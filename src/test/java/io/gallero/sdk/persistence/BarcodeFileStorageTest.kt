/*
 * Writes a 64x48 solid red bitmap to a new file from the barcode storage and decodes it again,
 * expecting a JPEG of the same size. Native graphics mode makes the bitmap really encode and
 * decode.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeFileStorageTest {
    @Test
    fun imageWrittenToStorageComesBackAsJpegOfTheSameSize() {
        val file = BarcodeFileStorage(RuntimeEnvironment.getApplication()).newImageFile()
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ImageFileIOProcessor().writeBitmap(file, bitmap)

        val options = BitmapFactory.Options()
        // Decoding sets options.outMimeType from the file's contents, not from the file's name.
        val decoded = BitmapFactory.decodeFile(file.path, options)
        assertEquals("image/jpeg", options.outMimeType)
        assertEquals(64 to 48, decoded.width to decoded.height)
    }
}
