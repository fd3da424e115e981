/*
 * Finder geometry is recomputed whenever an input changes. A new size, new camera parameters or a
 * new aspect ratio all go through placeFinder, which stores the finder rectangle as padding and
 * redraws. onDraw reads only that padding. The colour and stroke setters change paint without
 * moving the finder. Calls made while the size is still zero only record their values, and the
 * first onSizeChanged applies them.
 */
package io.gallero.sdk.ui.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.IFinderView
import io.gallero.sdk.ui.base.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Darkens the preview around the finder and outlines it. The finder is the view's inner area:
 * its padding is set so that the camera view reads the finder from it, centred within the shown
 * preview at [setRequiredAspectRatio].
 */
class FinderOverlayView(context: Context, attrs: AttributeSet? = null) : View(context, attrs), IFinderView {

    private val overlayPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.gallero_sdk_default_camera_overlay_color)
    }
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = ContextCompat.getColor(context, io.gallero.sdk.ui.barcode.R.color.gallero_sdk_colorAccent)
        strokeWidth = 2 * resources.displayMetrics.density
    }
    /**
     * At least 24 dp of pixels is kept between the finder and each side of the preview area.
     */
    private val minPadding = (24 * resources.displayMetrics.density).roundToInt()
    private var aspectRatio = 1.0
    private var previewWidth = 0
    private var previewHeight = 0
    private var previewMode = CameraPreviewMode.FILL_IN

    fun setOverlayColor(color: Int) {
        overlayPaint.color = color
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        invalidate()
    }

    fun setStrokeWidth(width: Float) {
        strokePaint.strokeWidth = width
        invalidate()
    }

    /** The finder's width over its height. */
    fun setRequiredAspectRatio(ratio: Double) {
        aspectRatio = ratio
        placeFinder(width, height)
    }

    override fun setCameraParameters(previewWidth: Int, previewHeight: Int, previewMode: CameraPreviewMode) {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.previewMode = previewMode
        placeFinder(width, height)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        placeFinder(w, h)
    }

    private fun placeFinder(viewWidth: Int, viewHeight: Int) {
        if (viewWidth == 0 || viewHeight == 0) {
            return
        }
        // With FIT_IN only the fitted preview shows; the finder stays on it.
        var areaWidth = viewWidth
        var areaHeight = viewHeight
        // Fits the preview inside the view with its proportions kept. For example, a 1080x1920
        // view with a 480x640 preview gives scale min(2.25, 3.0) = 2.25 and an area of 1080x1440.
        // Zero preview sizes keep the whole view.
        if (previewMode == CameraPreviewMode.FIT_IN && previewWidth > 0 && previewHeight > 0) {
            val scale = min(viewWidth.toDouble() / previewWidth, viewHeight.toDouble() / previewHeight)
            areaWidth = (previewWidth * scale).roundToInt()
            areaHeight = (previewHeight * scale).roundToInt()
        }
        // Starts as wide as the area allows and takes the height from the ratio, capping the
        // height and recomputing the width if that is too tall. For example, an area of 1080x1440
        // at density 3 has 144 px of margins. Ratio 1.0 gives 936x936, which fits under 1296.
        // Ratio 0.5 gives 1872, so the size becomes 648x1296.
        var finderWidth = max(0, areaWidth - 2 * minPadding).toDouble()
        var finderHeight = finderWidth / aspectRatio
        if (finderHeight > areaHeight - 2 * minPadding) {
            finderHeight = max(0, areaHeight - 2 * minPadding).toDouble()
            finderWidth = finderHeight * aspectRatio
        }
        // Centres the finder in the whole view. Right and bottom padding take the rounding
        // remainder, so the padding and finder add up exactly to the view size. For example, 1080
        // and 648 give 216 and 216.
        val horizontal = ((viewWidth - finderWidth) / 2).roundToInt()
        val vertical = ((viewHeight - finderHeight) / 2).roundToInt()
        setPadding(horizontal, vertical, viewWidth - horizontal - finderWidth.roundToInt(), viewHeight - vertical - finderHeight.roundToInt())
        invalidate()
    }

    /**
     * Four bands cover everything outside the finder without overlap: the top and bottom bands
     * span the full width, the sides only the finder's height. The outline is stroked last.
     */
    override fun onDraw(canvas: Canvas) {
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        canvas.drawRect(0f, 0f, width.toFloat(), top, overlayPaint)
        canvas.drawRect(0f, bottom, width.toFloat(), height.toFloat(), overlayPaint)
        canvas.drawRect(0f, top, left, bottom, overlayPaint)
        canvas.drawRect(right, top, width.toFloat(), bottom, overlayPaint)
        canvas.drawRect(left, top, right, bottom, strokePaint)
    }
}
