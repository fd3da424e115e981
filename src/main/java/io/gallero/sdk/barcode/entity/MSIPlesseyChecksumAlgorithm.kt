package io.gallero.sdk.barcode.entity

/**
 * Check digit algorithms of MSI Plessey codes. ZXing does not decode MSI Plessey, so the detector
 * holds the chosen set only.
 */
enum class MSIPlesseyChecksumAlgorithm {
    Mod10,
    Mod11IBM,
    Mod11NCR,
    Mod1010,
    Mod11IBM10,
    Mod11NCR10,
}
