/*
 * Binds one scanning session per module instance and builds the barcode camera view model from the
 * detector, the two image-saving use cases, that session and the dispatchers. The view model comes
 * back typed as the base ViewModel, and a new one is made on each call.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase

/**
 * Gives a barcode camera fragment its scanning session and camera view model.
 */
@Module
class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    /**
     * Every call returns the constructor's instance, so everything that injects the session
     * through this module shares one object.
     */
    @Provides
    fun provideLastScannedBarcodeHolder(): BarcodeScanningSession = barcodeScanningSession

    @Provides
    fun provideBarcodeCameraViewModel(
        barcodeDetector: GalleroBarcodeDetector,
        saveBarcodeTakenPictureUseCase: SaveBarcodeTakenPictureUseCase,
        saveBarcodePreviewFrameUseCase: SaveBarcodePreviewFrameUseCase,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider,
    ): ViewModel = BarcodeCameraViewModel(
        barcodeDetector, saveBarcodeTakenPictureUseCase, saveBarcodePreviewFrameUseCase, barcodeScanningSession, dispatchersProvider
    )
}
