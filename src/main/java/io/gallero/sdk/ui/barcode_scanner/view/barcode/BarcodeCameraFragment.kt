/*
 * Shows the single-barcode camera screen. Each instance builds its own Dagger component and
 * injects itself, then applies any scanner configuration found in its arguments. newInstance packs
 * a configuration map into a nested bundle under the key "CUSTOM_CONFIGURATION". onCreate reads
 * that bundle back, keeps only keys that name a BarcodeScannerConfigurationParams entry, and hands
 * the result to setConfiguration.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.os.Bundle
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeCameraComponent
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.InternalBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import java.io.Serializable

class BarcodeCameraFragment : InternalBarcodeCameraFragment() {

    private lateinit var barcodeCameraComponent: BarcodeCameraComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // A new BarcodeScanningSession is created with each component, so every fragment instance,
        // including one recreated by the system, gets its own session.
        barcodeCameraComponent = DaggerBarcodeCameraComponent
            .builder()
            .barcodeScannerSDKUIComponent(getSDKUIComponent(BarcodeScannerSDKUIComponent::class.java))
            .barcodeModule(BarcodeModule(BarcodeScanningSession()))
            .build()
        barcodeCameraComponent.inject(this)
        // Injection runs first so the injected fields are already set when the base class's
        // onCreate runs.
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            args.getBundle("CUSTOM_CONFIGURATION")?.let { config ->
                val scannerConfigParams = config.keySet().let {
                    // Unknown keys in the bundle are dropped. For example, a bundle with one
                    // recognised key and one unrecognised key gives a one-entry map.
                    BarcodeScannerConfigurationParams.values().filter { param -> param.key in it }
                }.associate {
                    // The !! throws if a recognised key is stored with a null value.
                    it.key to config.getSerializable(it.key)!!
                }
                setConfiguration(scannerConfigParams)
            }
        }
    }

    companion object {

        /**
         * Initialize BarcodeCameraFragment with custom Barcode Scanner configuration
         * @param scannerConfiguration barcode scanner custom configuration
         */
        fun newInstance(scannerConfiguration: Map<String, Serializable>): BarcodeCameraFragment {
            val fragment = BarcodeCameraFragment()
            val arg = Bundle()
            val configBundle = Bundle()
            scannerConfiguration.entries.forEach {
                configBundle.putSerializable(it.key, it.value)
            }
            arg.putBundle("CUSTOM_CONFIGURATION", configBundle)
            fragment.arguments = arg
            return fragment
        }
    }
}
