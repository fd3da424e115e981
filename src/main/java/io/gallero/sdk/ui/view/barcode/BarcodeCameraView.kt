/*
 * Setters record configuration and the attach methods wire it to view models, so order matters.
 * The image generation type and the detection interval are read only inside attachViewModel and do
 * nothing if set afterwards. The camera, zoom, focus and preview-mode setters pass straight to the
 * camera view. Both attach methods collect view model flows in the view tree owner's lifecycle
 * scope and throw if the view has no owner yet. The camera resumes and pauses only as the view
 * model's cameraOpened flow says.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.commonsware.cwac.camera.PictureTransaction
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraHost
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.barcode.databinding.GalleroSdkBarcodeCameraViewBinding
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.base.PermissionViewModel
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.coroutines.launch

/**
 * The barcode scanner's camera screen: the camera with its finder and top bar, and over it the
 * placeholder shown while the camera permission is not granted.
 */
class BarcodeCameraView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Both layouts are inflated into this frame at construction. The placeholder comes second, so
     * FrameLayout draws it above the camera.
     */
    val cameraBinding = GalleroSdkBarcodeCameraViewBinding.inflate(LayoutInflater.from(context), this, true)
    val permissionBinding = GalleroSdkCameraViewPermissionPlaceholderBinding.inflate(LayoutInflater.from(context), this, true)

    private val cameraView get() = cameraBinding.galleroCameraView.cameraView
    private var barcodeImageGenerationType = BarcodeImageGenerationType.NONE
    /**
     * Null leaves the view model's own interval in place.
     */
    private var successfulDetectionInterval: Long? = null

    /** This build has one camera implementation, so the settings choose nothing yet. */
    @Suppress("UNUSED_PARAMETER")
    fun initCameraView(cameraUiSettings: CameraUiSettings) {
    }

    fun attachPermissionViewModel(viewModel: PermissionViewModel) {
        permissionBinding.enableCameraBtn.setOnClickListener { viewModel.onEnableCameraClicked() }
        // Each emitted value hides the placeholder when permission is granted and shows it
        // otherwise, for as long as the owner's scope lives.
        findViewTreeLifecycleOwner()!!.lifecycleScope.launch {
            viewModel.cameraPermissionGranted.collect { permissionBinding.root.isVisible = !it }
        }
    }

    fun attachViewModel(viewModel: BarcodeCameraViewModel) {
        cameraBinding.galleroCameraView.attachFrameHandler(viewModel.frameHandler)
        successfulDetectionInterval?.let { viewModel.successfulDetectionInterval = it }
        // Each time the camera opens, the current flash state is applied again before the view
        // model is notified.
        cameraView.setCameraOpenCallback {
            cameraBinding.galleroCameraView.useFlash(viewModel.flashEnabled.value)
            viewModel.onCameraOpened()
        }
        // The picture callback is added only for CAPTURED_IMAGE, and it drops the orientation and
        // passes just the bytes on. With any other type, the takePicture requests below still
        // reach the camera, but no callback registered here forwards the result.
        if (barcodeImageGenerationType == BarcodeImageGenerationType.CAPTURED_IMAGE) {
            cameraView.addPictureCallback(object : BasePictureCallback() {
                override fun onPictureTaken(image: ByteArray, imageOrientation: Int) = viewModel.onPictureTaken(image)
            })
        }
        cameraBinding.cancelBtn.setOnClickListener { viewModel.onCancelClicked() }
        cameraBinding.flashIcon.setOnClickListener { viewModel.toggleFlash() }
        val scope = findViewTreeLifecycleOwner()!!.lifecycleScope
        scope.launch {
            // true resumes the camera view and false pauses it.
            viewModel.cameraOpened.collect { if (it) cameraView.onResume() else cameraView.onPause() }
        }
        scope.launch {
            viewModel.flashEnabled.collect {
                // The icon's checked state and the torch follow the same value.
                cameraBinding.flashIcon.isChecked = it
                cameraBinding.galleroCameraView.useFlash(it)
            }
        }
        scope.launch {
            // Each emitted request starts a new PictureTransaction on the camera view's host.
            viewModel.takePictureRequests.collect { cameraView.takePicture(PictureTransaction(cameraView.cameraHost)) }
        }
    }

    fun setBarcodeImageGenerationType(type: BarcodeImageGenerationType) {
        barcodeImageGenerationType = type
    }

    fun setSuccessfulDetectionInterval(intervalMs: Long) {
        successfulDetectionInterval = intervalMs
    }

    /**
     * Needs an Activity context and does nothing in any other context. NONE lets the system choose
     * the orientation again.
     */
    fun setCameraOrientationMode(mode: CameraOrientationMode) {
        (context as? Activity)?.requestedOrientation = when (mode) {
            CameraOrientationMode.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            CameraOrientationMode.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            CameraOrientationMode.NONE -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    fun setCameraModule(module: CameraModule) {
        cameraView.setCameraModule(module)
    }

    fun setCameraZoomFactor(zoomFactor: Float) {
        cameraView.setOpticalZoomLevel(zoomFactor)
    }

    fun setCameraZoomRange(zoomRange: ZoomRange) {
        cameraView.setOpticalZoomRange(zoomRange)
    }

    /** A locked focus is not moved by taps. */
    fun lockMinFocusDistance(lock: Boolean) {
        cameraView.setAutoFocusOnTouch(!lock)
    }

    /**
     * The camera view's host is cast to CameraHost, so a host of another type throws
     * ClassCastException.
     */
    fun setCameraPreviewMode(mode: CameraPreviewMode) {
        (cameraView.cameraHost as CameraHost).previewMode = mode
    }
}
