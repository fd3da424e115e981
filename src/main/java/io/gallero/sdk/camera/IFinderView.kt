package io.gallero.sdk.camera

/**
 * A finder view that the camera tells its preview size (in display orientation) and preview mode.
 */
interface IFinderView {
    fun setCameraParameters(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode)
}
