/*
 * Creates the batch barcode camera fragment and wires its dependencies. newInstance stores the
 * scanner configuration and an optional mapper class in the fragment arguments. onCreate then
 * reads the mapper back, builds a Dagger component around it and injects the fragment before the
 * base class runs its own creation.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.os.Bundle
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.BatchBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBatchBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeCameraFragment
import java.io.Serializable

class BatchBarcodeCameraFragment : InternalBatchBarcodeCameraFragment() {

    /**
     * Built and used only inside onCreate; reading it before then throws, because it is lateinit.
     */
    private lateinit var barcodeCameraComponent: BatchBarcodeCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        barcodeCameraComponent = DaggerBatchBarcodeCameraComponent.builder()
            .barcodeScannerSDKUIComponent(getSDKUIComponent(BarcodeScannerSDKUIComponent::class.java))
            .batchBarcodeModule(BatchBarcodeModule(arguments?.get("FORMATTED_DATA_MAPPER") as? Class<out FormattedBarcodeDataMapper>))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
        // Injection comes before super.onCreate so that injected members are already set when the
        // base class's onCreate runs.
        barcodeCameraComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    companion object {
        fun newInstance(
                scannerConfiguration: Map<String, Serializable>,
                formattedDataMapper: Class<out FormattedBarcodeDataMapper>? = null): BatchBarcodeCameraFragment {
            val fragment = BatchBarcodeCameraFragment()
            val arguments = Bundle()
            val config = Bundle()
            // Each entry is copied into a nested bundle under its own key; an empty map still
            // stores an empty bundle.
            scannerConfiguration.forEach {
                config.putSerializable(it.key, it.value)
            }
            arguments.putBundle("CUSTOM_CONFIGURATION", config)
            // The mapper key is written only for a non-null class, which is why onCreate has to
            // tolerate its absence.
            formattedDataMapper?.let { arguments.putSerializable("FORMATTED_DATA_MAPPER", it) }
            fragment.arguments = arguments
            return fragment
        }
    }

}
