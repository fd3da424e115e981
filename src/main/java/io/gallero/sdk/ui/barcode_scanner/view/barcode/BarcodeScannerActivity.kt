/*
 * Hosts BarcodeCameraFragment and builds the SDK UI Dagger component that the fragment's own
 * component depends on. onCreate hands off to the base class's performOnCreate. create runs
 * super.onCreate, then either adds a new fragment configured from the intent's
 * "CUSTOM_CONFIGURATION" bundle or recovers the restored one by tag. Permission results are passed
 * on to that fragment. Results are read back through ResultContract, which both the Activity
 * Result API and the companion's extractResult use.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode_scanner.R
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Activity used to handle camera permission requests and to host [BarcodeCameraFragment].
 */
class BarcodeScannerActivity : InternalBarcodeScannerActivity(), HasComponent<BarcodeScannerSDKUIComponent> {

    /**
     * Assigned in create on both paths. onRequestPermissionsResult depends on it, so a result that
     * arrives before create has run would throw.
     */
    private lateinit var barcodeCameraFragment: BarcodeCameraFragment

    /**
     * Lazy, so the component is not built until first requested, after the activity has its
     * application. Building it creates a GalleroBarcodeScannerSDK and takes that SDK's component
     * as the parent.
     */
    private val sdkUIComponent: BarcodeScannerSDKUIComponent by lazy {
        DaggerBarcodeScannerSDKUIComponent.builder()
            .galleroBarcodeScannerSDKComponent(GalleroBarcodeScannerSDK(application).galleroBarcodeScannerSDKComponent)
            .build()
    }

    /**
     * Exposes the lazily built component to hosted fragments through HasComponent.
     */
    override fun getComponent() = this.sdkUIComponent

    override val terminateCondition: TerminateCondition = BarcodeGalleroSdkTerminateCondition()

    override fun onCreate(savedInstanceState: Bundle?) {
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_barcode_camera)
        // A fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, and adding another would stack a duplicate under the same tag.
        if (savedInstanceState == null) {
            // Uses the same filtering as BarcodeCameraFragment.onCreate: only keys matching a
            // BarcodeScannerConfigurationParams entry are kept. If there is no extra at all, the
            // result is an empty map.
            val configuration = intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { config ->
                config.keySet().let {
                    BarcodeScannerConfigurationParams.values().filter { param ->
                        param.key in it
                    }
                }
                    .associate {
                        it.key to config.getSerializable(it.key)!!
                    }
            } ?: linkedMapOf()
            barcodeCameraFragment = BarcodeCameraFragment.newInstance(configuration)
            addFragment(R.id.fragmentContainer, barcodeCameraFragment, "BarcodeCameraFragmentTAG")
        } else {
            // The cast throws if no fragment is registered under this tag.
            barcodeCameraFragment = supportFragmentManager
                .findFragmentByTag("BarcodeCameraFragmentTAG") as BarcodeCameraFragment
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result so the hosted fragment receives results delivered to the
        // activity.
        barcodeCameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Holds every value that InternalResult declares, filled positionally by
     * ResultContract.instantiateResult.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean,
        override val barcodeImagePath: String?,
        override val barcodePreviewFramePath: String?,
    ) : InternalBarcodeScannerActivity.InternalResult

    companion object : BaseActivity.RtuCompanion<Result> {
        /**
         * Returns an intent to start BarcodeScannerActivity with the result as [BarcodeScanningResult]
         *
         * @param context      context for creating intent
         * @param scannerConfiguration scanner configuration
         * @return created intent
         */
        @Deprecated("Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(context: Context, scannerConfiguration: BarcodeScannerConfiguration): Intent {
            // Passes this class so that the shared base builds an intent targeting
            // BarcodeScannerActivity.
            return InternalBarcodeScannerActivity.newIntentInternal(
                context,
                BarcodeScannerActivity::class.java,
                scannerConfiguration
            )
        }

        /**
         * Closes the SDK-owned Barcode Scanner activity if one is currently open.
         */
        @JvmStatic
        fun forceClose(context: Context) {
            BaseActivity.forceCloseInternal(context, BarcodeScannerActivity::class.java)
        }

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            // Parses through a fresh ResultContract, so legacy onActivityResult callers and
            // Activity Result API callers get identical Result values.
            return ResultContract().parseResult(resultCode, data)
        }
    }

    /**
     * Supplies only instantiateResult, which maps each argument into Result one to one. Everything
     * else comes from InternalResultContract, bound to this activity class.
     */
    class ResultContract :
        InternalBarcodeScannerActivity.InternalResultContract<Result>(BarcodeScannerActivity::class.java) {
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ) = Result(
            resultCode,
            result,
            isLicenseInvalid,
            sdkIsNotInitialized,
            isAutoCancelledByTimeout,
            barcodeImagePath,
            barcodePreviewFramePath,
        )
    }
}
