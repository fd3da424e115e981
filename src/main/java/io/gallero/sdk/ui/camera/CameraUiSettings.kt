package io.gallero.sdk.ui.camera

/**
 * Camera settings the SDK gives the scanner screens. This build has a single camera
 * implementation, so there is nothing to choose.
 */
class CameraUiSettings
