package io.gallero.sdk.ui.barcode_scanner.view

import android.app.Activity
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.ui.view.base.TerminateCondition

/**
 * Ends the barcode scanner screens at start with 501 while the SDK's licence is not valid.
 */
class BarcodeGalleroSdkTerminateCondition : TerminateCondition {
    override fun terminationResultCode(activity: Activity): Int? =
        if (GalleroBarcodeScannerSDK(activity.application).isLicenseValid()) null else LICENSE_INVALID

    companion object {
        const val LICENSE_INVALID = 501
    }
}
