/*
 * Outcomes of the barcode camera screen: a scan with optional image paths, or the auto-cancel
 * timeout.
 */
package io.gallero.sdk.ui.view.barcode

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.Event

sealed class BarcodeNavigationEvents : Event {
    class BarcodeScanned(
        val result: BarcodeScanningResult,
        val barcodeImagePath: String? = null,
        val barcodePreviewFramePath: String? = null,
    ) : BarcodeNavigationEvents()

    object SnappingTimeOut : BarcodeNavigationEvents()
}
