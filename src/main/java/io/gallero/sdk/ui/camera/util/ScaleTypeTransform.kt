package io.gallero.sdk.ui.camera.util

import android.content.Context
import android.content.res.Configuration
import android.util.Size
import android.view.Surface
import android.view.View

object ScaleTypeTransform {
    /** True when the device's natural orientation (rotation 0) is portrait. */
    @JvmStatic
    fun isNaturalPortrait(context: Context, rotation: Int): Boolean {
        val portrait = context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val turned = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
        return portrait != turned
    }

    /** The buffer scaled to fit inside the container, as fractions of the container's width and height. */
    @JvmStatic
    fun getFitScaleWithBufferAspectRatio(container: View, bufferSize: Size): Pair<Float, Float> {
        val ratio = aspect(bufferSize) / aspect(container)
        return if (ratio > 1f) 1f to 1f / ratio else ratio to 1f
    }

    /** The buffer scaled to fill the container, as fractions of the container's width and height. */
    @JvmStatic
    fun getFillScaleWithBufferAspectRatio(container: View, bufferSize: Size): Pair<Float, Float> {
        val ratio = aspect(bufferSize) / aspect(container)
        return if (ratio > 1f) ratio to 1f else 1f to 1f / ratio
    }

    private fun aspect(size: Size) = size.width.toFloat() / size.height

    private fun aspect(view: View) = view.measuredWidth.toFloat() / view.measuredHeight
}
