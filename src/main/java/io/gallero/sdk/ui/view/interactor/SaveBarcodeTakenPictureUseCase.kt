package io.gallero.sdk.ui.view.interactor

import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import javax.inject.Inject

/**
 * Saves the JPEG the camera took of a barcode; returns its path.
 */
class SaveBarcodeTakenPictureUseCase @Inject constructor(
    private val barcodeFileStorage: BarcodeFileStorage,
    private val imageFileIOProcessor: ImageFileIOProcessor,
) {
    operator fun invoke(jpeg: ByteArray): String {
        val file = barcodeFileStorage.newImageFile()
        imageFileIOProcessor.writeJpeg(file, jpeg)
        return file.path
    }
}
