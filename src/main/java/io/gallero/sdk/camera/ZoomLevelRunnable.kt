package io.gallero.sdk.camera

/**
 * Applies the camera view's optical zoom level: its preview start writes the level into the
 * camera's parameters.
 */
class ZoomLevelRunnable(private val cameraView: CameraView) : Runnable {
    override fun run() {
        if (cameraView.cameraParameters != null) {
            cameraView.startPreviewSync()
        }
    }
}
