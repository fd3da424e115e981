package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The barcodes a scanner screen has found, shared by its view models.
 */
class BarcodeScanningSession {
    private val scannedBarcodes = MutableSharedFlow<List<BarcodeItem>>(extraBufferCapacity = 64)
    val scans: SharedFlow<List<BarcodeItem>> = scannedBarcodes

    fun onBarcodesScanned(barcodes: List<BarcodeItem>) {
        scannedBarcodes.tryEmit(barcodes)
    }
}
