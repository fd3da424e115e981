/*
 * Robolectric tests of the barcode scanner screen. They cover the activity itself, which ends
 * during start-up in these tests, and the camera fragment hosted in BarcodeScannerHost and
 * configured through a map of parameter keys. Most tests hand a frame straight to the fragment's
 * view-model frame handler, wait until the host finishes, and read the result back through
 * extractResult or the activity's result contract.
 */
package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.hardware.Camera
import android.view.View
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams.*
import io.gallero.sdk.ui.view.barcode.configuration.IBarcodeFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.Serializable

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BarcodeScannerActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by each host() call, so after a second call it controls the newest host, which the beep
     * test relies on when it pauses and stops.
     */
    private lateinit var controller: ActivityController<BarcodeScannerHost>

    @After
    fun clearCameras() = ShadowCamera.clearCameraInfo()

    private fun host(config: Map<String, Serializable>): Pair<BarcodeScannerHost, BarcodeCameraFragment> {
        controller = Robolectric.buildActivity(BarcodeScannerHost::class.java).setup()
        val host = controller.get()
        // The beep default comes first in the map sum, and later entries replace earlier ones, so
        // a test's own SUCCESS_BEEP_ENABLED entry wins.
        val fragment = BarcodeCameraFragment.newInstance(mapOf(SUCCESS_BEEP_ENABLED.key to false) + config)
        host.addFragment(io.gallero.sdk.ui.barcode_scanner.R.id.fragmentContainer, fragment, "BarcodeCameraFragmentTAG")
        // Idling runs the fragment transaction and its start-up work before the test looks at any
        // views.
        shadowOf(host.mainLooper).idle()
        return host to fragment
    }

    @Test
    fun screenEndsAtStartWithInvalidLicence() {
        val config = BarcodeScannerConfiguration().apply { this[FINDER_TEXT_HINT] = "Aim" }
        @Suppress("DEPRECATION")
        for (intent in listOf(BarcodeScannerActivity.newIntent(app, config), BarcodeScannerActivity.ResultContract().createIntent(app, config))) {
            // By the end of setup the screen is already finishing with result 501, which
            // extractResult reads as an invalid licence; both ways of building the intent must
            // behave the same.
            val activity = Robolectric.buildActivity(BarcodeScannerActivity::class.java, intent).setup().get()
            assertTrue(activity.isFinishing)
            assertEquals(501, shadowOf(activity).resultCode)
        }
        assertTrue(BarcodeScannerActivity.extractResult(501, null).isLicenseInvalid)
        BarcodeScannerActivity.forceClose(app)
    }

    @Test
    fun fragmentShowsConfigurationAndPermissionPlaceholder() {
        val (host, fragment) = host(mapOf(
            CANCEL_BUTTON_TITLE.key to "Close", FINDER_TEXT_HINT.key to "Aim here",
            ENABLE_CAMERA_EXPLANATION_TEXT.key to "Needs the camera", ENABLE_CAMERA_BUTTON_TITLE.key to "Allow",
            TOP_BAR_BUTTONS_COLOR.key to Color.RED
        ))
        val view = fragment.barcodeCameraView
        // Each configuration key lands on its own view: the title and colour on the cancel button,
        // the hint on the finder description, and the two texts on the permission placeholder.
        assertEquals("Close", view.cameraBinding.cancelBtn.text.toString())
        assertEquals(Color.RED, view.cameraBinding.cancelBtn.currentTextColor)
        assertEquals("Aim here", view.cameraBinding.finderDescription.text.toString())
        assertEquals("Needs the camera", view.permissionBinding.cameraPermissionDescription.text.toString())
        assertEquals("Allow", view.permissionBinding.enableCameraBtn.text.toString())
        // This test grants no camera permission, and the permission placeholder is visible.
        assertEquals(View.VISIBLE, view.permissionBinding.root.visibility)

        view.permissionBinding.enableCameraBtn.performClick()
        shadowOf(host.mainLooper).idle()
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        assertEquals(2726, request.requestCode)

        view.cameraBinding.cancelBtn.performClick()
        shadowOf(host.mainLooper).idle()
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(host).resultCode)
    }

    @Test
    fun scannedQrCodeEndsWithItsTextAndPreviewFrame() {
        val (host, fragment) = host(mapOf(BARCODE_IMAGE_GENERATION_TYPE.key to BarcodeImageGenerationType.VIDEO_FRAME))
        // The frame goes straight to the view model's handler, so this test needs no camera and no
        // permission.
        fragment.cameraViewModel.frameHandler.handleFrame(qrFrame("TICKET-0042"))
        idleUntil { host.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        val result = BarcodeScannerActivity.extractResult(Activity.RESULT_OK, shadowOf(host).resultIntent)
        assertEquals(listOf(BarcodeItem("TICKET-0042", BarcodeFormat.QR_CODE)), result.result!!.barcodeItems)
        val options = BitmapFactory.Options()
        BitmapFactory.decodeFile(result.barcodePreviewFramePath, options)
        assertEquals("image/jpeg", options.outMimeType)
        // VIDEO_FRAME keeps only the preview frame: the frame path decodes as a JPEG, and no
        // taken-picture path is set.
        assertNull(result.barcodeImagePath)
    }

    @Test
    fun successBeepNeverLosesTheResult() {
        // Robolectric's player knows no media, so no beep can be made: the result comes at once.
        val (host, fragment) = host(mapOf(SUCCESS_BEEP_ENABLED.key to true))
        fragment.cameraViewModel.frameHandler.handleFrame(qrFrame("TICKET-0042"))
        idleUntil { host.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)

        // The beep plays, and the screen stops before it ends.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // This host() call replaces controller, so pause().stop() below acts on this second host.
        val (beeping, beepingFragment) = host(mapOf(SUCCESS_BEEP_ENABLED.key to true))
        beepingFragment.cameraViewModel.frameHandler.handleFrame(qrFrame("TICKET-0043"))
        shadowOf(beeping.mainLooper).idle()
        // Stopping before the 60-second beep ends must still leave a result: the host is finishing
        // and carries the scanned text.
        controller.pause().stop()
        assertTrue(beeping.isFinishing)
        val result = BarcodeScannerActivity.extractResult(shadowOf(beeping).resultCode, shadowOf(beeping).resultIntent)
        assertEquals("TICKET-0043", result.result!!.barcodeItems.single().text)
    }

    @Test
    fun filterThatRejectsTheCodeGivesNoResult() {
        val (host, fragment) = host(mapOf(BARCODE_FILTER.key to RejectAll()))
        fragment.cameraViewModel.frameHandler.handleFrame(qrFrame("TICKET-0042"))
        // A single idle pass rather than idleUntil, since the host is expected never to finish.
        shadowOf(host.mainLooper).idle()
        assertFalse(host.isFinishing)
    }

    class RejectAll : IBarcodeFilter {
        override fun acceptsBarcode(barcodeItem: BarcodeItem) = false
    }

    @Test
    fun openedCameraEndsTheHostWithInvalidLicence() {
        // With a camera registered and the permission granted, the fragment gets as far as the
        // camera, and the host then ends with 501.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val (host, _) = host(emptyMap())
        idleUntil { host.isFinishing }
        assertEquals(501, shadowOf(host).resultCode)
    }

    @Test
    fun contractReadsEveryResultBranch() {
        val contract = BarcodeScannerActivity.ResultContract()
        // The OK branch reads the scan from "rtuResult" and the image path from
        // "scannedBarcodeImagePath".
        val ok = contract.parseResult(Activity.RESULT_OK, Intent().putExtra("rtuResult",
            BarcodeScanningResult(listOf(BarcodeItem("1", BarcodeFormat.EAN_8)))).putExtra("scannedBarcodeImagePath", "/a.jpg"))
        assertEquals("1", ok.result!!.barcodeItems.single().text)
        assertEquals("/a.jpg", ok.barcodeImagePath)
        val timeout = Intent().putExtra("CANCELLATION_REASON_TIMEOUT", true)
        // The timeout flag counts only with RESULT_CANCELED: a null intent, or another code such
        // as 501, leaves it false.
        assertTrue(contract.parseResult(Activity.RESULT_CANCELED, timeout).isAutoCancelledByTimeout)
        assertFalse(contract.parseResult(Activity.RESULT_CANCELED, null).isAutoCancelledByTimeout)
        assertFalse(contract.parseResult(501, timeout).isAutoCancelledByTimeout)
        // 501 sets only the licence flag and carries no result; 502 sets the not-initialized flag
        // and not the licence one.
        assertTrue(contract.parseResult(501, null).let { it.isLicenseInvalid && !it.sdkIsNotInitialized && it.result == null })
        assertTrue(contract.parseResult(502, null).let { it.sdkIsNotInitialized && !it.isLicenseInvalid })
    }
}
