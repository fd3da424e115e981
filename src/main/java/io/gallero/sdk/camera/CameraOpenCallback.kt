/*
 * One callback for the camera having opened; NULL does nothing.
 */
package io.gallero.sdk.camera

fun interface CameraOpenCallback {
    fun onCameraOpened()

    companion object {
        val NULL = CameraOpenCallback { }
    }
}
