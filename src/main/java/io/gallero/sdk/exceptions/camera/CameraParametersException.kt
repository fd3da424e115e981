package io.gallero.sdk.exceptions.camera

/**
 * The camera cannot be given the parameters the SDK needs.
 */
class CameraParametersException(message: String) : RuntimeException(message)
