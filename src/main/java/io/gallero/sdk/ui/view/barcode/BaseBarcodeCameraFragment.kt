/*
 * Hosts a barcode camera view and ties it to a camera view model and a permission view model, both
 * built by the injected factory. Permission state flows one way: each value from the permission
 * flow becomes the camera's opened state. Subclasses must assign barcodeCameraView before
 * onViewCreated runs here, because that is where both view models are attached to it. Each start
 * creates the beep player when the beep is enabled and rechecks permission. Each stop releases the
 * player and pauses the camera.
 */
package io.gallero.sdk.ui.view.barcode

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeCameraConfigurationHelper
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.BaseFragment
import io.gallero.sdk.ui.view.base.PermissionViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseBarcodeCameraFragment : BaseFragment() {
    lateinit var barcodeCameraView: BarcodeCameraView

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    protected var mediaPlayer: MediaPlayer? = null

    internal val barcodeCameraConfigurationHelper = BarcodeCameraConfigurationHelper()

    private var barcodeCameraConfiguration: Map<String, Any> = hashMapOf()

    protected fun setConfiguration(map: Map<String, Any>) {
        barcodeCameraConfigurationHelper.setConfiguration(map)
    }

    /**
     * Both view models are created lazily on first read, so factory must already be injected by
     * then; the first read here is in onCreate.
     */
    val cameraViewModel: BarcodeCameraViewModel by viewModels { factory }

    val permissionViewModel: PermissionViewModel by viewModels { factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        permissionViewModel.cameraPermissionGranted.onEach { hasPermission ->
            cameraViewModel.cameraOpened.value = hasPermission
        }.launchIn(lifecycleScope)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        barcodeCameraView.attachPermissionViewModel(permissionViewModel)
        barcodeCameraView.attachViewModel(cameraViewModel)
    }

    override fun onStart() {
        super.onStart()
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            // MediaPlayer.create returns null when the sound cannot be prepared, which leaves
            // mediaPlayer null, so subclasses must treat a missing player as no beep.
            mediaPlayer = MediaPlayer.create(context, R.raw.bleep);
        }
        permissionViewModel.checkPermission()
    }

    override fun onStop() {
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        cameraViewModel.pause()
        super.onStop()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the camera request code is handled and any other request code is ignored.
        when (requestCode) {
            BaseActivity.CAMERA_PERMISSION_REQUEST_CODE -> {
                permissionViewModel.cameraPermissionChanged()
            }
        }
    }

    companion object {
        const val TAG = "BarcodeCameraFragmentTAG"
    }
}
