package io.gallero.sdk.barcode.entity

/**
 * Turns a scanned barcode into the text the batch scanner's list shows for it. A custom mapper is
 * passed as a class and created through its no-argument constructor.
 */
interface FormattedBarcodeDataMapper {
    fun decodeFormattedData(barcodeItem: BarcodeItem): String
}
