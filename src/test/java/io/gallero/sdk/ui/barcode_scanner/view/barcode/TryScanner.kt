package io.gallero.sdk.ui.barcode_scanner.view.barcode

import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Not part of the suite: the README's start command. Starts a scanner screen the way an app does
 * and prints how it ended.
 */
@RunWith(RobolectricTestRunner::class)
class TryScanner {
    @Test
    fun barcode() {
        @Suppress("DEPRECATION")
        val intent = BarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), BarcodeScannerConfiguration())
        val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
        val code = shadowOf(activity).resultCode
        println("BarcodeScannerActivity ended: ${BarcodeScannerActivity.extractResult(code, shadowOf(activity).resultIntent)}")
    }

    @Test
    fun batch() {
        @Suppress("DEPRECATION")
        val intent = BatchBarcodeScannerActivity.newIntent(RuntimeEnvironment.getApplication(), BatchBarcodeScannerConfiguration())
        val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
        val code = shadowOf(activity).resultCode
        println("BatchBarcodeScannerActivity ended: ${BatchBarcodeScannerActivity.extractResult(code, shadowOf(activity).resultIntent)}")
    }
}
