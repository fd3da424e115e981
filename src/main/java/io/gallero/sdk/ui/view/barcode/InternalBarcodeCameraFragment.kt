/*
 * Runs the barcode camera screen, turning navigation events from the camera and permission view
 * models into activity results or calls on the host activity. The layout is inflated and
 * barcodeCameraView assigned in onCreateView. Configuration is then applied to the view and camera
 * view model in onViewCreated, and only after that does the base class attach the view models. A
 * scanned barcode becomes a RESULT_OK intent, while cancel, timeout and permission events go to
 * the host activity.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class InternalBarcodeCameraFragment : BaseBarcodeCameraFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.gallero_sdk_fragment_barcode_camera, container, false)
        // The base class reads this lateinit field in onViewCreated, so it must be assigned here
        // first.
        barcodeCameraView = view.findViewById(R.id.barcodeCameraView)
        barcodeCameraView.initCameraView(cameraUiSettings)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super so every configured value is on the view and view model before they
        // are attached to each other.
        applyConfiguration()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            // Both collectors run in lifecycleScope, so events keep arriving until the fragment is
            // destroyed, not only while it is started.
            cameraViewModel.navEvents.onEach {
                proceedBarcodeNavEvent(it)
            }.launchIn(lifecycleScope)
            permissionViewModel.navEvents.onEach {
                proceedBarcodeNavEvent(it)
            }.launchIn(lifecycleScope)

    }

    private fun applyConfiguration() {
        for (param in BarcodeScannerConfigurationParams.values()) {
            barcodeCameraConfigurationHelper.applyConfigurationValue(
                param, cameraViewModel, barcodeCameraView, requireContext()
            )
        }
        // Set after every parameter has been applied, so this is the last value given to the view
        // model.
        cameraViewModel.setAutoStopOnSuccess(true)
    }

    private fun finishWithResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null,
    ) {
        // With the beep on, the result is set at once and the activity finished once playback
        // completes, or at onStop, which releases the player. Without a player it finishes now.
        val player = mediaPlayer
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep && player != null) {
            returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            player.apply {
                setOnCompletionListener {
                    activity?.finish()
                }
                start()
            }
        } else {
            returnSuccessResult(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
            activity?.finish()
        }
    }

    override fun onStop() {
        // Checked before super.onStop, which releases and nulls the player. A beep still playing
        // then would never reach its completion listener, so the activity is finished here
        // instead.
        if (mediaPlayer?.isPlaying == true) {
            activity?.finish()
        }
        super.onStop()
    }

    private fun returnSuccessResult(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String?,
        barcodePreviewFramePath: String?
    ) {
        activity?.setResult(
            Activity.RESULT_OK, buildResultIntent(barcodeScanningResult, barcodeImagePath, barcodePreviewFramePath)
        )
    }

    private fun buildResultIntent(
        barcodeScanningResult: BarcodeScanningResult,
        barcodeImagePath: String? = null,
        barcodePreviewFramePath: String? = null
    ): Intent {
        return Intent().apply {
            putExtra("rtuResult", barcodeScanningResult)
            // Null paths add no extra at all, so callers must check for a missing key rather than
            // a null value.
            barcodeImagePath?.let { putExtra("scannedBarcodeImagePath", it) }
            barcodePreviewFramePath?.let {
                putExtra(
                    "scannedBarcodePreviewFramePath",
                    it
                )
            }
        }
    }

    private fun proceedBarcodeNavEvent(event: Event) {
        // A host of any other type makes this null, so timeout and permission events then do
        // nothing; requireActivity itself throws if the fragment is detached.
        val activity = requireActivity() as? InternalBarcodeScannerActivity
        // Events matched by no branch are ignored.
        when (event) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                finishWithResult(event.result, event.barcodeImagePath, event.barcodePreviewFramePath)
            }
            CommonNavigationEvent.Cancel -> {
                cancel()
            }
            CommonNavigationEvent.InvalidLicense -> {
                cancelWithInvalidLicense()
            }
            BarcodeNavigationEvents.SnappingTimeOut -> {
                activity?.onSnappingTimeout()
            }
            PermissionEvents.RequestCameraPermission -> {
                activity?.tryAskCameraPermission()
            }
            PermissionEvents.ShowCameraPermissionSetting -> {
                activity?.activateCameraPermission()
            }
        }
    }

}
