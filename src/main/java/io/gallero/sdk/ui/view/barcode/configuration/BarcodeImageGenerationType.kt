package io.gallero.sdk.ui.view.barcode.configuration

/**
 * Which image of a scanned barcode the result names: none, the preview frame it was found in, or
 * a picture the camera takes.
 */
enum class BarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE,
}
