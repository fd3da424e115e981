/*
 * A Dagger component that declares no modules. Its five provisions match
 * GalleroBarcodeScannerSDKComponent's by name and type, and Dagger satisfies them from that
 * dependency, as the generated DaggerBarcodeScannerSDKUIComponent shows by forwarding each call.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components

import android.content.Context
import dagger.Component
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui.camera.CameraUiSettings

/**
 * What the scanner screens take from the SDK core; their fragment components depend on it.
 */
@Component(dependencies = [GalleroBarcodeScannerSDKComponent::class])
interface BarcodeScannerSDKUIComponent {
    fun barcodeDetector(): GalleroBarcodeDetector
    fun barcodeFileStorage(): BarcodeFileStorage
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun provideContext(): Context
    fun cameraUiSettings(): CameraUiSettings
}
