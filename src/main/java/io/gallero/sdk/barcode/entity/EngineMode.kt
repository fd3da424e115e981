package io.gallero.sdk.barcode.entity

/**
 * The scanning engine's mode. ZXing has a single engine, so the detector holds the mode only.
 */
enum class EngineMode {
    LEGACY,
    NEXT_GEN,
}
