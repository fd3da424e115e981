package io.gallero.sdk.camera

import java.io.Serializable

/**
 * The optical zoom levels allowed, as fractions of the camera's maximum zoom.
 */
data class ZoomRange(val minZoomFactor: Float = 0f, val maxZoomFactor: Float = 1f) : Serializable
