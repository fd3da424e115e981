package io.gallero.sdk.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obrilix.lottery.R

/**
 * Holds the camera view in a layout. The finder view's id comes from the finder_view_id
 * attribute, read through the app's R: Debian's aapt gives attrs the type id 0x01, not the 0x03 of
 * the SDK's R files; after an autofocus completes, frames wait [setDelayAfterFocusCompleteMs] before
 * they reach the attached frame handlers again.
 */
class GalleroCameraView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val cameraView = CameraView(context)
    private val frameHandlers = LinkedHashSet<FrameHandler>()
    private var delayAfterFocusCompleteMs = 0L
    private val resumeFrames = Runnable { frameHandlers.forEach { cameraView.previewBuffer.addFrameHandler(it) } }

    init {
        cameraView.setHost(CameraHost())
        addView(cameraView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.IGalleroCameraView)
        cameraView.setFinderViewId(attributes.getResourceId(R.styleable.IGalleroCameraView_finder_view_id, -1))
        attributes.recycle()
        cameraView.setAutofocusCallback(object : CameraView.AutofocusCallback {
            override fun onAutoFocusCompleted() {
                if (delayAfterFocusCompleteMs > 0) {
                    frameHandlers.forEach { cameraView.previewBuffer.removeFrameHandler(it) }
                    removeCallbacks(resumeFrames)
                    postDelayed(resumeFrames, delayAfterFocusCompleteMs)
                }
            }
        })
    }

    fun setDelayAfterFocusCompleteMs(delayMs: Long) {
        delayAfterFocusCompleteMs = delayMs
    }

    /** Turns the torch on or off, where the open camera has one. */
    fun useFlash(enabled: Boolean) {
        val parameters = cameraView.cameraParameters ?: return
        if (Camera.Parameters.FLASH_MODE_TORCH in parameters.supportedFlashModes.orEmpty()) {
            parameters.flashMode = if (enabled) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            cameraView.cameraParameters = parameters
        }
    }

    fun attachFrameHandler(frameHandler: FrameHandler) {
        frameHandlers.add(frameHandler)
        cameraView.previewBuffer.addFrameHandler(frameHandler)
    }
}
