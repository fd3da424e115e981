/*
 * Fragments of the SDK's screens get the host activity's dependency component through
 * getSDKUIComponent, and end the host with a cancelled or invalid-licence result. The camera UI
 * settings are filled by the injector, not set here.
 */
package io.gallero.sdk.ui.view.base

import android.app.Activity
import androidx.fragment.app.Fragment
import io.gallero.sdk.ui.barcode_scanner.view.BarcodeGalleroSdkTerminateCondition
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.di.HasComponent
import javax.inject.Inject

abstract class BaseFragment : Fragment() {

    /**
     * lateinit, so reading it before injection throws.
     */
    @Inject
    lateinit var cameraUiSettings: CameraUiSettings

    /** The component of the host activity, which must implement [HasComponent]. */
    protected fun <C> getSDKUIComponent(componentType: Class<C>): C =
        componentType.cast((requireActivity() as HasComponent<*>).getComponent())

    /**
     * Without an attached activity, both calls do nothing.
     */
    fun cancel() {
        activity?.setResult(Activity.RESULT_CANCELED)
        activity?.finish()
    }

    fun cancelWithInvalidLicense() {
        activity?.setResult(BarcodeGalleroSdkTerminateCondition.LICENSE_INVALID)
        activity?.finish()
    }
}
