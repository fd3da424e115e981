/*
 * Camera focus helpers that set a focus mode on a Camera.Parameters object only when the camera
 * lists that mode as supported. They change only the parameters object and apply nothing to a
 * camera.
 */
package io.gallero.sdk.util.snap

import android.hardware.Camera

object Utils {
    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters) {
        // orEmpty() treats a null list of supported modes as empty, so nothing is set and the
        // current mode stays.
        if (parameters.supportedFocusModes.orEmpty().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    /** The first continuous focus mode the camera lists, else auto focus. */
    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters) {
        val modes = parameters.supportedFocusModes.orEmpty()
        listOf(
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
            Camera.Parameters.FOCUS_MODE_AUTO
        ).firstOrNull { it in modes }?.let { parameters.focusMode = it }
    }
}
