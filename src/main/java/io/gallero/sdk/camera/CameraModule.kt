package io.gallero.sdk.camera

/**
 * The camera to use. FRONT_MIRRORED is the front camera with its frames flipped.
 */
enum class CameraModule {
    FRONT,
    FRONT_MIRRORED,
    BACK,
}
