/*
 * Batch barcode scanner screen that supplies the concrete pieces its base activity needs. These
 * are typed input and result classes with a result contract that builds them, a camera fragment
 * factory, a terminate condition and a lazily built Dagger component for the SDK UI. Callers
 * launch it either through ResultContract or, in older code, through newIntent and extractResult.
 * Both paths decode results through the same contract.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.base.BaseActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import java.io.Serializable

class BatchBarcodeScannerActivity : InternalBatchBarcodeScannerActivity(), HasComponent<BarcodeScannerSDKUIComponent> {

    /**
     * Launch input for ResultContract; formattedDataMapper defaults to null when no custom mapper
     * class is given.
     */
    data class InputParams(
        override val configuration: BatchBarcodeScannerConfiguration,
        override val formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null
    ) : InternalBatchBarcodeScannerActivity.InternalInputParams {}

    /**
     * Holds the result code and the scanning result, plus flags for an invalid license, an
     * uninitialized SDK and a timeout cancellation; result is nullable, so callers should read it
     * together with these flags.
     */
    data class Result(
        override val resultCode: Int,
        override val result: BarcodeScanningResult?,
        override val isLicenseInvalid: Boolean,
        override val sdkIsNotInitialized: Boolean,
        override val isAutoCancelledByTimeout: Boolean
    ) : InternalBatchBarcodeScannerActivity.InternalResult {}

    class ResultContract :
        InternalBatchBarcodeScannerActivity.InternalResultContract<InputParams, Result>(BatchBarcodeScannerActivity::class.java) {

        /**
         * Hook that maps the decoded fields one-to-one onto this activity's Result type, which
         * lets the generic base contract return it.
         */
        override fun instantiateResult(
            resultCode: Int,
            result: BarcodeScanningResult?,
            isLicenseInvalid: Boolean,
            sdkIsNotInitialized: Boolean,
            isAutoCancelledByTimeout: Boolean
        ) = Result(
            resultCode = resultCode,
            result = result,
            isLicenseInvalid = isLicenseInvalid,
            sdkIsNotInitialized = sdkIsNotInitialized,
            isAutoCancelledByTimeout = isAutoCancelledByTimeout
        )
    }

    companion object : BaseActivity.RtuCompanion<Result> {
        /**
         * Kept for callers not yet on ResultContract; it passes this activity's class so the base
         * helper builds an intent that targets it.
         */
        @Deprecated(message = "Migrate to new AndroidX Result API. Please see ResultContract.")
        @JvmStatic
        fun newIntent(
                context: Context,
                scannerConfiguration: BatchBarcodeScannerConfiguration,
                formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null) = newIntentInternal(
                context = context,
                activityClass = BatchBarcodeScannerActivity::class.java,
                scannerConfiguration = scannerConfiguration,
                formattedDataMapper = formattedDataMapper
        )

        /**
         * keepResult defaults to false; the closing itself is done by forceCloseInternal for this
         * activity class.
         */
        @JvmStatic
        fun forceClose(context: Context, keepResult: Boolean = false) = forceCloseInternal(context, BatchBarcodeScannerActivity::class.java, keepResult)

        @JvmStatic
        override fun extractResult(resultCode: Int, data: Intent?): Result {
            return ResultContract().parseResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Creation is handed to the base class's performOnCreate instead of calling super.onCreate
        // here.
        performOnCreate(savedInstanceState)
    }

    override fun createFragment(
            configuration: Map<String, Serializable>,
            customMapper: Class<out FormattedBarcodeDataMapper>?)
            : InternalBatchBarcodeCameraFragment = BatchBarcodeCameraFragment.newInstance(configuration, customMapper)

    override val terminateCondition: TerminateCondition = BarcodeGalleroSdkTerminateCondition()

    /**
     * Built on first access and then reused, so every getComponent call returns the same instance;
     * it wraps the component of a GalleroBarcodeScannerSDK created from the application.
     */
    private val sdkUIComponent: BarcodeScannerSDKUIComponent by lazy {
        DaggerBarcodeScannerSDKUIComponent
            .builder()
            .galleroBarcodeScannerSDKComponent(GalleroBarcodeScannerSDK(application).galleroBarcodeScannerSDKComponent)
            .build()
    }

    /**
     * Implements HasComponent so this activity can supply BarcodeScannerSDKUIComponent, the type
     * the camera fragment requests when it builds its own component.
     */
    override fun getComponent(): BarcodeScannerSDKUIComponent {
        return sdkUIComponent
    }
}
