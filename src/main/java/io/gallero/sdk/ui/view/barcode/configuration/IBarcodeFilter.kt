package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeItem
import java.io.Serializable

/**
 * Decides which scanned barcodes a scanner keeps. It travels in the configuration bundle.
 */
interface IBarcodeFilter : Serializable {
    fun acceptsBarcode(barcodeItem: BarcodeItem): Boolean
}
