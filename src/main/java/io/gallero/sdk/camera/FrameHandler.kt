package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

fun interface FrameHandler {
    /**
     * Returns true when this handler keeps the frame: later handlers do not get it.
     */
    fun handleFrame(previewFrame: Frame): Boolean

    /**
     * A preview frame (NV21). [frameOrientation] turns it upright; [finderRect] is the finder's
     * place in the upright frame, if a finder is shown; [visibleRect] is the part of the upright
     * frame the preview shows, as fractions.
     */
    class Frame(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF,
        val finderInnerThreshold: Int,
        val finderOuterThreshold: Int,
    )
}
