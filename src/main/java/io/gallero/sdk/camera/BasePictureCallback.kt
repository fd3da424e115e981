package io.gallero.sdk.camera

/**
 * Receives the JPEG of a picture the camera took, with the clockwise rotation that turns it upright.
 */
abstract class BasePictureCallback {
    abstract fun onPictureTaken(image: ByteArray, imageOrientation: Int)
}
