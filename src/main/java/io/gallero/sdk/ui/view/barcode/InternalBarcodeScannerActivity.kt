/*
 * Builds the launch intent for a single barcode scanner activity and turns its finished result
 * back into a typed result object through an ActivityResultContract. createIntent hands the
 * configuration to newIntentInternal, which packs it into a bundle extra. parseResult reads the
 * returned result code and intent extras, derives the status flags and image paths, and passes
 * them to a subclass's instantiateResult. parseResult finds values only if they were written under
 * these same extra keys.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContract

import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.GalleroActivityResult
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration

abstract class InternalBarcodeScannerActivity : BaseBarcodeScannerActivity() {
    
    companion object {
        /**
         * These are the extra keys that parseResult reads for the saved image and preview frame
         * paths; either path is null when the returning intent lacks it.
         */
        const val SCANNED_BARCODE_IMAGE_PATH_EXTRA = "scannedBarcodeImagePath"
        const val SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA = "scannedBarcodePreviewFramePath"

    
        @JvmStatic
        fun <A> newIntentInternal(
            context: Context,
            activityClass: Class<A>,
            scannerConfiguration: BarcodeScannerConfiguration,
        ): Intent {
            val intent = Intent(context, activityClass)
            val bundle = Bundle()
            
            // Each configuration entry is copied under its own key, so the receiving activity can
            // read the entries back by those keys from the "CUSTOM_CONFIGURATION" bundle.
            for ((key, value) in scannerConfiguration.barcodeCameraConfiguration) {
                bundle.putSerializable(key, value)
            }

            intent.putExtra("CUSTOM_CONFIGURATION", bundle)
            return intent
        }
    }

    /**
     * Adds the two optional file paths to the common scan result and auto-cancel information.
     */
    interface InternalResult :
        GalleroActivityResult<BarcodeScanningResult>,
        BaseBarcodeScannerActivity.AutoCancellableResult {
        /**
         * File path of the saved barcode image, if any.
         */
        val barcodeImagePath: String?

        /**
         * File path of the saved preview frame, if any.
         */
        val barcodePreviewFramePath: String?
    }

    abstract class InternalResultContract<R : InternalResult>(
        private val activityClass: Class<*>
    ) : ActivityResultContract<BarcodeScannerConfiguration, R>() {

        override fun createIntent(context: Context, input: BarcodeScannerConfiguration): Intent {
            return newIntentInternal(context, activityClass, input)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): R {
            // Only an OK result with a non-null intent yields data, and the "rtuResult" extra must
            // then be present or the non-null assertion throws; every other code, including a
            // cancel, gives null.
            val data: BarcodeScanningResult? = when {
                resultCode == Activity.RESULT_OK && intent != null ->
                    intent.getParcelableExtra<BarcodeScanningResult>("rtuResult")!!

                else -> null
            }

            // Each of these two flags is set only by an exact match of the result code.
            val isLicenseInvalid = resultCode == BarcodeGalleroSdkTerminateCondition.LICENSE_INVALID
            val sdkIsNotInitialized = resultCode == 502
            // A timeout is reported only for a cancelled result whose intent carries the boolean
            // extra as true; a missing intent or a missing extra counts as false.
            val isAutoCanceledByTimeout = resultCode == Activity.RESULT_CANCELED &&
                (intent?.getBooleanExtra("CANCELLATION_REASON_TIMEOUT", false) ?: false)
            val imagePath = intent?.getStringExtra(SCANNED_BARCODE_IMAGE_PATH_EXTRA)
            val previewFramePath = intent?.getStringExtra(SCANNED_BARCODE_PREVIEW_FRAME_PATH_EXTRA)

            return instantiateResult(
                resultCode = resultCode,
                result = data,
                isLicenseInvalid = isLicenseInvalid,
                sdkIsNotInitialized = sdkIsNotInitialized,
                isAutoCancelledByTimeout = isAutoCanceledByTimeout,
                barcodeImagePath = imagePath,
                barcodePreviewFramePath = previewFramePath,
            )
        }

        /**
         * Subclasses build their concrete result from the values already derived in parseResult;
         * data and both paths may be null.
         */
        protected abstract fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean,
            barcodeImagePath: String?,
            barcodePreviewFramePath: String?,
        ): R
    }
}
