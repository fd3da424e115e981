package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.widget.FrameLayout
import io.gallero.sdk.barcode.Frames
import io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.barcode_scanner.R
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeCameraFragment
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.InternalBatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import org.robolectric.Shadows.shadowOf
import android.graphics.RectF
import android.os.Looper
import java.io.Serializable

/**
 * The tests' own host for the scanner fragments: it builds its component as the SDK's screens do
 * and starts behind the licence, which the SDK's screens check at start.
 */
class BarcodeScannerHost : InternalBarcodeScannerActivity(), HasComponent<BarcodeScannerSDKUIComponent> {

    private val sdkUIComponent by lazy { sdkUIComponent(application) }

    override fun getComponent() = sdkUIComponent

    override val terminateCondition = StartBehindLicence

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.GalleroBarcodeScannerSdkUITheme)
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
    }
}

/** Builds the SDK UI component as the SDK's screens do. */
fun sdkUIComponent(application: Application): BarcodeScannerSDKUIComponent = DaggerBarcodeScannerSDKUIComponent.builder()
    .galleroBarcodeScannerSDKComponent(GalleroBarcodeScannerSDK(application).galleroBarcodeScannerSDKComponent)
    .build()

object StartBehindLicence : TerminateCondition {
    override fun terminationResultCode(activity: Activity): Int? = null
}

/** The tests' own host for the batch fragment, built as BatchBarcodeScannerActivity is. */
class BatchBarcodeScannerHost : InternalBatchBarcodeScannerActivity(), HasComponent<BarcodeScannerSDKUIComponent> {

    private val sdkUIComponent by lazy { sdkUIComponent(application) }

    override fun getComponent() = sdkUIComponent

    override val terminateCondition = StartBehindLicence

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.GalleroBarcodeScannerSdkUITheme)
        performOnCreate(savedInstanceState)
    }

    override fun createFragment(configuration: Map<String, Serializable>, customMapper: Class<out FormattedBarcodeDataMapper>?) =
        BatchBarcodeCameraFragment.newInstance(configuration, customMapper)
}

/** A camera frame showing [text] as a QR code, as the camera view hands it to frame handlers. */
fun qrFrame(text: String) =
    FrameHandler.Frame(Frames.with(text, com.google.zxing.BarcodeFormat.QR_CODE), Frames.WIDTH, Frames.HEIGHT, 0, null, RectF(0f, 0f, 1f, 1f), 0, 0)

/** Runs the main looper until [done], while background work (image saving) finishes. */
fun idleUntil(done: () -> Boolean) {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
}
