/*
 * Runs the batch barcode camera screen: it inflates a layout holding the camera view and a batch
 * list view, turns an optional custom configuration bundle into a key-value map, and applies that
 * map to the views and view models. The calls must happen in order: onCreate passes the parsed map
 * to setConfiguration and starts collecting events; onCreateView binds the views; onViewCreated
 * applies the configuration, then runs the base setup, then attaches the list view model.
 * Navigation events from three view models go to two handlers. One finishes the host activity with
 * the scanned barcodes. The other delegates to InternalBatchBarcodeScannerActivity.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.utils.CommonNavigationEvent
import io.gallero.sdk.ui.utils.Event
import io.gallero.sdk.ui.view.barcode.BarcodeNavigationEvents
import io.gallero.sdk.ui.view.barcode.BaseBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.BatchBarcodeNavEvent
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import io.gallero.sdk.ui.view.base.PermissionEvents
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class InternalBatchBarcodeCameraFragment : BaseBarcodeCameraFragment() {

    companion object {

        /**
         * Alpha on the 0–255 scale given to Color.argb, used for the submit button's text colour
         * while the button is disabled.
         */
        private const val DISABLED_SUBMIT_ALPHA = 100

        /**
         * Applied by applyDefaultConfiguration before any custom value, so the camera view gets 0
         * unless SUCCESSFUL_DETECTION_INTERVAL is configured.
         */
        private const val BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL = 0L

        const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"
    }

    /**
     * Assigned in onCreateView; onBackPressed and applyConfiguration throw
     * UninitializedPropertyAccessException if they are called before that.
     */
    internal lateinit var batchBarcodeListView: BatchBarcodeListView
    private lateinit var batchBarcodeClearButton: TextView
    private lateinit var batchBarcodeVerticalEmptyView: TextView
    private lateinit var batchBarcodeSubmitButton: TextView

    /**
     * Scoped to this fragment and built by the base class's factory.
     */
    internal val batchBarcodeListViewModel: BatchBarcodeListViewModel by viewModels { factory }

    override fun onCreateView(
        inflater: LayoutInflater,
                          container: ViewGroup?,
                          savedInstanceState: Bundle?): View {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val v = inflater.inflate(
            R.layout.gallero_sdk_fragment_batch_barcode_camera,
            container,
                                 false)

        barcodeCameraView = v.findViewById(R.id.barcodeCameraView)
        batchBarcodeListView = v.findViewById(R.id.batchBarcodeListView)

        batchBarcodeClearButton = v.findViewById(R.id.batch_barcode_clear_button)
        batchBarcodeVerticalEmptyView = v.findViewById(R.id.batch_barcode_vertical_empty_view)
        batchBarcodeSubmitButton = v.findViewById(R.id.batch_barcode_submit_button)

        barcodeCameraView.initCameraView(cameraUiSettings)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Configuration is applied before the base onViewCreated runs, and the list view model is
        // attached only after it.
        applyConfiguration()
        super.onViewCreated(view, savedInstanceState)
        batchBarcodeListView.apply {
            attachViewModel(batchBarcodeListViewModel)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only enum keys present in the bundle are kept, e.g. a bundle holding just the submit
        // title yields a one-entry map. The !! throws if a present key maps to null.
        arguments?.getBundle("CUSTOM_CONFIGURATION")?.let {
            setConfiguration(BatchBarcodeScannerConfigurationParams.values().filter { value -> it.containsKey(value.key) }
                .map { param -> param.key to it.getSerializable(param.key)!! }.toMap())
        }

        // Collected in the fragment's lifecycleScope, not the view's, so handlers run from
        // onCreate until the fragment is destroyed.
        batchBarcodeListViewModel.navEvents
            .onEach { proceedBatchBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        cameraViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)

        permissionViewModel.navEvents
            .onEach { proceedBarcodeNavEvent(it) }
            .launchIn(lifecycleScope)
    }

    fun onBackPressed() = batchBarcodeListView.onBackPressed()

    /**
     * Walks every enum value once. Barcode-level params go to the shared helper, and the when
     * block handles the batch-specific ones. Most entries apply only when their key is present.
     * The two details colours and the action colour are always applied, falling back to a theme
     * attribute.
     */
    private fun applyConfiguration() {
        applyDefaultConfiguration()

        val rootConfig = barcodeCameraConfigurationHelper.configuration
        val views = batchBarcodeListView.listBinding

        BatchBarcodeScannerConfigurationParams.values().forEach { prop ->
            if (prop.isBarcodeParam) {
                barcodeCameraConfigurationHelper.applyConfigurationValue(prop.toBarcodeParam(), cameraViewModel, barcodeCameraView, requireContext())
            }

            when (prop) {
                BatchBarcodeScannerConfigurationParams.BARCODE_FILTER
                -> checkIfValuePresented(prop) { batchBarcodeListViewModel.setBarcodeFilter(rootConfig[prop.key] as IBarcodeFilter) }

                BatchBarcodeScannerConfigurationParams.CLEAR_BUTTON_TITLE
                -> checkIfValuePresented(prop) { views.batchBarcodeClearButton.text = rootConfig[prop.key] as String }

                BatchBarcodeScannerConfigurationParams.NO_BARCODE_TITLE
                -> checkIfValuePresented(prop) { views.batchBarcodeVerticalEmptyView.text = rootConfig[prop.key] as String }

                BatchBarcodeScannerConfigurationParams.SUBMIT_BUTTON_TITLE
                -> checkIfValuePresented(prop) { views.batchBarcodeSubmitButton.text = rootConfig[prop.key] as String }

                BatchBarcodeScannerConfigurationParams.DETAILS_BACKGROUND_COLOR
                -> batchBarcodeListView.setBottomSheetBackgroundColor(
                        rootConfig[prop.key] as Int? ?: getColor(requireContext(), R.attr.details_color_background))

                BatchBarcodeScannerConfigurationParams.DETAILS_PRIMARY_COLOR
                -> batchBarcodeListView.setBottomSheetPrimaryColor(
                        rootConfig[prop.key] as Int? ?: getColor(requireContext(), R.attr.details_color_primary))

                BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT
                -> checkIfValuePresented(prop) { batchBarcodeListView.setItemsCountTextPlaceholder(rootConfig[prop.key] as String) }

                BatchBarcodeScannerConfigurationParams.BARCODES_COUNT_TEXT_COLOR
                -> checkIfValuePresented(prop) { batchBarcodeListView.setItemsCountTextColor(rootConfig[prop.key] as Int) }

                BatchBarcodeScannerConfigurationParams.FETCHING_STATE_TEXT
                -> checkIfValuePresented(prop) { batchBarcodeListView.setItemsLoadingText(rootConfig[prop.key] as String) }

                BatchBarcodeScannerConfigurationParams.DETAILS_ACTION_COLOR
                -> {
                    // A non-Int value or a missing key both fall back to the theme accent.
                    val accentColor = rootConfig[prop.key] as? Int
                            ?: getColor(requireContext(), R.attr.details_color_accent)
                    // Disabled state uses a faded accent color, every other state the plain one
                    views.batchBarcodeSubmitButton.setTextColor(
                        ColorStateList(
                        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                        intArrayOf(
                            Color.argb(DISABLED_SUBMIT_ALPHA, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)), accentColor)))
                }

                BatchBarcodeScannerConfigurationParams.USE_BUTTONS_ALL_CAPS
                -> checkIfValuePresented(prop) {
                    // A single flag drives both buttons, so they cannot differ.
                    val isAllCaps = rootConfig[prop.key] as Boolean
                    views.batchBarcodeClearButton.isAllCaps = isAllCaps
                    views.batchBarcodeSubmitButton.isAllCaps = isAllCaps
                }

                BatchBarcodeScannerConfigurationParams.SUCCESSFUL_DETECTION_INTERVAL
                -> checkIfValuePresented(prop) { barcodeCameraView.setSuccessfulDetectionInterval((rootConfig[prop.key] as Long)) }

                else -> {}
            }

        }
    }

    private fun applyDefaultConfiguration() {
        barcodeCameraView.setSuccessfulDetectionInterval(BATCH_BARCODE_DEFAULT_DETECTION_INTERVAL)
    }

    /**
     * Resolves a theme attribute to a colour resource id, then to a colour. The TypedArray is
     * recycled in finally even if the lookup throws. If the theme leaves the attribute unset, the
     * id is 0 and ContextCompat.getColor throws Resources.NotFoundException.
     */
    private fun getColor(context: Context, @AttrRes colorAttr: Int): Int {
        val ta = context.obtainStyledAttributes(intArrayOf(colorAttr))
        val resourceId = try {
            ta.getResourceId(0, 0)
        } finally {
            ta.recycle()
        }
        return ContextCompat.getColor(context, resourceId)
    }

    /**
     * Key presence, not a non-null value, decides whether the block runs. It returns true after
     * running the block, or null otherwise. The block receives that true, and every caller here
     * ignores it.
     */
    private inline fun checkIfValuePresented(value: BatchBarcodeScannerConfigurationParams, block: (Any) -> Unit) : Boolean? {
        return barcodeCameraConfigurationHelper.configuration.containsKey(value.key)
            .takeIf { result -> result }
            ?.also(block)
    }

    private fun buildResultIntent(barcodes: List<BarcodeItem>) = Intent().apply {
        // The result travels under the "rtuResult" extra as a BarcodeScanningResult wrapping the
        // list.
        putExtra("rtuResult", BarcodeScanningResult(barcodes))
    }

    private fun finishWithResult(barcodes: List<BarcodeItem>) {
        // Both calls are null-safe, so nothing happens if the fragment has already left its
        // activity.
        activity?.setResult(Activity.RESULT_OK, buildResultIntent(barcodes))
        activity?.finish()
    }

    fun newBarcodeProcessed() {
        // The beep plays only when the helper flag is set and mediaPlayer exists.
        if (barcodeCameraConfigurationHelper.isPlaySuccessBeep) {
            mediaPlayer?.start()
        }
    }

    fun finishCurrentState() {
        // Public entry point that hands the request to the list view model.
        batchBarcodeListViewModel.onFinishCurrentState()
    }

    private fun proceedBatchBarcodeNavEvent(it: Event) {
        // The when is a statement, so any other Event type passes through with no effect.
        when (it) {
            is BatchBarcodeNavEvent.BarcodesScanFinished -> finishWithResult(it.barcodes)
            BatchBarcodeNavEvent.NewBarcodesProcessed -> newBarcodeProcessed()
        }
    }

    private fun proceedBarcodeNavEvent(it: Event) {
        // requireActivity throws when the fragment is detached. Under any other host activity the
        // safe cast yields null, and every branch below does nothing.
        val scannerActivity = requireActivity() as? InternalBatchBarcodeScannerActivity
        when (it) {
            is BarcodeNavigationEvents.BarcodeScanned -> {
                //ignored for batch scanning
            }
            CommonNavigationEvent.Cancel
            -> {
                scannerActivity?.onCancelScanning()
            }
            CommonNavigationEvent.InvalidLicense
            -> {
                scannerActivity?.onCancelScanningLicenseInvalid()
            }
            PermissionEvents.RequestCameraPermission
            -> {
                scannerActivity?.tryAskCameraPermission()
            }
            PermissionEvents.ShowCameraPermissionSetting
            -> {
                scannerActivity?.activateCameraPermission()
            }
            // The timeout is forwarded to the host activity rather than handled here.
            BarcodeNavigationEvents.SnappingTimeOut -> {
                scannerActivity?.onSnappingTimeout()
            }
        }
    }

}
