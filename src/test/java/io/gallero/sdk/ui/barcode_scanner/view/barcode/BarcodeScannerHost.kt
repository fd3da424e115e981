package io.gallero.sdk.ui.barcode_scanner.view.barcode

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import io.gallero.sdk.barcode.Frames
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui.barcode_scanner.R
import io.gallero.sdk.ui.barcode_scanner.di.components.BarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.barcode_scanner.di.components.DaggerBarcodeScannerSDKUIComponent
import io.gallero.sdk.ui.di.HasComponent
import io.gallero.sdk.ui.view.barcode.InternalBarcodeScannerActivity
import io.gallero.sdk.ui.view.base.TerminateCondition
import org.robolectric.Shadows.shadowOf
import android.graphics.RectF
import android.os.Looper

/**
 * The tests' own host for the scanner fragments: it builds its component as the SDK's screens do
 * and starts behind the licence, which the SDK's screens check at start.
 */
class BarcodeScannerHost : InternalBarcodeScannerActivity(), HasComponent<BarcodeScannerSDKUIComponent> {

    private val sdkUIComponent: BarcodeScannerSDKUIComponent by lazy {
        DaggerBarcodeScannerSDKUIComponent.builder()
            .galleroBarcodeScannerSDKComponent(GalleroBarcodeScannerSDK(application).galleroBarcodeScannerSDKComponent)
            .build()
    }

    override fun getComponent() = sdkUIComponent

    override val terminateCondition = object : TerminateCondition {
        override fun terminationResultCode(activity: Activity): Int? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.GalleroBarcodeScannerSdkUITheme)
        performOnCreate(savedInstanceState)
    }

    override fun create(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.fragmentContainer })
    }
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
