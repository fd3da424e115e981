package io.gallero.sdk.ui.view.base.configuration

/**
 * The screen orientation a scanner locks to; NONE follows the device.
 */
enum class CameraOrientationMode {
    NONE,
    PORTRAIT,
    LANDSCAPE,
}
