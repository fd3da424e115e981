package io.gallero.sdk.persistence

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * Where the scanned barcodes' images go: a folder under the app's files.
 */
class BarcodeFileStorage(private val context: Context) {

    fun getImagesDir(): File = File(context.filesDir, "gallero_barcodes").apply { mkdirs() }

    fun newImageFile(): File = File(getImagesDir(), "${UUID.randomUUID()}.jpg")
}
