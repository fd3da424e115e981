package io.gallero.sdk.camera

import android.view.ScaleGestureDetector

/**
 * Turns a pinch into the camera view's optical zoom level, as a fraction of the maximum zoom.
 */
class PinchToZoomListener(private val cameraView: CameraView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val parameters = cameraView.cameraParameters ?: return false
        if (!parameters.isZoomSupported || parameters.maxZoom == 0) {
            return false
        }
        val level = parameters.zoom.toFloat() / parameters.maxZoom + (detector.scaleFactor - 1f)
        cameraView.setOpticalZoomLevel(level.coerceIn(0f, 1f))
        return true
    }
}
