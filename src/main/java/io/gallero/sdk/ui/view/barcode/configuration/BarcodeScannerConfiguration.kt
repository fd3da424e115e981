package io.gallero.sdk.ui.view.barcode.configuration

import java.io.Serializable

/**
 * The settings a barcode scanner screen starts with, by [BarcodeScannerConfigurationParams] key.
 */
class BarcodeScannerConfiguration {
    val barcodeCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    operator fun set(param: BarcodeScannerConfigurationParams, value: Serializable) {
        barcodeCameraConfiguration[param.key] = value
    }
}
