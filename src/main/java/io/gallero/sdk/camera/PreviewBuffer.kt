package io.gallero.sdk.camera

/**
 * Hands the camera's preview frames to the attached frame handlers.
 */
interface PreviewBuffer {
    fun addFrameHandler(frameHandler: FrameHandler)
    fun removeFrameHandler(frameHandler: FrameHandler)
    fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T?
}
