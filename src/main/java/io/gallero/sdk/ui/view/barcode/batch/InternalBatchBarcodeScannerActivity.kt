/*
 * Launches a batch barcode scanner activity, hosts its camera fragment, and converts the finished
 * result into a typed object. newIntentInternal packs the configuration into a
 * "CUSTOM_CONFIGURATION" bundle and, when one is given, adds a formatted-data mapper class. On
 * first creation, create reads both back, passes them to the subclass's createFragment and adds
 * the fragment under a fixed tag. On recreation the same fragment is found again by that tag, and
 * back presses, permission results and finishCurrentState are forwarded to it.
 */
package io.gallero.sdk.ui.view.barcode.batch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode.R
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams

import java.io.Serializable

abstract class InternalBatchBarcodeScannerActivity : BaseBarcodeScannerActivity() {

    protected companion object {
        private const val FORMATTED_DATA_MAPPER = "FORMATTED_DATA_MAPPER"

        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BatchBarcodeScannerConfiguration,
            formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null,
        ): Intent {
            val intent = Intent(context, activityClass)
            val bundle = Bundle()

            for ((key, value) in scannerConfiguration.barcodeCameraConfiguration) {
                bundle.putSerializable(key, value)
            }

            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            // A Class object is Serializable, so the mapper class can travel as an extra; it is
            // added only when non-null, which lets create test for it with hasExtra.
            formattedDataMapper?.let { intent.putExtra(FORMATTED_DATA_MAPPER, it) }
            return intent
        }
    }

    /**
     * This is assigned in create on both branches and must be set before any of the forwarding
     * methods below run.
     */
    private lateinit var barcodeCameraFragment: InternalBatchBarcodeCameraFragment

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallero_sdk_activity_barcode_camera)

        
        // A null saved state means first creation, so the fragment is built and added. Otherwise
        // the fragment manager has restored it, and it is looked up by a tag that must match the
        // one passed to addFragment.
        if (savedInstanceState == null) {
            var configuration: Map<String, Serializable> = mutableMapOf()
            var formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null

            //Get custom configuration parameters
            intent.getBundleExtra("CUSTOM_CONFIGURATION")?.let { customConfig ->
                val validParams =
                    BatchBarcodeScannerConfigurationParams.values().filter { param ->
                        customConfig.containsKey(param.key)
                    }
                // Only keys known to BatchBarcodeScannerConfigurationParams are kept, so a bundle
                // with one known key and one unknown key yields a one-entry map. A known key with
                // a null value fails the non-null assertion. With no bundle, the map stays empty.
                configuration = validParams.associateTo(HashMap()) { param ->
                    param.key to customConfig.getSerializable(param.key)!!
                }
            }
            // The stored extra is cast back to a mapper class; when the extra is absent, the
            // mapper stays null.
            if (intent.hasExtra(FORMATTED_DATA_MAPPER)) {
                formattedDataMapper =
                    intent.getSerializableExtra(FORMATTED_DATA_MAPPER) as Class<out FormattedBarcodeDataMapper>
            }

            barcodeCameraFragment = createFragment(configuration, formattedDataMapper)
            addFragment(
                R.id.fragmentContainer,
                barcodeCameraFragment,
                "BarcodeCameraFragmentTAG"
            )
        } else {
            barcodeCameraFragment =
                supportFragmentManager.findFragmentByTag("BarcodeCameraFragmentTAG")
                    as InternalBatchBarcodeCameraFragment
        }
    }

    /**
     * The fragment gets the back press first; the activity handles it only when the fragment
     * returns false.
     */
    override fun onBackPressed() {
        if (!barcodeCameraFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission results reach the fragment after the base activity has handled them.
        barcodeCameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun finishCurrentState() {
        super.finishCurrentState()
        barcodeCameraFragment.finishCurrentState()
    }

    /**
     * Subclasses supply the concrete fragment; configuration may be empty and customMapper may be
     * null.
     */
    abstract fun createFragment(
        configuration: Map<String, Serializable>,
        customMapper: Class<out FormattedBarcodeDataMapper>? = null
    ): InternalBatchBarcodeCameraFragment

    /**
     * This is the caller input for InternalResultContract: the configuration to send and an
     * optional mapper class.
     */
    interface InternalInputParams {
        val configuration: BatchBarcodeScannerConfiguration
        val formattedDataMapper: Class<out FormattedBarcodeDataMapper>?
    }

    interface InternalResult :
        GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult

    abstract class InternalResultContract<I : InternalInputParams, R : InternalResult>(
        private val activityClass: Class<*>,
    ) : ActivityResultContract<I, R>() {
        
        override fun createIntent(context: Context, input: I): Intent {
            return newIntentInternal(
                context = context,
                activityClass = activityClass,
                scannerConfiguration = input.configuration,
                formattedDataMapper = input.formattedDataMapper
            )
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // Data exists only for an OK result with an intent, and the "rtuResult" extra must
            // then be present; all other cases give null.
            val data: BarcodeScanningResult? = when {
                resultCode == Activity.RESULT_OK && intent != null ->
                    intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!

                else -> null
            }

            val isLicenseInvalid = resultCode == BarcodeGalleroSdkTerminateCondition.LICENSE_INVALID
            val sdkIsNotInitialized = resultCode == 502
            // Unlike the single scanner's contract, this reads the timeout flag from the intent
            // whatever the result code is; a missing intent or extra gives false.
            val isAutoCanceledByTimeout = intent?.getBooleanExtra(
                "CANCELLATION_REASON_TIMEOUT", false
            ) ?: false

            return instantiateResult(
                resultCode = resultCode,
                result = data,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCanceledByTimeout
            )
        }

        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
        ): R
    }
}
