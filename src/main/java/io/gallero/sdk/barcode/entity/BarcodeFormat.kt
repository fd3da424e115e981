package io.gallero.sdk.barcode.entity

/**
 * The barcode symbologies the detector decodes. The names are those of ZXing's formats, which the
 * detector hands the decoding on to.
 */
enum class BarcodeFormat {
    AZTEC,
    CODABAR,
    CODE_39,
    CODE_93,
    CODE_128,
    DATA_MATRIX,
    EAN_8,
    EAN_13,
    ITF,
    PDF_417,
    QR_CODE,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
}
