/*
 * Lists the five objects the scanner UI takes from the core. GalleroBarcodeScannerSDK implements
 * it with instances made once, and the generated UI component forwards each call to it.
 */
package io.gallero.sdk.barcode_scanner.di

import android.content.Context
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * What the SDK core gives the scanner UI.
 */
interface GalleroBarcodeScannerSDKComponent {
    fun barcodeDetector(): GalleroBarcodeDetector
    fun barcodeFileStorage(): BarcodeFileStorage
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun provideContext(): Context
    fun cameraUiSettings(): CameraUiSettings
}
