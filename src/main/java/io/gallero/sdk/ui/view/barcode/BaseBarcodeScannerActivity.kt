/*
 * Gives scanner activities three ways to end: a plain cancel, a cancel flagged as a timeout, and
 * an invalid-license result.
 */
package io.gallero.sdk.ui.view.barcode

import android.content.Intent
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.view.base.BaseActivity

abstract class BaseBarcodeScannerActivity : BaseActivity() {
    interface AutoCancellableResult {
        val isAutoCancelledByTimeout: Boolean
    }

    fun onCancelScanning() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onSnappingTimeout() {
        // Both this and a user cancel return RESULT_CANCELED, so callers tell a timeout apart only
        // by this boolean extra.
        val data = Intent().apply { putExtra("CANCELLATION_REASON_TIMEOUT", true) }
        setResult(RESULT_CANCELED, data)
        this.finish()
    }

    fun onCancelScanningLicenseInvalid() {
        setResult(BarcodeGalleroSdkTerminateCondition.LICENSE_INVALID)
        finish()
    }
}
