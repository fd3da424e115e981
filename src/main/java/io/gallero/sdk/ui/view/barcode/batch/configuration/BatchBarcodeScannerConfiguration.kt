package io.gallero.sdk.ui.view.barcode.batch.configuration

import java.io.Serializable

/**
 * The settings a batch barcode scanner screen starts with, by [BatchBarcodeScannerConfigurationParams] key.
 */
class BatchBarcodeScannerConfiguration {
    val barcodeCameraConfiguration: MutableMap<String, Serializable> = HashMap()

    operator fun set(param: BatchBarcodeScannerConfigurationParams, value: Serializable) {
        barcodeCameraConfiguration[param.key] = value
    }
}
