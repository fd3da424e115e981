/*
 * Wraps a library camera preview view and adds tap-to-focus, a timed return to continuous focus,
 * pinch and optical zoom, front-camera mirroring, overlay layout and background frame delivery.
 * Touches set touchFocusRect, autoFocus turns it into a camera focus area, and onAutoFocus clears
 * focusInProgress and shows colored feedback. onResume sets previewRunning, which startPreview,
 * startPreviewSync and stopPreview all check. startPreviewSync writes every parameter, commits
 * them once, then sizes the frame buffers. Camera frames reach FrameDispatcher, which queues work
 * on one background thread: finder geometry, then each registered FrameHandler, then returning the
 * buffer to the camera.
 */
package io.gallero.sdk.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.util.Size
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.core.view.children
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.base.R
import io.gallero.sdk.exceptions.camera.CameraParametersException
import io.gallero.sdk.ui.BasePolygonView
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.sdk.ui.camera.util.PreviewImageUtil
import io.gallero.sdk.ui.camera.util.ScaleTypeTransform
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.snap.Utils
import java.util.LinkedHashSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Many members cast cameraHost to the SDK's CameraHost to read previewMode and cameraModule, so
 * the view works only with a host of that type; any other host makes those casts throw
 * ClassCastException.
 */
class CameraView : com.commonsware.cwac.camera.CameraView {

    /**
     * Runs after every autofocus request ends, whether it succeeded, failed, was throttled or
     * threw, so a caller waiting on it is always released.
     */
    interface AutofocusCallback {
        fun onAutoFocusCompleted()

        companion object {
            // No-op default, so callers store a non-null callback and never need a null check.
            val NULL: AutofocusCallback = object : AutofocusCallback {
                override fun onAutoFocusCompleted() {
                }
            }
        }
    }

    /**
     * -1 means no finder view; applyFinderViewParameters and computeFinderRect skip their finder
     * work while it holds this value.
     */
    private var finderViewId = -1
    private var enabled = false
    /**
     * Read from the touch path and from setUpPinchToZoom; disabling it makes multi-finger touches
     * fall through to the other touch branches.
     */
    private val pinchToZoomEnabled = AtomicBoolean(true)
    /**
     * -1 means no zoom was requested, so applyOpticalZoom leaves the parameters untouched. Any
     * other value is a fraction of the camera's maxZoom.
     */
    private var opticalZoomLevel = -1f
    private var zoomRange = ZoomRange()
    private var scaleDetector: ScaleGestureDetector? = null
    /**
     * Time of the last successful focus in milliseconds; onAutoFocus sets it to 0 after a failure,
     * so the next request is never throttled.
     */
    private var lastAutoFocusTime: Long = 0
    /**
     * True from the start of an autofocus run until its result, a cancel, an exception or a
     * preview restart. While true, isAutoFocusAvailable returns false, so focus runs never
     * overlap.
     */
    private var focusInProgress = false
    /**
     * True between onResume and onPause; the preview start and stop overrides do nothing while it
     * is false.
     */
    private var previewRunning = false
    /**
     * Touch square in view pixels. dispatchDraw draws it, and the areas getter converts it to
     * camera focus coordinates.
     */
    private var touchFocusRect: Rect? = null
    private var camera: Camera? = null
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so its
     * runnables run on that thread.
     */
    private val handler = Handler()
    /**
     * Posted both on handler and, through scheduleContinuousFocus, on the view's own queue, so
     * onPause removes it from both.
     */
    private val continuousFocusRunnable = object : Runnable {
        override fun run() {
            continuousFocus()
        }
    }
    /**
     * Normalized finder corners used for the focus area when no touch rect exists;
     * startPreviewSync clears the list on every preview start.
     */
    private var finderPoints: List<PointF> = emptyList()
    private var autoFocusOnTouch = true
    private val focusPaint = Paint()
    /**
     * Also exposed as previewBuffer, so outside code registers frame handlers on this same
     * instance.
     */
    private val frameDispatcher = FrameDispatcher()
    private val logger: Logger = LoggerProvider.getLogger()
    private var autofocusCallback: AutofocusCallback = AutofocusCallback.NULL
    private var cameraOpenCallback = CameraOpenCallback.NULL
    /**
     * Read once from dimension resources and copied unchanged into every Frame handed to the
     * handlers.
     */
    private val finderInnerThreshold: Int
    private val finderOuterThreshold: Int
    /**
     * Maps a 0..1 fraction onto the camera's -1000..1000 area space as c * 2000 - 1000, then
     * clamps. For example 0.25 gives -500, and 1.2 gives 1400, which is clamped to 1000.
     */
    private fun toFocusCoordinate(coordinate: Float): Int {
        val i = (coordinate * MAX_FOCUS_COORDINATE * 2 + MIN_FOCUS_COORDINATE).roundToInt()
        return min(MAX_FOCUS_COORDINATE, max(i, MIN_FOCUS_COORDINATE))
    }

    /**
     * The paint starts opaque white; showFocusFeedback treats white as meaning that no focus
     * result is shown yet.
     */
    constructor(context: Context) : super(context) {
        focusPaint.color = resources.getColor(android.R.color.white)
        focusPaint.style = Paint.Style.STROKE
        focusPaint.strokeWidth = resources.getDimension(R.dimen.touch_focus_polygon_width)
        focusPaint.isAntiAlias = true
        finderInnerThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_inner_threshold)
        finderOuterThreshold =
            context.resources.getDimensionPixelSize(R.dimen.default_finder_outer_threshold)
    }

    /**
     * Writes the same one-area list as focus and metering area, each only when the device supports
     * at least one such area. It only edits the object, so the caller must still commit the
     * parameters.
     */
    private fun applyFocusAreas(parameters: Camera.Parameters) {
        parameters.apply {
            if (maxNumFocusAreas > 0) {
                focusAreas = areas
            }
            if (maxNumMeteringAreas > 0) {
                meteringAreas = areas
            }
        }
    }

    /**
     * Creates the detector once and keeps it across calls; disabling pinch drops it, so the later
     * safe call in onTouchEvent does nothing.
     */
    private fun setUpPinchToZoom() {
        if (!pinchToZoomEnabled.get()) {
            scaleDetector = null
        } else if (scaleDetector == null) {
            scaleDetector = ScaleGestureDetector(context, PinchToZoomListener(this))
        }
    }

    /**
     * Always returns one Camera.Area of weight 1000. With no touch and no finder it is a centred
     * square from -75 to 75 in camera units.
     */
    private val areas: MutableList<Camera.Area>
        get() {
            var rect = Rect(-TOUCH_FOCUS_HALF_SIZE, -TOUCH_FOCUS_HALF_SIZE, TOUCH_FOCUS_HALF_SIZE, TOUCH_FOCUS_HALF_SIZE)

            // Divides each pixel edge by the view size before mapping. In a 1000 px wide view, a
            // tap at x=500 gives edges 425 and 575, so fractions 0.425 and 0.575, so camera x
            // values -150 and 150.
            if (touchFocusRect != null) {
                rect = touchFocusRect!!.run {
                    val focusLeft = toFocusCoordinate(left.toFloat() / width)
                    val focusTop = toFocusCoordinate(top.toFloat() / height)
                    val focusRight = toFocusCoordinate(right.toFloat() / width)
                    val focusBottom = toFocusCoordinate(bottom.toFloat() / height)

                    Rect(focusLeft, focusTop, focusRight, focusBottom)
                }
            } else if (finderPoints.isNotEmpty()) {
                // xmin and ymin start at 1 and the maxima at 0, so the first normalized point
                // replaces all four bounds.
                var xmax = 0f
                var xmin = 1f
                var ymin = 1f
                var ymax = 0f
                for ((x, y) in finderPoints) {
                    xmin = min(x, xmin)
                    xmax = max(x, xmax)
                    ymin = min(y, ymin)
                    ymax = max(y, ymax)
                }
                val w = (xmax - xmin) / 2
                val fL = (w - 0.15f / 2)
                val fT = ymin
                val fR = (w + 0.15f / 2)
                val fB = ymax

                val left = toFocusCoordinate(fL)
                val top = toFocusCoordinate(fT)
                val right = toFocusCoordinate(fR)
                val bottom = toFocusCoordinate(fB)

                rect = Rect(left, top, right, bottom)
            }

            return mutableListOf(Camera.Area(rect, FOCUS_AREA_WEIGHT))
        }

    /**
     * The callback is stored on the host, which must be the SDK's CameraHost.
     */
    fun addPictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).run {
            addPictureCallback(pictureCallback)
        }
    }

    /**
     * Runs on the UI thread. It returns at once through the callback when the last success was
     * under 3000 ms ago or focus is unavailable. For example, a success at t=10000 and a tap at
     * t=12000 give a delta of 2000, so only the callback fires. Otherwise it schedules the
     * continuous-focus fallback 5000 ms ahead, in case no result arrives. It then marks focus in
     * progress, writes auto mode and areas, commits them, and starts the library's autofocus.
     */
    override fun autoFocus() {
        logger.logMethod()
        post(object : Runnable {
            override fun run() {
                val delta = System.currentTimeMillis() - lastAutoFocusTime
                if (delta < AUTOFOCUS_MIN_INTERVAL_MS || !isAutoFocusAvailable) {
                    autofocusCallback.onAutoFocusCompleted()
                    return
                }
                handler.removeCallbacks(continuousFocusRunnable)
                handler.postDelayed(continuousFocusRunnable, AUTOFOCUS_RESET_DELAY_MS.toLong())
                focusInProgress = true
                try {
                    val params = cameraParameters
                    Utils.enableAutoFocus(params)
                    applyFocusAreas(params)
                    cameraParameters = params
                    super@CameraView.autoFocus()
                } catch (e: RuntimeException) {
                    logger.logException(e)
                    focusInProgress = false
                    autofocusCallback.onAutoFocusCompleted()
                }
            }
        })
    }

    /**
     * Clears the flag and any pending fallback at once. Hiding the feedback is posted, because
     * this also runs from the continuousFocus runnable and the touch path.
     */
    override fun cancelAutoFocus() {
        logger.logMethod()
        super.cancelAutoFocus()
        focusInProgress = false
        handler.removeCallbacks(continuousFocusRunnable)
        post(object : Runnable {
            override fun run() {
                showFocusFeedback(false)
            }
        })
    }

    /**
     * Cancels the pending auto focus and switches the camera to continuous focus.
     */
    fun continuousFocus() {
        logger.logMethod()
        // Cancelling first clears focusInProgress and the pending fallback before the focus mode
        // changes. A parameter failure is only logged.
        cancelAutoFocus()
        try {
            val params = cameraParameters
            Utils.enableContinuousFocus(params)
            cameraParameters = params
        } catch (e: RuntimeException) {
            logger.logException(e)
        }
    }

    /**
     * Drawn after the children, so the touch square appears above the preview surface.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (touchFocusRect != null) {
            canvas.drawRect(touchFocusRect!!, focusPaint)
        }
    }

    val previewBuffer: PreviewBuffer get() = frameDispatcher

    /**
     * Also false while one of this view's own focus runs is pending, which blocks tap-to-focus and
     * stops autoFocus from starting a second run.
     */
    override fun isAutoFocusAvailable(): Boolean {
        logger.logMethod()
        return super.isAutoFocusAvailable() && !focusInProgress
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUpPinchToZoom()
    }

    /**
     * The result is handled on the UI thread. Feedback, fallback removal and the library callback
     * run only if a focus run is still marked. A result that arrives after a cancel or a preview
     * restart therefore updates only the timestamp and the callback.
     */
    override fun onAutoFocus(success: Boolean, camera: Camera) {
        logger.logMethod()
        post(object : Runnable {
            override fun run() {
                if (focusInProgress) {
                    showFocusFeedback(success)
                    handler.removeCallbacks(continuousFocusRunnable)
                    focusInProgress = false
                    super@CameraView.onAutoFocus(success, camera)
                }
                lastAutoFocusTime = if (success) System.currentTimeMillis() else 0 // to force retry next time
                autofocusCallback.onAutoFocusCompleted()
            }
        })
    }

    /**
     * The camera is kept for optical zoom and shutter-sound changes, and the open callback is
     * posted to the UI thread.
     */
    @Throws(RuntimeException::class)
    override fun onCameraOpen(camera: Camera) {
        logger.logMethod()
        super.onCameraOpen(camera)
        this.camera = camera

        post(object : Runnable {
            override fun run() {
                cameraOpenCallback.onCameraOpened()
            }
        })
    }

    /**
     * After shutdown, dispatchFrame, deliverFrame and releaseFrame see isShutdown and queue no
     * more work.
     */
    override fun onDetachedFromWindow() {
        logger.logMethod()
        super.onDetachedFromWindow()
        frameDispatcher.shutdown()
    }

    override fun onPause() {
        logger.logMethod()
        // The fallback runnable may sit in either queue, so both are cleared before the library
        // pauses the camera.
        removeCallbacks(continuousFocusRunnable)
        handler.removeCallbacks(continuousFocusRunnable)
        super.onPause()
        previewRunning = false
        frameDispatcher.stopPreviewCallback()
    }

    override fun onResume() {
        logger.logMethod()
        super.onResume()
        previewRunning = true
    }

    /**
     * Any multi-finger touch cancels focus and is consumed even without a detector. A
     * single-finger press starts tap-to-focus only when focus is available and enabled. Every
     * other touch goes to the library.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pinchToZoomEnabled.get() && event.pointerCount > 1) {
            cancelAutoFocus()
            scaleDetector?.onTouchEvent(event)
            return true
        } else if (event.action == MotionEvent.ACTION_DOWN && isAutoFocusAvailable && autoFocusOnTouch
            && event.pointerCount == 1 // ignore touch events with multiple fingers
        ) {
            focusOnTouch(event)
            return true
        }
        return super.onTouchEvent(event)
    }

    fun removePictureCallback(pictureCallback: BasePictureCallback) {
        logger.logMethod()
        (cameraHost as CameraHost).run {
            removePictureCallback(pictureCallback)
        }
    }

    /**
     * Gates only the touch path; autoFocus can still be called directly.
     */
    fun setAutoFocusOnTouch(autoFocusOnTouch: Boolean) {
        this.autoFocusOnTouch = autoFocusOnTouch
    }

    /**
     * Null is replaced by the no-op callback, so the field is never null.
     */
    fun setAutofocusCallback(autofocusCallback: AutofocusCallback?) {
        logger.logMethod()
        this.autofocusCallback = if (autofocusCallback != null) {
            autofocusCallback
        } else {
            AutofocusCallback.NULL
        }
    }

    /**
     * Read later: FRONT mirrors the preview in startPreviewSync, and FRONT_MIRRORED flips frames
     * before delivery.
     */
    fun setCameraModule(cameraModule: CameraModule) {
        (cameraHost as CameraHost).cameraModule = cameraModule
    }

    fun setCameraOpenCallback(cameraOpenCallback: CameraOpenCallback?) {
        logger.logMethod()
        this.cameraOpenCallback = if (cameraOpenCallback != null) {
            cameraOpenCallback
        } else {
            CameraOpenCallback.NULL
        }
    }

    /**
     * The id is looked up in the grandparent view, both when the preview starts and for every
     * frame.
     */
    fun setFinderViewId(finderViewId: Int) {
        this.finderViewId = finderViewId
    }

    /**
     * getHandler returns null while the view is detached, so no runnable is posted then. The
     * stored level is still applied by applyOpticalZoom on the next preview start.
     */
    fun setOpticalZoomLevel(zoomLevel: Float) {
        opticalZoomLevel = zoomLevel
        with(getHandler()) {
            if (this != null) {
                post(ZoomLevelRunnable(this@CameraView))
            }
        }
    }

    /**
     * Clamps the current level into the new range. The unset value -1 also lies below any minimum
     * above -1, so it is replaced by that minimum. For example, a level of 0.2 with a minimum of
     * 0.5 becomes 0.5.
     */
    fun setOpticalZoomRange(zoomRange: ZoomRange) {
        this.zoomRange = zoomRange
        if (opticalZoomLevel < zoomRange.minZoomFactor) {
            setOpticalZoomLevel(zoomRange.minZoomFactor)
        }
        if (opticalZoomLevel > zoomRange.maxZoomFactor) {
            setOpticalZoomLevel(zoomRange.maxZoomFactor)
        }
    }

    /**
     * Posted only while attached, and it acts only after the camera has opened and reports that
     * the shutter sound can be disabled. Camera errors are logged.
     */
    fun setShutterSound(shutterSoundEnabled: Boolean) {
        logger.logMethod()

        with(getHandler()) {
            if (this != null) {
                post(object : Runnable {
                    override fun run() {
                        with(Camera.CameraInfo()) {
                            Camera.getCameraInfo(cameraHost.cameraId, this)

                            camera?.run {
                                if (canDisableShutterSound) {
                                    try {
                                        enableShutterSound(shutterSoundEnabled)
                                    } catch (e: RuntimeException) {
                                        Log.e(this@CameraView.javaClass.simpleName, "Could not work with camera?", e)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Starts only while resumed and while the library can supply parameters.
     */
    override fun startPreview() {
        logger.logMethod()
        if (previewRunning && cameraParameters != null) {
            super.startPreview()
        }
    }

    override fun startPreviewSync() {
        logger.logMethod()
        // Resets the touch, finder and focus state, so a restarted preview starts without a stale
        // square or a stuck focus flag.
        if (previewRunning) {
            finderPoints = listOf()
            touchFocusRect = null
            focusInProgress = false

            // The parameter order matters: picture settings, focus areas and zoom are all written
            // into the parameters before one setCameraParametersSync commits them.
            cameraParameters?.run {
                try {
                    configurePictureParameters(this)
                    applyFocusAreas(this)
                    applyOpticalZoom(this)

                    setCameraParametersSync(this)
                    if ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT) {
                        mirrorFrontPreview()
                    }

                    // New preview size means new callback buffers. The finder and polygon overlay
                    // work needs view measurements, so it is posted to the UI thread.
                    this@CameraView.previewSize?.also {
                        frameDispatcher.configurePreviewSize(it.width, it.height)
                        post(object : Runnable {
                            override fun run() {
                                applyFinderViewParameters(it)
                                notifyFinderViewOfPreviewSize(Size(it.width, it.height))
                            }
                        })
                    }
                } catch (exception: CameraParametersException) {
                    logger.logException(exception)
                }
                super.startPreviewSync()
            }
            // Continuous focus is scheduled 1000 ms later, even when no parameters were available.
            scheduleContinuousFocus()
        }
    }

    override fun stopPreview() {
        logger.logMethod()
        if (previewRunning) {
            super.stopPreview()
        }
    }

    override fun takePicture(xact: PictureTransaction) {
        logger.logMethod()
        super.takePicture(xact)
    }

    fun usePinchToZoom(usePinchToZoom: Boolean) {
        pinchToZoomEnabled.set(usePinchToZoom)
        setUpPinchToZoom()
    }

    /**
     * White paint means no result is shown yet. The first call paints green or red, and 1000 ms
     * later it makes the square transparent if it is still colored. A call while a color is shown
     * hides the square at once.
     */
    private fun showFocusFeedback(success: Boolean) {
        if (touchFocusRect == null) return
        if (focusPaint.color != Color.WHITE) { // reset in progress?
            focusPaint.alpha = 0
            invalidate()
            return
        }
        focusPaint.color = ContextCompat.getColor(
            context,
            if (success) android.R.color.holo_green_light else android.R.color.holo_red_light
        )
        invalidate()
        postDelayed(object : Runnable {
            override fun run() {
                if (focusPaint.color != Color.WHITE) { // reset in progress?
                    focusPaint.alpha = 0
                    invalidate()
                }
            }
        }, FEEDBACK_DURATION_MS.toLong())
    }

    /**
     * Only a TextureView preview can be mirrored this way; the parent is assumed to be a View.
     */
    private fun mirrorFrontPreview() {
        // mirrors the front camera preview horizontally through the TextureView transform
        if (previewStrategy.widget != null && previewStrategy.widget is TextureView) {
            val containerView = parent as View
            applyTextureMirror(containerView, previewStrategy.widget as TextureView)
        }
    }

    /**
     * Resetting to opaque white also restores the alpha that an earlier feedback call set to 0.
     * The 150 px square may extend past the view edges; toFocusCoordinate later clamps those
     * values.
     */
    private fun focusOnTouch(event: MotionEvent) {
        focusPaint.color = resources.getColor(android.R.color.white)

        val x = event.x
        val y = event.y
        touchFocusRect = Rect(
            (x - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (y - TOUCH_FOCUS_HALF_SIZE).toInt(),
            (x + TOUCH_FOCUS_HALF_SIZE).toInt(),
            (y + TOUCH_FOCUS_HALF_SIZE).toInt()
        )
        invalidate()
        autoFocus()
    }

    /**
     * For FILL_IN the frame is scaled by the larger ratio so it covers the view, and the centred
     * crop is returned as fractions. For example, frame 1280x720 in a 1080x1920 view gives ratios
     * 2.667 and 0.844. The new width is 3413 and the x offset 1166, so left is 0.342, right 0.658,
     * top 0 and bottom 1.
     */
    private fun computeScaledPreviewRect(width: Int, height: Int, previewMode: CameraPreviewMode): RectF {
        if (previewMode == CameraPreviewMode.FIT_IN) {
            // Preview is not zoomed at all, so there's no scaling required
            return RectF(0f, 0f, 1f, 1f)
        }
        val cropRect = Rect()
        val containerMeasuredWidth = measuredWidth
        val containerMeasuredHeight = measuredHeight
        val containerRatio = containerMeasuredHeight.toDouble() / height
        val previewRatio = containerMeasuredWidth.toDouble() / width

        val newHeight: Int
        val newWidth: Int

        if (containerRatio > previewRatio) {
            newWidth = (width * containerRatio).toInt()
            newHeight = containerMeasuredHeight
        } else {
            newHeight = (height * previewRatio).toInt()
            newWidth = containerMeasuredWidth
        }

        val xOffset = (newWidth - containerMeasuredWidth) / 2
        val yOffset = (newHeight - containerMeasuredHeight) / 2

        cropRect.left = xOffset
        cropRect.right = newWidth - xOffset
        cropRect.top = yOffset
        cropRect.bottom = newHeight - yOffset

        val l: Float = (cropRect.left.toFloat() / newWidth).coerceIn(0f, 1f)
        val r: Float = (cropRect.right.toFloat() / newWidth).coerceIn(0f, 1f)
        val t: Float = (cropRect.top.toFloat() / newHeight).coerceIn(0f, 1f)
        val b: Float = (cropRect.bottom.toFloat() / newHeight).coerceIn(0f, 1f)
        return RectF(l, t, r, b)
    }

    /**
     * Orders the preview size to the display: at 0 or 180 degrees the longer side is the width,
     * otherwise the shorter. drawnWidth is the width the scaled content occupies.
     */
    private fun applyTextureMirror(containerView: View, textureView: TextureView) {
        val pWidth: Int
        val pHeight: Int

        if (displayOrientation == 0 || displayOrientation == 180) {
            pWidth = if (previewSize.width < previewSize.height) previewSize.height else previewSize.width
            pHeight = if (previewSize.width < previewSize.height) previewSize.width else previewSize.height
        } else {
            pWidth = if (previewSize.width > previewSize.height) previewSize.height else previewSize.width
            pHeight = if (previewSize.width > previewSize.height) previewSize.width else previewSize.height
        }

        val vWidth = containerView.measuredWidth
        val vHeight = containerView.measuredHeight

        val scaleY = vHeight.toDouble() / pHeight
        val scaleX = vWidth.toDouble() / pWidth

        val drawnWidth: Float = if (needsPreviewRescale(scaleY, scaleX)) {
            (pWidth * scaleY).toFloat()
        } else {
            vWidth.toFloat()
        }

        // shift the mirrored content back into the visible area
        val matrix = Matrix()
        // Scaling by -1 maps x to -x; translating by drawnWidth then sends 0 to drawnWidth and
        // drawnWidth to 0.
        matrix.setScale(-1f, 1f)
        matrix.postTranslate(drawnWidth, 0f)
        textureView.setTransform(matrix)
    }

    /**
     * True when the vertical factor is the one the mode applies: the larger factor when filling,
     * the smaller when fitting.
     */
    private fun needsPreviewRescale(scaleY: Double, scaleX: Double): Boolean {
        (cameraHost as CameraHost).run {
            return if (previewMode === CameraPreviewMode.FILL_IN && scaleY > scaleX) {
                true
            } else previewMode === CameraPreviewMode.FIT_IN && scaleY < scaleX
        }
    }

    /**
     * The zoom index is level times maxZoom, truncated; 0.5 with maxZoom 30 gives index 15.
     * Nothing happens without an opened camera, or when the index is unchanged or zoom is
     * unsupported.
     */
    private fun applyOpticalZoom(parameters: Camera.Parameters) {
        if (opticalZoomLevel == -1f) {
            return
        }

        this.camera?.also {
            val oldZoom = parameters.zoom
            val calculatedZoom = (opticalZoomLevel * parameters.maxZoom).toInt()
            if (calculatedZoom != oldZoom && parameters.isZoomSupported) {
                // Smooth zoom is driven on the camera directly. Otherwise the index goes into the
                // parameters, which the caller commits.
                if (parameters.isSmoothZoomSupported) {
                    it.startSmoothZoom(calculatedZoom)
                } else {
                    parameters.zoom = calculatedZoom
                }
            }
        }
    }

    /**
     * Posted on the view's queue rather than on handler; onPause removes it from both.
     */
    private fun scheduleContinuousFocus() {
        postDelayed(continuousFocusRunnable, DEFAULT_DELAY_MS.toLong())
    }

    /**
     * Asks the host for the picture size, then requests JPEG at quality 100, and text scene mode
     * when the device lists it.
     */
    private fun configurePictureParameters(parameters: Camera.Parameters) {
        val size = cameraHost.getPictureSize(null, parameters)

        parameters.apply {
            setPictureSize(size.width, size.height)
            pictureFormat = ImageFormat.JPEG
            jpegQuality = 100

            supportedSceneModes?.also {
                if (it.contains(SCENE_MODE_TEXT)) {
                    sceneMode = SCENE_MODE_TEXT
                }
            }
        }
    }

    /**
     * Requires a parent, a grandparent and a set finder id. The finder is looked up in the
     * grandparent, then in that view's own parent. The preview size is oriented as in
     * applyTextureMirror, then passed with the preview mode to an IFinderView.
     */
    private fun applyFinderViewParameters(previewSize: Camera.Size) {
        if (parent == null || parent.parent == null || finderViewId == -1) {
            return
        }

        (parent.parent as? ViewGroup)?.run {
            val finderView: View? = findViewById<View>(finderViewId) ?: (parent as? ViewGroup)?.findViewById<View>(finderViewId)
            (finderView as? IFinderView)?.apply {
                val containerWidth: Int
                val containerHeight: Int

                if (displayOrientation == 0 || displayOrientation == 180) {
                    containerWidth = if (previewSize.width < previewSize.height) previewSize.height else previewSize.width
                    containerHeight = if (previewSize.width < previewSize.height) previewSize.width else previewSize.height
                } else {
                    containerWidth = if (previewSize.width > previewSize.height) previewSize.height else previewSize.width
                    containerHeight = if (previewSize.width > previewSize.height) previewSize.width else previewSize.height
                }
                setCameraParameters(containerWidth, containerHeight, (cameraHost as CameraHost).previewMode)

            }
        }
    }

    /**
     * Looks for the first BasePolygonView among the grandparent's direct children and lays it out
     * against this view.
     */
    private fun notifyFinderViewOfPreviewSize(previewSize: Size) {
        val polygonView = parent?.parent?.run {
            if (this is ViewGroup) {
                children.firstOrNull { it is BasePolygonView }
            } else {
                null
            }
        }

        polygonView?.also {
            layoutPolygonOverPreview(this, it, previewSize)
        }
    }

    /**
     * Polygon shall be laid out with exactly the same size and offsets as the preview is laid out.
     */
    private fun layoutPolygonOverPreview(container: View, polygonView: View, previewSize: Size) {
        // display is null while detached, and then nothing is laid out.
        display?.also { display ->
            val orientation = display.rotation

            var bufferSize: Size = previewSize
            // In a natural-portrait rotation, a buffer whose orientation differs from the
            // container is swapped, so the scale factors compare like sides.
            if (ScaleTypeTransform.isNaturalPortrait(context, orientation) && !isPreviewOrientationMatching(container, bufferSize)) {
                bufferSize = Size(bufferSize.height, bufferSize.width)
            }

            val (scaleWidth, scaleHeight) = when ((cameraHost as CameraHost).previewMode) {
                CameraPreviewMode.FIT_IN -> ScaleTypeTransform.getFitScaleWithBufferAspectRatio(
                    container,
                    bufferSize
                )
                CameraPreviewMode.FILL_IN -> ScaleTypeTransform.getFillScaleWithBufferAspectRatio(
                    container,
                    bufferSize
                )
            }

            val containerWidth = container.measuredWidth
            val containerHeight = container.measuredHeight

            val newWidth = containerWidth * scaleWidth
            val newHeight = containerHeight * scaleHeight

            (polygonView.layoutParams as FrameLayout.LayoutParams).also {
                val horizontalMargin = ((containerWidth - newWidth) / 2).toInt()
                it.leftMargin = horizontalMargin
                it.rightMargin = horizontalMargin

                val verticalMargin = ((containerHeight - newHeight) / 2).toInt()
                it.topMargin = verticalMargin
                it.bottomMargin = verticalMargin

                polygonView.layoutParams = it
            }
        }
    }

    /**
     * True when both are landscape or both are portrait; a square size counts as landscape.
     */
    private fun isPreviewOrientationMatching(container: View, previewSize: Size): Boolean {
        val containerLandscape = container.measuredWidth >= container.measuredHeight
        val previewSizeLandscape = previewSize.width >= previewSize.height

        return containerLandscape && previewSizeLandscape || !containerLandscape && !previewSizeLandscape
    }

    /**
     * Computes relativeFinderRect which indicates the finder position on the preview.
     * Takes into account how the preview is zoomed/scaled to fill (fill-in parameter)
     */
    private fun computeFinderRect(width: Int,
                                  height: Int,
                                  previewMode: CameraPreviewMode): RectF? {
        // Returns null when detached or when no visible finder exists; the frame task then sends
        // an empty finder list.
        if (parent == null || parent.parent == null) {
            return null
        }
        var result: RectF? = null
        val finderContainer = parent.parent as? ViewGroup
        if (finderContainer != null && finderViewId != -1) {
            val finderView = finderContainer.findViewById<View>(finderViewId)
            if (finderView != null && finderView.visibility == VISIBLE) {
                val containerMeasuredWidth = finderContainer.measuredWidth
                val containerMeasuredHeight = finderContainer.measuredHeight
                val finderViewRectFinderContainerCoordinates = Rect()
                // The finder's drawing rect is moved into container coordinates and shrunk by its
                // padding.
                finderView.getDrawingRect(finderViewRectFinderContainerCoordinates)
                finderContainer.offsetDescendantRectToMyCoords(
                    finderView,
                    finderViewRectFinderContainerCoordinates
                )
                val finderRect = Rect(
                    finderViewRectFinderContainerCoordinates.left + finderView.paddingLeft,
                    finderViewRectFinderContainerCoordinates.top + finderView.paddingTop,
                    finderViewRectFinderContainerCoordinates.right - finderView.paddingRight,
                    finderViewRectFinderContainerCoordinates.bottom - finderView.paddingBottom
                )
                var newHeight: Int
                var newWidth: Int
                val containerRatio = containerMeasuredHeight.toDouble() / height
                val previewRatio = containerMeasuredWidth.toDouble() / width
                val fillIn = previewMode === CameraPreviewMode.FILL_IN
                // FILL_IN scales by the larger ratio and FIT_IN by the smaller, so the overlap is
                // positive when cropped and negative when letterboxed. For example, FILL_IN with
                // frame 720x1280 in a 1080x2160 view gives ratios 1.6875 and 1.5. The new size is
                // 1215x2160 with overlapX 67, so a finder left edge of 100 becomes 0.137.
                if (if (fillIn) !(containerRatio > previewRatio) else containerRatio > previewRatio) {
                    newWidth = containerMeasuredWidth
                    newHeight = (height * previewRatio).toInt()
                } else {
                    newHeight = containerMeasuredHeight
                    newWidth = (width * containerRatio).toInt()
                }

                val overlapX = (newWidth - containerMeasuredWidth) / 2
                val overlapY = (newHeight - containerMeasuredHeight) / 2
                val topRatio: Float = ((overlapY + finderRect.top).toFloat() / newHeight)
                    .coerceIn(0f, 1f)
                val leftRatio: Float = ((overlapX + finderRect.left).toFloat() / newWidth)
                    .coerceIn(0f, 1f)
                val bottomRatio: Float = ((overlapY + finderRect.bottom).toFloat() / newHeight)
                    .coerceIn(0f, 1f)
                val rightRatio: Float = ((overlapX + finderRect.right).toFloat() / newWidth)
                    .coerceIn(0f, 1f)
                result = RectF(leftRatio, topRatio, rightRatio, bottomRatio)
            }
        }
        return result
    }

    /**
     * The camera's frame callback and the handler registry. Each accepted frame becomes a chain of
     * tasks on one thread, run in queue order.
     */
    inner class FrameDispatcher : PreviewBuffer, Camera.PreviewCallback {
        private var previewWidth = 0
        private var previewHeight = 0
        /**
         * Count of frames between acceptance and buffer release.
         */
        private val inProcessCount = AtomicInteger(0)
        /**
         * Keeps registration order and ignores duplicates. Every access made by add, remove and
         * dispatch locks on the set itself.
         */
        private val frameHandlers: MutableSet<FrameHandler> = LinkedHashSet()
        /**
         * One thread and an unbounded queue mean tasks run one at a time in FIFO order.
         * DiscardPolicy silently drops tasks that the executor refuses.
         */
        private val executor: ThreadPoolExecutor = ThreadPoolExecutor(
            1,
            1,
            0L,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(),
            FrameThreadFactory.instance,
            ThreadPoolExecutor.DiscardPolicy()
        )

        override fun addFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            synchronized(frameHandlers) {
                frameHandlers.add(frameHandler)
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : FrameHandler> getAttachedFrameHandler(clazz: Class<T>): T? {
            logger.logMethod()
            var frameHandler: T? = null
            for (handler in frameHandlers) {
                if (handler.javaClass == clazz) {
                    frameHandler = handler as T
                    break
                }
            }
            return frameHandler
        }

        /**
         * Synchronized with configurePreviewSize and stopPreviewCallback on this dispatcher. A
         * frame that arrives at the limit is not processed. Its buffer goes straight back to the
         * camera so capture can continue.
         */
        @Synchronized
        override fun onPreviewFrame(frame: ByteArray?, camera: Camera) {
            if (frame == null) {
                return
            }

            if (hasTooManyFramesInProcess()) {
                addPreviewCallbackBuffer(frame)
                logger.e("Camera", "Frame rejected - too many frames in processing")
                return
            }

            synchronized(frameHandlers) {
                dispatchFrame(frame)
            }
        }

        override fun removeFrameHandler(frameHandler: FrameHandler) {
            logger.logMethod()
            synchronized(frameHandlers) {
                frameHandlers.remove(frameHandler)
            }
        }

        /**
         * With MAX_FRAMES_IN_PROCESSING at 1, a new frame is accepted only while the count is 0.
         */
        private fun hasTooManyFramesInProcess(): Boolean {
            return inProcessCount.get() >= MAX_FRAMES_IN_PROCESSING
        }

        /**
         * Only front-facing cameras qualify: either FRONT_MIRRORED is selected, or the display
         * orientation is 90 or 270.
         */
        private fun shouldMirrorFrames(): Boolean {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraHost.cameraId, cameraInfo)

            var result = false
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                if ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED) {
                    result = true
                } else if (displayOrientation % 180 != 0) {
                    result = true
                }
            }
            return result
        }

        /**
         * Converts NV21 to a bitmap, flips it with a -1 vertical scale, and converts back at the
         * same size. Both bitmaps are recycled. The result is a new array, so the camera buffer
         * itself is left unchanged.
         */
        private fun flipFrameVertically(frame: ByteArray): ByteArray {
            val bitmap = PreviewImageUtil.convertNV21ToBitmap(
                frame,
                previewWidth,
                previewHeight,
                0
            )
            val matrix = Matrix()
            matrix.preScale(1.0f, -1.0f)
            val flippedBitmap = Bitmap.createBitmap(bitmap,
                0,
                0,
                previewWidth,
                previewHeight,
                matrix,
                true)
            val result = CameraImageUtils.bitmapToNv21(flippedBitmap, previewWidth, previewHeight)
            bitmap.recycle()
            flippedBitmap.recycle()
            return result
        }

        /**
         * NV21 uses 12 bits per pixel, so a 1280x720 frame needs 1280 * 720 * 12 / 8 = 1,382,400
         * bytes.
         */
        private fun allocateFrameBuffer(frameWidth: Int, frameHeight: Int): ByteArray {
            return ByteArray(frameWidth * frameHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8)
        }

        @Synchronized
        fun configurePreviewSize(frameWidth: Int, frameHeight: Int) {
            // The callback is removed while the dimensions change, then reattached. Two buffers
            // are queued so the camera can fill one while the other is processed.
            setPreviewCallbackSync(null)
            previewWidth = frameWidth
            previewHeight = frameHeight
            setPreviewCallbackSync(this)
            addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
            addPreviewCallbackBufferSync(allocateFrameBuffer(frameWidth, frameHeight))
        }

        @Synchronized
        fun stopPreviewCallback() {
            setPreviewCallback(null)
        }

        /**
         * Tasks already queued still run; every later execute is refused and discarded.
         */
        fun shutdown() {
            executor.shutdown()
        }

        private fun dispatchFrame (frame: ByteArray){
            if (executor.isShutdown) {
                return
            }

            try {
                // The count is raised by a task of its own, queued ahead of the geometry task for
                // the same frame.
                executor.execute(object : Runnable {
                    override fun run() {
                        logger.logMethod()

                        inProcessCount.incrementAndGet()

                    }
                })

                executor.execute(object : Runnable {
                    override fun run() {
                        // Shared by every handler task for this frame; see deliverFrame.
                        val skipFrame = AtomicBoolean(false)

                        var finderRelativeRect: Rect? = null
                        // Defaults to the whole frame, which stays when the camera has no
                        // parameters.
                        val scaledRect = RectF(0f, 0f, 1f, 1f)

                        // These read the dispatcher's sizes set by configurePreviewSize. Inside
                        // the parameters block below, the same names refer to the parameter
                        // preview size.
                        val frameWidth = previewWidth
                        val frameHeight = previewHeight
                        // Adding 180 compensates for the frame rotation; 90 becomes 270.
                        val orientation =
                            if (shouldMirrorFrames()) {
                                (displayOrientation + 180) % 360 // if preview frames will be rotated by 180 - change orientation
                            } else {
                                displayOrientation // do not modify orientation
                            }

                        cameraParameters?.run {
                            val (previewWidth, previewHeight) = previewSize.run { width to height }

                            // normalize the preview size to the display orientation
                            val (normalizedWidth, normalizedHeight) = when (orientation) {
                                0, 180 -> {
                                    if (previewWidth < previewHeight) {
                                        previewHeight to previewWidth
                                    } else {
                                        previewWidth to previewHeight
                                    }
                                }
                                else -> {
                                    if (previewWidth > previewHeight) {
                                        previewHeight to previewWidth
                                    } else {
                                        previewWidth to previewHeight
                                    }
                                }
                            }
                            (cameraHost as CameraHost).run {
                                computeFinderRect(normalizedWidth, normalizedHeight, previewMode)
                                    ?.apply {
                                        // Fractions become pixels in the oriented frame; 0.1 to
                                        // 0.9 on a 720 px width gives 72 to 648.
                                        finderRelativeRect = Rect(
                                            (left * normalizedWidth).toInt(),
                                            (top * normalizedHeight).toInt(),
                                            (normalizedWidth * right).toInt(),
                                            (normalizedHeight * bottom).toInt()
                                        )

                                        // A rect outside the frame or with zero size skips every
                                        // handler. The return leaves the enclosing run method,
                                        // since apply and run are inline, but the release is still
                                        // queued.
                                        if (!finderRelativeRect!!.run {
                                                left in 0..normalizedWidth &&
                                                top in 0..normalizedHeight &&
                                                right in 0..normalizedWidth &&
                                                bottom in 0..normalizedHeight &&
                                                width() > 0 && height() > 0
                                            }
                                        ) {
                                            logger.e(
                                                "Camera",
                                                "Finder overlay layout does not fit to the Camera preview frame."
                                            )
                                            releaseFrame(frame)
                                            return
                                        }
                                        // Corners are passed clockwise from top-left as fractions.
                                        // No finder gives an empty list.
                                        setCurrentFinderRectF(
                                            listOf(
                                                PointF(left, top),
                                                PointF(right, top),
                                                PointF(right, bottom),
                                                PointF(left, bottom)
                                            )
                                        )
                                    } ?: setCurrentFinderRectF(emptyList())

                                computeScaledPreviewRect(
                                    normalizedWidth, normalizedHeight, previewMode
                                )
                                    .also {
                                        scaledRect.left = it.left
                                        scaledRect.right = it.right
                                        scaledRect.top = it.top
                                        scaledRect.bottom = it.bottom
                                    }
                            }
                        } ?: run {
                            // Without parameters no finder rect is sent, and the whole frame
                            // counts as visible.
                            finderRelativeRect = null
                        }

                        // For FRONT_MIRRORED, handlers receive the flipped copy. The original
                        // buffer is still what returns to the camera.
                        val frameBytes =
                            if ((cameraHost as CameraHost).cameraModule == CameraModule.FRONT_MIRRORED) {
                                flipFrameVertically(frame)
                            } else {
                                frame
                            }

                        // Handler tasks are only queued here, in registration order. They run
                        // after this task ends, on the same thread.
                        synchronized(frameHandlers) {
                            for (handler in frameHandlers) {
                                deliverFrame(skipFrame,
                                    handler,
                                    frameBytes,
                                    frameWidth,
                                    frameHeight,
                                    orientation,
                                    finderRelativeRect,
                                    scaledRect
                                )
                            }
                        }

                        // Queued after every handler task, so the buffer returns only after all
                        // handlers have finished with the frame.
                        releaseFrame(frame)
                    }
                })
            } catch (exception: Exception) {
                logger.logException(exception)
            }
        }

        /**
         * Each handler gets its own Frame holding the same shared bytes and rects, so handlers
         * must not modify them.
         */
        private fun deliverFrame(
            skipFrame: AtomicBoolean,
            handler: FrameHandler,
            frame: ByteArray,
            frameWidth: Int,
            frameHeight: Int,
            orientation: Int,
            finderRelativeRect: Rect?,
            scaledRect: RectF
        ) {
            if (!executor.isShutdown) {
                try {
                    executor.execute(object : Runnable {
                        override fun run() {
                            if (skipFrame.get()) {
                                return
                            }
                            val handleFrame = handler.handleFrame(
                                FrameHandler.Frame(
                                    frame,
                                    frameWidth,
                                    frameHeight,
                                    orientation,
                                    finderRelativeRect,
                                    scaledRect,
                                    finderInnerThreshold,
                                    finderOuterThreshold
                                )
                            )
                            // A true result from a handler sets the shared flag. Every later
                            // handler task for this frame then returns early.
                            skipFrame.set(handleFrame)
                        }
                    })
                } catch (exception: Exception) {
                    logger.logException(exception)
                }
            }
        }

        /**
         * The release task is queued after all handler tasks, so it runs only after every handler
         * has seen the frame. It decrements the in-process count and returns the byte array to the
         * camera.
         */
        private fun releaseFrame(frame: ByteArray) {
            // Once the executor is shut down nothing is queued here, so the count stays raised and
            // the buffer is not returned.
            if (!executor.isShutdown) {
                try {
                    executor.execute(object : Runnable {
                        override fun run() {
                            logger.logMethod()
                            inProcessCount.decrementAndGet()
                            addPreviewCallbackBuffer(frame)
                        }
                    })
                } catch (exception: Exception) {
                    logger.logException(exception)
                }
            }
        }
    }

    /**
     * Timing values are in milliseconds.
     */
    companion object {
        private const val AUTOFOCUS_RESET_DELAY_MS = 5000
        private const val AUTOFOCUS_MIN_INTERVAL_MS = 3000
        private const val DEFAULT_DELAY_MS = 1000
        private const val FOCUS_AREA_WEIGHT = 1000
        /**
         * Used in view pixels for the touch square and in camera units for the default focus area.
         */
        private const val TOUCH_FOCUS_HALF_SIZE = 75
        private const val FEEDBACK_DURATION_MS = 1000
        /**
         * The weight value 1000 doubles as the bound of the camera's -1000..1000 area coordinate
         * space.
         */
        private const val MIN_FOCUS_COORDINATE = -FOCUS_AREA_WEIGHT
        private const val MAX_FOCUS_COORDINATE = FOCUS_AREA_WEIGHT
        private const val SCENE_MODE_TEXT = "text"
        /**
         * Allows one frame in processing at a time.
         */
        private const val MAX_FRAMES_IN_PROCESSING = 1
    }
}
