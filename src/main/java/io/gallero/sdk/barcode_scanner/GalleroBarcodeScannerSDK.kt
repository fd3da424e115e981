/*
 * Builds the core component on first access and hands the same detector, storage, image writer,
 * camera settings and application context to every later caller. The licence check goes to the
 * shared validator.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Application
import android.content.Context
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.license.LicenseValidator
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * Entry to the barcode scanner SDK core for an application.
 */
class GalleroBarcodeScannerSDK(private val application: Application) {

    /**
     * lazy synchronizes its first run, so concurrent first access still creates one set of
     * objects, and settings changed on the detector are seen by every screen using this component.
     */
    val galleroBarcodeScannerSDKComponent: GalleroBarcodeScannerSDKComponent by lazy {
        val detector = GalleroBarcodeDetector(application)
        val storage = BarcodeFileStorage(application)
        val imageIO = ImageFileIOProcessor()
        val settings = CameraUiSettings()
        object : GalleroBarcodeScannerSDKComponent {
            override fun barcodeDetector() = detector
            override fun barcodeFileStorage() = storage
            override fun imageFileIOProcessor() = imageIO
            override fun provideContext(): Context = application
            override fun cameraUiSettings() = settings
        }
    }

    fun isLicenseValid(): Boolean = LicenseValidator.isLicenseValid(application)
}
