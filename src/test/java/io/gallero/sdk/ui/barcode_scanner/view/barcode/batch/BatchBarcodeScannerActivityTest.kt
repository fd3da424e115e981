package io.gallero.sdk.ui.barcode_scanner.view.barcode.batch

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BatchBarcodeScannerHost
import io.gallero.sdk.ui.barcode_scanner.view.barcode.idleUntil
import io.gallero.sdk.ui.barcode_scanner.view.barcode.qrFrame
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
class BatchBarcodeScannerActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    class HashMapper : FormattedBarcodeDataMapper {
        override fun decodeFormattedData(barcodeItem: BarcodeItem) = "#" + barcodeItem.text
    }

    class RejectB : IBarcodeFilter {
        override fun acceptsBarcode(barcodeItem: BarcodeItem) = !barcodeItem.text.startsWith("B")
    }

    private fun host(vararg settings: Pair<BatchBarcodeScannerConfigurationParams, Serializable>): Pair<BatchBarcodeScannerHost, BatchBarcodeCameraFragment> {
        val config = BatchBarcodeScannerConfiguration().apply {
            this[SUCCESS_BEEP_ENABLED] = false
            settings.forEach { (param, value) -> this[param] = value }
        }
        @Suppress("DEPRECATION")
        val intent = BatchBarcodeScannerActivity.newIntent(app, config, HashMapper::class.java).setClass(app, BatchBarcodeScannerHost::class.java)
        val host = Robolectric.buildActivity(BatchBarcodeScannerHost::class.java, intent).setup().get()
        return host to host.supportFragmentManager.findFragmentByTag("BarcodeCameraFragmentTAG") as BatchBarcodeCameraFragment
    }

    private fun BatchBarcodeCameraFragment.scan(vararg texts: String) {
        texts.forEach { cameraViewModel.frameHandler.handleFrame(qrFrame(it)) }
        val rows = batchBarcodeListView.listBinding.batchBarcodeVerticalRecyclerView
        idleUntil { rows.childCount > 0 && (0 until rows.childCount).none { (rows.getChildAt(it) as TextView).text.startsWith("Load") } }
    }

    private fun BatchBarcodeCameraFragment.rows(): List<String> {
        val rows = batchBarcodeListView.listBinding.batchBarcodeVerticalRecyclerView
        return (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun screenEndsAtStartWithInvalidLicence() {
        val config = BatchBarcodeScannerConfiguration()
        @Suppress("DEPRECATION")
        for (intent in listOf(BatchBarcodeScannerActivity.newIntent(app, config),
            BatchBarcodeScannerActivity.ResultContract().createIntent(app, BatchBarcodeScannerActivity.InputParams(config)))) {
            val activity = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
            assertTrue(activity.isFinishing)
            assertEquals(501, shadowOf(activity).resultCode)
        }
        assertTrue(BatchBarcodeScannerActivity.extractResult(501, null).isLicenseInvalid)
        BatchBarcodeScannerActivity.forceClose(app, keepResult = true)
    }

    @Test
    fun scannedCodesEnterTheListOnceAndSubmitEndsWithThem() {
        val (host, fragment) = host(BARCODES_COUNT_TEXT to "%d codes", CLEAR_BUTTON_TITLE to "Wipe",
            SUBMIT_BUTTON_TITLE to "Done", NO_BARCODE_TITLE to "Nothing yet", DETAILS_ACTION_COLOR to Color.GREEN)
        val views = fragment.batchBarcodeListView.listBinding
        assertEquals(listOf("Wipe", "Done", "Nothing yet"),
            listOf(views.batchBarcodeClearButton, views.batchBarcodeSubmitButton, views.batchBarcodeVerticalEmptyView).map { it.text.toString() })

        fragment.scan("A-1", "B-2", "A-1")
        assertEquals(listOf("#A-1", "#B-2"), fragment.rows())
        assertEquals("2 codes", views.batchBarcodeCodesCount.text.toString())
        assertEquals(Color.GREEN, views.batchBarcodeSubmitButton.currentTextColor)

        views.batchBarcodeSubmitButton.performClick()
        idleUntil { host.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        val result = BatchBarcodeScannerActivity.extractResult(Activity.RESULT_OK, shadowOf(host).resultIntent)
        assertEquals(listOf("A-1", "B-2"), result.result!!.barcodeItems.map { it.text })
    }

    @Test
    fun clearEmptiesTheListAndTheFilterKeepsCodesOut() {
        val (host, fragment) = host(BARCODE_FILTER to RejectB())
        fragment.scan("A-1", "B-2")
        assertEquals(listOf("#A-1"), fragment.rows())

        val views = fragment.batchBarcodeListView.listBinding
        views.batchBarcodeClearButton.performClick()
        shadowOf(host.mainLooper).idle()
        assertEquals(emptyList<String>(), fragment.rows())
        assertEquals(View.VISIBLE, views.batchBarcodeVerticalEmptyView.visibility)
    }

    @Test
    fun backClosesTheOpenSheetFirstAndFinishCurrentStateEndsWithTheList() {
        val (host, fragment) = host()
        fragment.scan("A-1")
        val views = fragment.batchBarcodeListView.listBinding
        views.batchBarcodeBottomPeekView.performClick()
        assertEquals(View.VISIBLE, views.batchBarcodeBottomContentView.visibility)
        @Suppress("DEPRECATION")
        host.onBackPressed()
        assertEquals(View.GONE, views.batchBarcodeBottomContentView.visibility)
        assertFalse(host.isFinishing)

        host.finishCurrentState()
        idleUntil { host.isFinishing }
        val result = BatchBarcodeScannerActivity.extractResult(shadowOf(host).resultCode, shadowOf(host).resultIntent)
        assertEquals(listOf("A-1"), result.result!!.barcodeItems.map { it.text })
    }
}
