/*
 * Converts an NV21 preview frame into a bitmap, writes it to a new file from the barcode file
 * storage and returns that file's path.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import javax.inject.Inject

/**
 * Saves the preview frame a barcode was found in as an upright JPEG; returns its path.
 */
class SaveBarcodePreviewFrameUseCase @Inject constructor(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    operator fun invoke(frame: FrameHandler.Frame): String {
        val bitmap = PreviewImageUtil.convertNV21ToBitmap(frame.frame, frame.width, frame.height, frame.frameOrientation)
        val file = barcodeFileStorage.newImageFile()
        imageFileIOProcessor.writeBitmap(file, bitmap)
        // Recycled once written, which frees the bitmap's pixels before returning; the caller only
        // ever receives the path.
        bitmap.recycle()
        return file.path
    }
}
