package io.gallero.sdk.camera

/**
 * FIT_IN shows the whole frame inside the view; FILL_IN fills the view and crops the frame.
 */
enum class CameraPreviewMode {
    FIT_IN,
    FILL_IN,
}
